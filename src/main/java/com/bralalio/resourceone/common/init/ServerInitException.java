/*
 * Exception for failures during server start. It carries a plain message, an NLS Message object,
 * an underlying cause, or a message plus cause, each stored through ExceptionBase.
 */
package com.bralalio.resourceone.common.init;

import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.util.ExceptionBase;

/**
 * 启动时所抛异常
 *
 */
public class ServerInitException extends ExceptionBase{
	  
	public ServerInitException(){}
	/**
	 *从异常对象构造异常
	 */
	  public ServerInitException(Throwable e) {
		// The cause is stored with setException, not passed to a superclass constructor.
		setException(e);
	  }

	/**
	 * @param msg 要保存的错误消息对象
	 */
	public ServerInitException(String msg) {
		super(msg);
	}

	/**
	 * @param msg ServerInitException使用的NLS错误消息对象
	 */
	public ServerInitException(String msg,Throwable e) {
		super(msg);
		setException(e);
	}
	
	/**
	 * @param msg ServerInitException使用的NLS错误消息对象
	 */
	public ServerInitException(Message msg) {
		setMessage(msg);
	}
}
