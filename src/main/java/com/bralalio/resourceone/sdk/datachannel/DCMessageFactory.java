/*
 * Parses the XML written by DCMessage.getMessage back into a DCMessage, from a string, a file or
 * an already built JDOM Document. The string and file variants build a non-validating SAXBuilder
 * whose entity resolver returns empty input for every external entity. They then hand the tree to
 * the Document variant, which copies each head's name and value as a header and the content
 * element's text as the body. All three methods are static synchronized, so they run one at a time
 * for this class.
 */
package com.bralalio.resourceone.sdk.datachannel;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DCMessageFactory
{
  // Resolves every external entity to empty content so no outside resource is read
  private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver()
  {
    public InputSource resolveEntity(String publicId, String systemId)
    {
      return new InputSource(new StringReader(""));
    }
  };

  public static synchronized DCMessage getMessage(String text) throws
      JDOMException, IOException
  {
    // false turns off DTD validation, so documents need no declared grammar.
    SAXBuilder builder = new SAXBuilder(false);
    builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
    Document document = builder.build(new StringReader(text));
    return getMessage(document);
  }

  public static synchronized DCMessage getMessage(File file) throws JDOMException,
      IOException
  {

    SAXBuilder builder = new SAXBuilder(false);
    builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
    Document document = builder.build(file);
    return getMessage(document);
  }

  public static synchronized DCMessage getMessage(Document document)
  {
    Element root = document.getRootElement();
    Element head;
    // Expects a message_headers child of the root; without it this line throws
    // NullPointerException, and a missing content element fails the same way further down.
    List headers = root.getChild("message_headers").getChildren();
    DCMessage dm = new DCMessage();
    for (int i = 0; i < headers.size(); i++)
    {
      head = (Element) headers.get(i);
      String name = head.getChildText("name");
      String value = head.getChildText("value");
      // Repeated header names keep the last value, because addHeader replaces map entries.
      dm.addHeader(name, value);

    }
    Element content = root.getChild("content");
    // getText returns the body with the XML escapes already undone by the parser.
    dm.setContent(content.getText());
    return dm;

  }

  public static void main(String[] args)
      throws JDOMException, IOException
  {
		DCMessage dm = new DCMessage();
		dm.addHeader(DCMessage.HEADER_ADAPTER_NAME,"testadapter");
    dm.addHeader(DCMessage.HEADER_APPINDEX,"2");
		dm.addHeader(DCMessage.HEADER_DESTINATION,"tianjin.guojia");
    dm.addHeader(DCMessage.HEADER_FILE_NAME,"a.txt");
		dm.addHeader(DCMessage.HEADER_PREVIOUS,"guojia");
		dm.addHeader(DCMessage.HEADER_PROPERTY,"9");
		dm.addHeader(DCMessage.HEADER_SOURCE,"beijing.guojia");
		dm.addHeader(DCMessage.HEADER_TYPE,"text");
		dm.setContent("dsdfadfasdfa斯蒂芬阿代所附阿瑟多幅阿瑟多幅a斯蒂芬a斯蒂芬asdf " +
                  "阿瑟多幅阿瑟多幅阿瑟多幅as地方asdf asdf as地方阿瑟多幅洒的发sad分");
		String m = dm.getMessage();
    System.out.println("c:" + m);
		// Round-trips the message through its XML text; FILE_NUM was never set, so that lookup
		// below prints null.
		DCMessage dc = DCMessageFactory.getMessage(m);
		System.out.println(dc.getContent());
		System.out.println(dc.getHeader(DCMessage.HEADER_ADAPTER_NAME));
    System.out.println(dc.getHeader(DCMessage.HEADER_APPINDEX));
		System.out.println(dc.getHeader(DCMessage.HEADER_FILE_NAME));
		System.out.println(dc.getHeader(DCMessage.HEADER_FILE_NUM));
		System.out.println(dc.getHeader(DCMessage.HEADER_PROPERTY));
		System.out.println(dc.getHeader(DCMessage.HEADER_SOURCE));
		System.out.println(dc.getHeader(DCMessage.HEADER_TYPE));
		System.out.println(dc.getHeader(DCMessage.HEADER_PREVIOUS));

  }

}
