package com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener;

import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryOrg;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.mqi.MQIProcessor;

/**
 * This class was designed for DC Channel.
 * It listens on queue IQ_[OrgCode]_CHL, And turns on listening O queues when
 * an trigger event is caught.
 * 
 */
public class DCChannelTrigger extends Thread {
	private volatile boolean keepRunning = true;
	private volatile MQIProcessor mqi;
	private String queueName;
	private DCChannelTriggerThread chlTrigger = null;
	/**
	 * Both delays are in milliseconds: 300000 is 5 minutes and 1200000 is 20 minutes. The 1000 ms
	 * timeOut is the most each getText call waits for a message.
	 */
	private int shortRetry = 300000;
	private int longRetry = 1200000;
	private int timeOut = 1000;

	public static void main(String args[]) {
		String s = args[0];
		DCChannelTriggerThread trigger = new DCChannelTriggerThread(s);
		trigger.activateChl();
		System.exit(0);
	}

	/**
	 * Constructor.
	 * @throws Exception
	 */
	public DCChannelTrigger() throws Exception {
		// The queue name comes from the first org of the current node. For example, org code "A01"
		// gives "IQ_A01_CHL".
		queueName = "IQ_"
				+ new DCDirectoryOrg((DirectoryOrg) DCDirectoryManager
						.getCurrentDCNode().getOrgs().get(0)).getOrgCode()
				+ "_CHL";
	}

	/**
	 * Constructor.
	 * @param queueName
	 * @throws Exception
	 */
	public DCChannelTrigger(String queueName) throws Exception {
		if (queueName == null) {
			this.queueName = "IQ_"
					+ new DCDirectoryOrg((DirectoryOrg) DCDirectoryManager
							.getCurrentDCNode().getOrgs().get(0)).getOrgCode()
					+ "_CHL";
		} else {
			this.queueName = queueName;
		}
	}

	public void run() {
		startListen();
	}

	/**
	 * start the listener daemon.
	 */
	public void startListen() {
		int errorCounter = 0;
		while (keepRunning) {
			try {
				// 连接队列管理器
				mqi = new MQIProcessor();
				if (!mqi.connMQ()) {
					throw new Exception("连不上本地队列管理器！" + "host = "
							+ mqi.getHostName() + "; port = " + mqi.getPort()
							+ "; QM = " + mqi.getQueueMgr() + "; ");
				}

				// 设置连接为保持连接，并且设置超时。
				mqi.setIsKeepConn(true);
				mqi.setWaitInterval(timeOut);

				// 开始监听队列
				System.out.println("start to listen on queue " + queueName);

				while (keepRunning) {
					// 从队列中获取消息
					String message = mqi.getText(queueName, false);

					// Throwing here takes the catch path, which closes the connection and
					// reconnects after a retry delay.
					if (message == null) {
						throw new Exception("获取消息错误！message = null");
					}

					// 如果没有消息，继续侦听。
					if (message.trim().equals("2033")) {
						// No commit is done on this path. The next getText waits up to timeOut
						// again.
						continue;
					}
					// 用户提交
					mqi.commit();
					// 判断消息格式
					if (message.length() < 684) {
						System.out.println("触发消息长度错误！message.length = "
								+ message.length());
					}

					// 启用渠道监听
					chlTrigger = new DCChannelTriggerThread(message);
					chlTrigger.start();
					// After a successful trigger, the next failure starts again on the 5-minute
					// delay.
					errorCounter = 0;
				}
			} catch (Exception e) {
				if (mqi != null) {
					mqi.commit();
					mqi.close();
				}
				System.err.println("Channel Trigger error! ");
				e.printStackTrace();

				errorCounter++;
				// The stop flag is checked first, so a stop ends the thread without the retry delay.
				if (!isKeepRunning() || !retry(errorCounter)) {
					return;
				}
			}
		}
		if (mqi != null) {
			mqi.close();
		}
		System.out.println("channel trigger listener is stopped!");
	}

	/**
	 * If an exception is caught, retry to connect the queue manager for an period
	 * of time.
	 * @param errorCounter
	 * @return
	 */
	public boolean retry(int errorCounter) {
		int sleepTime = 0;
		if (errorCounter > 99999999) {
			System.err
					.println("Fetal Error is caught! Queue listener on "
							+ queueName + " is destroyed!");
			return false;
		}
		// Failures 1 to 12 wait 5 minutes each, which covers the first hour. From failure 13 on,
		// each wait is 20 minutes.
		if (errorCounter <= 12) {
			// In the first 1 hour, try to connect every 5 mins for 12 times
			sleepTime = shortRetry;
		} else {
			// After the first 1 hour, try to connect every 20 mins
			sleepTime = longRetry;
		}
		try {
			sleep(sleepTime);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return true;
	}

	public boolean isKeepRunning() {
		return keepRunning;
	}

	public void setKeepRunning(boolean keepRunning) {
		this.keepRunning = keepRunning;
	}

	/**
	 * stop the listener daemon.
	 */
	public void stopListener() {
		// The flag is cleared before closing, so both loops exit instead of reconnecting.
		setKeepRunning(false);
		if (mqi != null) {
			mqi.setIsKeepConn(false);
			mqi.close();
		}
	}

}
