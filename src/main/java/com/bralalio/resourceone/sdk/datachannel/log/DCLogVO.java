/*
 * Value object holding one log record: id, source, destination, type, text message, time, a
 * message stream and a redo value, each exposed through a getter and setter over a private field;
 * it extends ValueObject.
 */
package com.bralalio.resourceone.sdk.datachannel.log;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.InputStream;

public class DCLogVO  extends ValueObject{
	public Integer getLogid() {
	   return logid;
	}
	
	public void setLogid(Integer _logid) {
	   this.logid=_logid;
	}
	
	public String getSource() {
	   return source;
	}
	
	public void setSource(String _source) {
	   this.source=_source;
	}
	
	public String getDestination() {
	   return destination;
	}
	
	public void setDestination(String _destination) {
	   this.destination=_destination;
	}
	
	public String getType() {
	   return type;
	}
	
	public void setType(String _type) {
	   this.type=_type;
	}
	
	public String getLogMessage() {
	   return logMessage;
	}
	
	public void setLogMessage(String _logMessage) {
	   this.logMessage=_logMessage;
	}
	
	/**
	 * Wrapper type, so it is null until set.
	 */
	public Long getTime() {
	   return time;
	}
	
	public void setTime(Long _time) {
	   this.time=_time;
	}
	
	/**
	 * Returns the stream exactly as set; this class never opens, reads or closes it, so closing
	 * stays with whoever supplied it.
	 */
	public InputStream getMessageObject() {
	   return messageObject;
	}
	
	public void setMessageObject(InputStream _messageObject) {
	   this.messageObject=_messageObject;
	}
	
	public String getRedo() {
	   return redo;
	}
	
	public void setRedo(String _redo) {
	   this.redo=_redo;
	}
	
	private Integer logid;
	
	private String source;
	
	private String destination;
	
	private String type;
	
	private String logMessage;
	
	private Long time;
	
	private InputStream messageObject;
	
	private String redo;
}
