/*
 * Finds the local queues on this node's queue manager that pass a name filter and starts one
 * DCListenerThread per queue, keeping the threads so they can be stopped together. Host, port and
 * queue manager come from the current directory node's link when the object is built.
 * getListeningQueues queries the queue manager over PCF, retrying until it succeeds or gives up,
 * and fills listeningQueues. startListeners then reads that list, so the query must come first,
 * and stopListeners walks the threads that startListeners recorded. The filter combines "*"
 * patterns with an include or exclude switch.
 */
package com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener;

import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;
import com.bralalio.resourceone.sdk.datachannel.util.StringUtil;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;
import com.ibm.mq.constants.MQConstants;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used for maintaining listener threads
 * 
 * 
 */
public class DCListener extends Thread {
	/**
	 * Patterns matched against queue names; a null or empty list lets every queue through,
	 * whatever mapIndex holds.
	 */
	Vector namePattern = null;

	/**
	 * "-i" keeps queues that match a pattern and "-e" keeps those that don't; any other value
	 * rejects every queue once a non-empty pattern list is set.
	 */
	String mapIndex = null;

	String hostName = null;

	String port = null;

	/**
	 * Server-connection channel used for the PCF query; unlike host, port and queue manager, it is
	 * not taken from the node link.
	 */
	String channel = "DC.SVRCONN";

	String queueManager = null;

	String queryQueueName = null;

	Vector listeningQueues = null;

	/**
	 * Threads created by startListeners, kept so stopListeners can reach them.
	 */
	Vector listenerThreadGroup = null;

	/**
	 * Constructor
	 * 
	 * @param namePattern
	 *            , the pattern by which queues is be filtered
	 * @param mapIndex
	 *            include/exclude
	 * @throws Exception
	 */
	public DCListener(Vector namePattern, String mapIndex) throws Exception {
		this.namePattern = namePattern;
		this.mapIndex = mapIndex;

		DCDirectoryNode currentNode = DCDirectoryManager.getCurrentDCNode();
		String linkName = DCConfigManager.getInstance().getCurrentLinkName();

		// The link is picked by the name the configuration reports as current, so the connection
		// target follows that setting.
		NodeLink link = currentNode.getLink(linkName);
		hostName = link.getHost();
		port = link.getPort();
		queueManager = link.getQueueManager();
	}

	public void run() {
		// The queue list has to be filled before startListeners reads it.
		getListeningQueues();

		startListeners();
	}

