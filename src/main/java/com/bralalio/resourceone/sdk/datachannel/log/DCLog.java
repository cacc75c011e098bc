/*
 * Abstract sink for transport log events, with numeric status codes for each transfer stage and a
 * reflective factory for the configured implementation. Callers get an instance through getLogger
 * and pass it DCLogEvent objects via transportLog.
 */
package com.bralalio.resourceone.sdk.datachannel.log;

import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;

import java.util.List;

public abstract class DCLog {

	/**
	 * 接收
	 */
	public final static int TSTATUS_RECEIVE = 0x01;
	/**
	 * 发送
	 */
	public final static int TSTATUS_SEND = 0x02;

	/**
	 * 转发
	 */
	public final static int TSTATUS_FORWARD = 0x03;
	/**
	 * 处理
	 */
	public final static int TSTATUS_HANDLE = 0x08;
	/**
	 * 接收失败
	 */
	public final static int TSTATUS_RECEIVE_FAIL = 0x04;

	/**
	 * 发送失败
	 */
	public final static int TSTATUS_SEND_FAIL = 0x05;

	/**
	 * 转发失败
	 */
	public final static int TSTATUS_FORWARD_FAIL = 0x06;

	/**
	 * 重新处理
	 */
	public final static int TSTATUS_REHANDLE = 0x07;
	/**
	 * 处理失败
	 */
	public final static int TSTATUS_HANDLE_FAIL = 0x09;

	/**
	 * Shared by all instances; getLogger sets it to LEVEL_STAT, and only when at least one class
	 * name is configured.
	 */
	public static int logLevel;
	/**
	 * 日志跟踪级别
	 */
	public final static int LEVEL_STAT = 3;

	/**
	 * Loads the class by name and calls its no-arg constructor; an empty list, an unloadable class
	 * or one that is not a DCLog yields null after the stack trace is printed.
	 */
	public static DCLog getLogger() {
		try {	 
			List logImpls = DCConfigManager.getInstance().getDcLogImplList();
			
			// only the first configured implementation is used
			for(int i=0; i<logImpls.size(); i++) {
				String className = logImpls.get(i).toString();
				logLevel = LEVEL_STAT;
				return (DCLog)Class.forName(className).newInstance();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}

	public abstract void transportLog(DCLogEvent logEvent);
	
}
