/*
 * Routes a JMS message to a handler chosen by its concrete message type, after recording the
 * MESSAGE_ORIGINFROM property for subclasses to read. Every type handler here throws
 * UnsupportedOperationException, so a subclass overrides only the kinds it accepts and any other
 * kind fails. The data-channel hooks from DataChannelAdapter get neutral defaults that return
 * false or 0. The config file name and the status are plain stored values.
 */
package com.bralalio.resourceone.jms.adapter;

import com.bralalio.resourceone.sdk.datachannel.DCException;
import com.bralalio.resourceone.sdk.datachannel.DCMessage;
import com.bralalio.resourceone.sdk.datachannel.DataChannelAdapter;

import java.io.File;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;

public class MessageAdapter extends DataChannelAdapter {
	
	/**
	 * Overwritten on each processMessage call, so it reflects the latest message handled by this
	 * instance, shared by all its callers.
	 */
	private String originFrom = null;

	protected boolean processMapMessage(MapMessage msg) {
		throw new UnsupportedOperationException(
				"This Type of Message is Not Supported!");
	}

	protected boolean processBytesMessage(BytesMessage msg) {
		throw new UnsupportedOperationException(
				"This Type of Message is Not Supported!");
	}

	protected boolean processObjectMessage(ObjectMessage msg) {
		throw new UnsupportedOperationException(
				"This Type of Message is Not Supported!");
	}

	protected boolean processStreamMessage(StreamMessage msg) {
		throw new UnsupportedOperationException(
				"This Type of Message is Not Supported!");
	}

	protected boolean processTextMessage(TextMessage msg) {
		throw new UnsupportedOperationException(
				"This Type of Message is Not Supported!");
	}

	/**
	 * The first matching type wins, in the order bytes, map, object, stream, text. This only
	 * matters for a message object that implements more than one of these interfaces. The
	 * handler's result is returned unchanged.
	 */
	public boolean processMessage(Message message) {
		try {
			// If reading the property throws, the assignment is skipped and originFrom keeps its
			// value from the previous message.
			originFrom=message.getStringProperty("MESSAGE_ORIGINFROM");
		} catch (JMSException e) {
		}
		if (message instanceof BytesMessage) {
			BytesMessage bytesMessage = (BytesMessage) message;
			return this.processBytesMessage(bytesMessage);
		} else if (message instanceof MapMessage) {
			MapMessage mapMessage = (MapMessage) message;
			return this.processMapMessage(mapMessage);
		} else if (message instanceof ObjectMessage) {
			ObjectMessage objectMessage = (ObjectMessage) message;
			return this.processObjectMessage(objectMessage);
		} else if (message instanceof StreamMessage) {
			StreamMessage streamMessage = (StreamMessage) message;
			return this.processStreamMessage(streamMessage);
		} else if (message instanceof TextMessage) {
			TextMessage textMessage = (TextMessage) message;
			return this.processTextMessage(textMessage);
		} else {
			// Reached for a message that implements none of the five body types, such as a plain
			// Message.
			throw new UnsupportedOperationException("Unsupported Exception");
		}
	}

	public String getStatus() {
		return status;
	}

	protected void setStatus(String status) {
		this.status = status;
	}

	private String configFile;

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	/**
	 * Protected, so subclasses can set it directly as well as through setStatus.
	 */
	protected String status;

	/**
	 * Null before the first processMessage call or when the last message carried no such property.
	 */
	protected String getOriginFrom() {
		return originFrom;
	}

	/* (non-Javadoc)
	 * @see com.bralalio.resourceone.sdk.datachannel.DataChannelAdapter#processObject(java.lang.Object)
	 */
	public boolean processObject(Object object) throws DCException {
		// Default reports the object as not handled. The int-returning hooks below likewise return
		// 0 without reading their argument.
		return false;
	}

	/**
	 * @param text
	 * @return
	 * @throws DCException
	 */
	public int processText(String text) throws DCException {
		return 0;
	}

	/**
	 * @param file
	 * @return
	 * @throws DCException
	 */
	public int processFile(File file) throws DCException {
		return 0;
	}

	/**
	 * @param files
	 * @return
	 * @throws DCException
	 */
	public int processFiles(File[] files) throws DCException {
		return 0;
	}

	/**
	 * @param bytes
	 * @return
	 * @throws DCException
	 */
	public int processBytes(byte[] bytes) throws DCException {
		return 0;
	}

	/**
	 * @param dcMessage
	 * @return
	 * @throws DCException
	 */
	public int processDCMessage(DCMessage dcMessage) throws DCException {
		return 0;
	}

}