	/**
	 * Get local queue list.
	 */
	public void getListeningQueues() {
		listeningQueues = new Vector();

		Hashtable qAttr = new Hashtable();
		String qName = "";
		String qType = "";
		String quType = "";
		String qUsage = "";
		PCFProcessor pcf = null;

		int errorCounter = 0;
		// Loops until one query succeeds and breaks, or until 9999 attempts have failed; the
		// finally block disconnects after every attempt, the successful one included, because only
		// queue names are kept.
		while (true) {
			try {
				pcf = new PCFProcessor();

				if (!pcf.connMQ(hostName, port, channel, queueManager)) {
					throw new Exception("不能连接本地MQ以获取本地队列信息！" + "host = "
							+ hostName + "; port = " + port + "; QM = "
							+ queueManager + "; ");
				}

				// 查询本地队列
				Vector queueAttrs = pcf.inquireQueue("", MQConstants.MQQT_LOCAL);
				if (queueAttrs == null || queueAttrs.size() == 0) {
					throw new Exception("不能获得指定队列管理器中的任何本地队列信息！" + "host = "
							+ hostName + "; port = " + port + "; QM = "
							+ queueManager + "; ");
				}

				for (int i = 0; i < queueAttrs.size(); i++) {
					qAttr = (Hashtable) queueAttrs.get(i);
					qName = ((String) qAttr.get("name"))
							.trim();
					qUsage = (String) qAttr.get("usage");

					// Only normal-usage queues are kept, so transmission queues never get a
					// listener; the usage attribute is compared as the decimal string of the
					// constant.
					if (qUsage.equals(Integer
							.toString(MQConstants.MQUS_NORMAL))
							&& mapNamePattern(qName)) {
						System.out.println("suitable queue = " + qName);
						listeningQueues.add(qName);
					}
				}
				break;
			} catch (Exception e) {
				e.printStackTrace();
				errorCounter++;
				// 重试9999次仍无法连接，则放弃！
				if (errorCounter == 9999) {
					System.out.println(
							"Fatal error! DCListener is terminated!");
					break;
				}
				// 每隔五分钟重试一次
				try {
					// Five-minute pause between attempts; the 9999th failure breaks before
					// sleeping, so 9998 pauses add up to 49990 minutes, close to 35 days.
					sleep(5 * 60 * 1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			} finally {
				if (pcf != null) {
					pcf.disconnMQ();
				}
			}
		}
	}

	/**
	 * Start all listening threads.
	 */
	public void startListeners() {
		try {
			// An empty list is raised as an exception and caught below, so no thread starts and
			// nothing reaches the caller.
			if (listeningQueues == null || listeningQueues.size() == 0) {
				throw new Exception("没有符合监听条件的本地队列！");
			}
			listenerThreadGroup = new Vector();
			for (int i = 0; i < listeningQueues.size(); i++) {
				// A failure building one thread is printed, and the loop moves on to the next
				// queue.
				try {
					DCListenerThread dcThread = new DCListenerThread(
							(String) listeningQueues.get(i));
					listenerThreadGroup.add(dcThread);

					// Start the thread.
					dcThread.start();
					System.out.println("dcThread started! ");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * stop all listener threads.
	 */
	public void stopListeners() {
		try {
			if (listenerThreadGroup != null) {
				for (int i = 0; i < listenerThreadGroup.size(); i++) {
					DCListenerThread dcThread = (DCListenerThread) listenerThreadGroup
							.get(i);
					// Threads that have already ended are skipped; the rest are asked to stop but
					// are not waited for.
					if (dcThread.isAlive()) {
						dcThread.stopListener();
						System.out.println("正在停止侦听器... queueName = "
								+ dcThread.getQueueName());
					}
				}
			}
		} catch (Exception e) {
			System.err.println("停止Listener时出现错误！");
			e.printStackTrace();
		}
		System.out.println("DCListener destroy!");
	}

	/**
	 * Compare the queue name with its match pattern.
	 * 
	 * @param queueName
	 * @return true if the queue name is matched with pattern.
	 */
	private boolean mapNamePattern(String queueName) {
		if (namePattern == null) {
			return true;
		}
		if (namePattern.size() == 0) {
			return true;
		}
		boolean isMap = false;

		for (int i = 0; i < namePattern.size(); i++) {
			String pattern = (String) namePattern.get(i);
			// A pattern without "*" must equal the trimmed name exactly.
			if (pattern.indexOf("*") == -1) {
				if (pattern.equals(queueName.trim())) {
					isMap = true;
					break;
				}
				continue;
			}
			String[] paIndex = StringUtil.convertToArray(pattern, "*");
			// Each piece between "*" marks is searched from where the previous piece was found.
			// isMap is true only when every piece is found.
			String restName = queueName;
			// indexOf searches the whole remaining name and restName keeps the found piece at its
			// start, so a piece such as "LQ_" also matches "XLQ_A": matching is by containment in
			// order, not by prefix.
			for (int j = 0; j < paIndex.length; j++) {
				if (restName.indexOf(paIndex[j]) != -1) {
					isMap = true;
					restName = restName
							.substring(restName.indexOf(paIndex[j]));
				} else {
					isMap = false;
					break;
				}
			}
			if (isMap) {
				break;
			}
		}
		// Example: patterns ["RQ_1"] with "-e" give false for queue "RQ_1" (isMap true) and true
		// for "LQ_1"; with "-i" the results are reversed.
		if (mapIndex.equals("-e") && !isMap || mapIndex.equals("-i") && isMap) {
			return true;
		}
		return false;
	}

	/**
	 * Main method for this class.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			// With no arguments the pattern list is null, so every normal local queue passes and
			// the null mapIndex is never read.
			if (args.length == 0) {
				DCListener dcListener = new DCListener(null, null);
				// Both calls run on the calling thread rather than through start(), so the query's
				// retries block main.
				dcListener.getListeningQueues();
				dcListener.startListeners();
				return;
			} else if (args[0].equals("-i") || args[0].equals("-e")) {
				String mapIndex = args[0];
				Vector namePattern = new Vector();
				// Every argument after the switch is taken as a pattern.
				for (int i = 1; i < args.length; i++) {
					namePattern.add(args[i]);
				}
				DCListener dcListener = new DCListener(namePattern, mapIndex);
				dcListener.getListeningQueues();
				dcListener.startListeners();
				return;
			} else {
				System.out.println("Usage: \n");
				System.out
						.println(" 没有任何参数，监听本节点所有本地队列");
				System.out
						.println(" -e queueName1 queueName2 ... (exclude)除列出的队列之外的所有本地队列（使用*作为通配符）");
				System.out
						.println(" -i queueName1 queueName2 ... (include)只针对列出的队列进行侦听（使用*作为通配符）");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
