/*
 * Default DCLog that prints each event to standard output, prefixed with a Chinese label naming
 * the stage and whether it failed.
 */
package com.bralalio.resourceone.sdk.datachannel.log;

public class DefaultDCLogImpl extends DCLog {

	public DefaultDCLogImpl() {
	}

	/**
	 * A status without a case, such as TSTATUS_REHANDLE or any unknown number, prints nothing; the
	 * event body comes from DCLogEvent.toString.
	 */
	public void transportLog(DCLogEvent logEvent) {
		int status = logEvent.getTStatus();

		switch (status) {
		case TSTATUS_RECEIVE:
			System.out.println("接收消息:" + logEvent);
			break;
		case TSTATUS_SEND:
			System.out.println("发送消息:" + logEvent);
			break;
		case TSTATUS_FORWARD:
			System.out.println("转发消息:" + logEvent);
			break;
		case TSTATUS_RECEIVE_FAIL:
			System.out.println("接收消息失败:" + logEvent);
			break;
		case TSTATUS_SEND_FAIL:
			System.out.println("发送消息失败:" + logEvent);
			break;
		case TSTATUS_FORWARD_FAIL:
			System.out.println("转发消息失败:" + logEvent);
			break;
		case TSTATUS_HANDLE:
			System.out.println("处理消息:" + logEvent);
			break;
		case TSTATUS_HANDLE_FAIL:
			System.out.println("处理消息失败:" + logEvent);
			break;
		}
	}

	public static void main(String[] args) {

	}
}
