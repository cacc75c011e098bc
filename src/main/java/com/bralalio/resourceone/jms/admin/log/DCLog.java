/*
 * Collects the fields of one data-channel log entry and, through log(), prints its type and
 * message text to standard output. getLogMessage() prefers an explicitly set message and otherwise
 * builds one from the type plus source, destination, origin, adapter or exception. getSource()
 * fills a missing source with the current node's JMS name. setMessageObject() turns a JMS message
 * into Java-serialized bytes exposed as a stream. One instance can be logged repeatedly as its
 * type is changed.
 */
package com.bralalio.resourceone.jms.admin.log;

import com.bralalio.resourceone.sdk.directory.DirectoryManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.SQLException;

import javax.jms.Message;

/**
 * DC 日志记录对象
 */
public class DCLog {
	public static final String REDO_DONE="1";//补过
	public static final String REDO_UNDONE="0";//没有补过
	
	
    private String source;
    private String destination;
    private String origin;
    private String type;
    private String logMessage;
    private String adapter;
    private String exception;
    private InputStream messageObject;
    private Connection con;
    
	
  /**
   * 记录日志
   */
	public void log(){
         // Exceptions raised while printing are caught and printed rather than passed to the
         // caller, and the finally block closes the connection field whenever it is non-null.
         try{
                
                System.out.println("log: "+getType()+"==================");
                System.out.println("log: "+getLogMessage()+"==================");
                
         }catch(Exception e){
           System.out.println("log error:"+e.getMessage());
         }finally{
                if(con!=null)
					try{
						con.close();
					}catch(SQLException e1){
						e1.printStackTrace();
					}
         }
	}
   private void logToPlatForm(String logInfo){
     
   }
 
	 public String getDestination() {
	 	return destination;
	 }

	public String getLogMessage() {
		// An explicit message wins, and text is derived from the type only when none was set. For
		// example, type SEND with source A and destination B gives "A send to B". A type matching
		// none of the branches falls through and returns the null message.
		if (logMessage==null) {
			if (type==null) {
				return "未知错误";
			}
			if (type.equals("SEND")) {
				return "" + getSource() + " send to " + getDestination();
			}
			if (type.equals("RECEIVE")) {
				return "recieve messge from " + getSource();
			}
			if (type.equals("FORWARD")) {
				return "forward message from " + getSource() + " to " +
						getDestination() + "; Origin from " + getOrigin() + "; ";
			}
			if (type.equals("ADAPTER_RESPOND")) {
				return "" + getAdapter() + " respond";
			}

			// For both error types the returned text is just the exception string. The prefixed
			// copy goes to logToPlatForm, not into the result.
			if (type.equals("SYS_ERROR")) {
				String dyMess= getException();
				logToPlatForm("传输通道系统错误："+getException());
				return dyMess;
			}
			if (type.equals("APP_ERROR")) {
				String dyMess= getException();
				logToPlatForm("传输通道应用错误："+getException());
				return dyMess;
			}

			if (type.equals("ADAPTER_ERROR")) {
				return getException();
			}
		}
		return logMessage;
	}

	public String getSource() {
		// The source is resolved lazily and cached in the field. If the directory lookup throws,
		// "local" is stored instead, so later calls do not retry the lookup.
		if (source==null) {
			 try{
			 	source=DirectoryManager.getCurrentNode().getJmsNodename();
			 }catch(Exception e){
			 	source = "local";
			 	e.printStackTrace();
			 }

		}
		return source;
	}

	public String getType() {
		return type;
	}

	public void setDestination(String value) {
		this.destination = value;
	}

	public void setLogMessage(String value) {
		this.logMessage = value;
	}

	
	public void setSource(String value) {
		this.source = value;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getAdapter() {
		return adapter;
	}

	public void setAdapter(String value) {
		this.adapter = value;
	}

	public String getException() {
		return exception;
	}
	
	public String getOrigin() {
		return origin;
	}

	public void setException(String value) {
		this.exception = value;
	}
	
	public void setOrigin(String value) {
		this.origin = value;
	}

	public InputStream getMessageObject() {
		return this.messageObject;
	}

	/**
	 * Serializes the message into memory with Java serialization and keeps the bytes as a new
	 * stream. The message must be serializable or writeObject throws, and the previous stream is
	 * replaced only if serialization succeeds.
	 */
	public void setMessageObject(Message message) throws Exception{
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		ObjectOutputStream os=new ObjectOutputStream(bos);
		os.writeObject(message);
		os.flush();
		os.close();
		bos.flush();
		bos.close();
		this.messageObject=new ByteArrayInputStream(bos.toByteArray());
	}
}
