/*
 * Base class for message receivers. processMessage picks a handler by the runtime type of the
 * message and returns that handler's int result, meant to be one of the PROCESS_RESULT constants.
 * Every handler here throws UnsupportedOperationException, so a subclass overrides only the types
 * it accepts.
 */
package com.bralalio.resourceone.sdk.datachannel;

import java.io.File;

public class DataChannelAdapter {

	 /**
	   * 表示处理成功
	   */
	  public static final int PROCESS_RESULT_SUCCESS = 0;

	  /**
	   * 表示处理失败
	   */
	  public static final int PROCESS_RESULT_FAILED = 1;

	  /**
	   * 可恢复的错误
	   */
	  public static final int PROCESS_RESULT_RESUMABLE = 2;
	 
	  /**
	   * process message
	   * @param message can be file,string or dcmessage
	   */
	  public final int processMessage(Object message) throws DCException {
	    if (message instanceof String) {
	      return this.processText( (String) message);
	    }
	    if (message instanceof File) {
	      return this.processFile( (File) message);
	    }
	    if (message instanceof File[]) {
	      return this.processFiles( (File[]) message);
	    }
	    if (message instanceof byte[]) {
	      return this.processBytes( (byte[]) message);
	    }
	    if (message instanceof String) {
	      return this.processText( (String) message);
	    }
	    // Anything not matched above is cast to DCMessage. A null message passes through as a null
	    // DCMessage, and any other type fails with ClassCastException.
	    return this.processDCMessage( (DCMessage) message);
	  }

	  /**
	   * Default for every handler: reject the type unless a subclass overrides it.
	   */
	  public int processText(String text) throws DCException {
	    throw new UnsupportedOperationException(
	        "This Type of Message is Not Supported!");
	  }

	  public int processFile(File file) throws DCException {
	    throw new UnsupportedOperationException(
	        "This Type of Message is Not Supported!");
	  }

	  public int processFiles(File[] files) throws DCException {
	    throw new UnsupportedOperationException(
	        "This Type of Message is Not Supported!");
	  }

	  public int processDCMessage(DCMessage dcMessage) throws DCException {
	    throw new UnsupportedOperationException(
	        "This Type of Message is Not Supported!");
	  }

	  public int processBytes(byte[] bytes) throws DCException {
	    throw new UnsupportedOperationException(
	        "This Type of Message is Not Supported!");
	  }
	 
	
}
