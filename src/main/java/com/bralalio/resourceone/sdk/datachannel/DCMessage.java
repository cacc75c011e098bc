/*
 * Holds a message as a map of named string headers plus a text body, and renders it as a JDOM XML
 * tree. The tree has a DCMessage root, a message_headers element of head/name/value entries and a
 * content element. addHeader and setContent drop any cached tree, and getMessageDocument rebuilds
 * it only when it has been dropped. getMessage always rebuilds the tree and serializes it to a
 * string. Both build paths throw NullPointerException when no header has been set.
 */
package com.bralalio.resourceone.sdk.datachannel;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class DCMessage  implements Serializable {

	//消息头常量
	public static final String HEADER_DESTINATION ="destination";
	public static final String HEADER_PREVIOUS ="previous";
	public static final String HEADER_SOURCE = "source";
	public static final String HEADER_ADAPTER_NAME = "adaptername";
	public static final String HEADER_FILE_NAME = "filename";
	public static final String HEADER_FILE_NUM = "filenum";
	public static final String HEADER_FILE_NO = "fileno";
  public static final String HEADER_APPINDEX = "appindex";
	public static final String HEADER_PROPERTY = "property";
	public static final String HEADER_TYPE = "type";

  //消息类型
	public static final String MESSAGE_TYPE_STRING = "0";
	public static final String MESSAGE_TYPE_FILE = "1";

	//消息属性
	public static final String MESSAGE_PROPERTY_IMPORTANT = "0";
	public static final String MESSAGE_PROPERTY_UNIMPORTANT = "1";
	public static final String MESSAGE_PROPERTY_FAILED = "2";
	public static final String DEST_TYPE="";
	/**
	 * 用机构编码作为目的地
	 */
	public static final String DEST_TYPE_ORGCODE="1";
	/**
	 * 用机构UUID作为目的地
	 */
	public static final String DEST_TYPE_ORGUUID="2";
	/**
	 * Raw map, so header order in the XML follows HashMap iteration, not insertion order; adding
	 * the same name again replaces the earlier value.
	 */
	private HashMap headers = new HashMap();
  private String content ="";
  /**
   * Cached XML tree; null means it must be rebuilt from headers and content before use.
   */
  private Document document;
  public DCMessage() {
  }

	public void addHeader(String header, String value)
	{
		headers.put(header,value);
		document = null;
	}

	public String getHeader(String header)
	{
		// A message with no headers counts as invalid, so even a lookup fails instead of returning
		// null.
		if(headers.size()==0){
			throw new NullPointerException("非法消息");
		}
		Object value = headers.get(header);
		if(value!=null){
			return value.toString();
		}else{
			return null;
		}
	}

	public void setContent(String _content)
	{
		content = _content;
		document = null;
	}

	private void constructMessage()
	{
		if(headers.size()==0){
			throw new NullPointerException("非法消息");
		}
	  Element root = new Element("DCMessage");
		Element messageHeader = new Element("message_headers");
		root.addContent(messageHeader);
		Iterator entrys = headers.entrySet().iterator();
		while(entrys.hasNext()){
			Map.Entry entry = (Map.Entry)entrys.next();
			Element head = new Element("head");
			Element headName = new Element("name");
			// toString is called on each key and value, so every header added must have a non-null
			// name and value.
			headName.setText(entry.getKey().toString());
			Element headValue = new Element("value");
			headValue.setText(entry.getValue().toString());
			head.addContent(headName);
			head.addContent(headValue);
			messageHeader.addContent(head);
		}
		Element messageContent = new Element("content");
		// The body is stored as text, so XMLOutputter escapes markup characters instead of nesting
		// elements.
		messageContent.setText(content);
		root.addContent(messageContent);
    document = new Document(root);
	}

	/**
	 * create message xml
	 * @return 该message的字符串描述
	 * @throws IOException
	 */
  public String getMessage() throws IOException
  {
    // Always rebuilds, replacing the cache even when it is still current.
    constructMessage();
    XMLOutputter outer = new XMLOutputter();
    StringWriter sw = new StringWriter();
    outer.output(document, sw);
    return sw.getBuffer().toString();
  }

	public String getContent()
	{
		return content;
	}

	public Document getMessageDocument()
	{
		if(document ==null){
			constructMessage();
		}
		return document;
	}

	public static void main(String[] arg)
    throws IOException {
		DCMessage dc = new DCMessage();
		// The message has no headers, so getMessage reaches the empty-headers check in
		// constructMessage and throws NullPointerException.
		System.out.println(dc.getMessage());
	}
}
