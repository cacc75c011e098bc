/*
 * Mutable record of one transport step: endpoints, current adapter, stage status, file name, size
 * and payload, stamped with its creation time. Producers fill it through setters or the public
 * fields and pass it to DCLog.transportLog, where DefaultDCLogImpl picks a label from tStatus and
 * prints toString.
 */
package com.bralalio.resourceone.sdk.datachannel.log;

import java.util.Date;

/**
 * 
 * <p>
 * 传输日志事件 在整个传输过程中有9个阶段需要记录
 * 
 * 此对象存在数据包中，在适配器不同适配器下会发生变化
 * </p>
 * 
 */
public class DCLogEvent {
	/**
	 * Set once in the constructor and never changed, since there is no setter; it records when the
	 * event was built, not when it was logged.
	 */
	private Date logDate;
	/**
	 * 目标地址
	 */

	public String destination;

	public String previous;

	/**
	 * 源地址
	 */

	public String source;

	/**
	 * 当前适配器名称，会随传输的不断进行而发生变化
	 */
	public String adapterName;

	/**
	 * 处理当前状态
	 */
	public int tStatus;

	/**
	 * 文件名，如果是文件传输会有数据
	 */
	public String fileName;

	/**
	 * 传输数据大小
	 */
	public long msgSize;

	/**
	 * 真实的数据缓存区，正式使用时是不需要的，需要传输的数据
	 */
	public Object logMessage;

	public DCLogEvent() {
		logDate = new Date(System.currentTimeMillis());
	}

	public String getAdapterName() {
		return adapterName;
	}

	public void setAdapterName(String adapterName) {
		this.adapterName = adapterName;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getMsgSize() {
		return msgSize;
	}

	public void setMsgSize(long msgSize) {
		this.msgSize = msgSize;
	}

	public String getPrevious() {
		return previous;
	}

	public void setPrevious(String previous) {
		this.previous = previous;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getTStatus() {
		return tStatus;
	}

	/**
	 * Expected values are the DCLog.TSTATUS_* codes; DefaultDCLogImpl prints nothing for a code it
	 * has no case for, such as TSTATUS_REHANDLE (7).
	 */
	public void setTStatus(int status) {
		tStatus = status;
	}

	public Date getLogDate() {
		return logDate;
	}

	public Object getLogMessage() {
		return logMessage;
	}

	public void setLogMessage(Object logMessage) {
		this.logMessage = logMessage;
	}

	/**
	 * The date runs straight into the heading with no separator, logMessage is not printed, and
	 * unset string fields appear as "null"; msgSize and status print as plain numbers.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(logDate);
		sb.append("传输信息:\n");
		sb.append("destination:").append(this.getDestination()).append("\n");
		sb.append("adapter name:").append(this.getAdapterName()).append("\n");
		sb.append("fileName:").append(this.getFileName()).append("\n");
		sb.append("msg size:").append(this.getMsgSize()).append("\n");
		sb.append("previous:").append(this.getPrevious()).append("\n");
		sb.append("source:").append(this.getSource()).append("\n");
		sb.append("transport status:").append(this.getTStatus());

		return sb.toString();
	}

}
