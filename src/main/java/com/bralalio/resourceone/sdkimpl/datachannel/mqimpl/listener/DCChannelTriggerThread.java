package com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener;

import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Starts the channel that a trigger message asks for. The message is an MQTM structure read as
 * text (684 characters): the queue name at 8-56 and the trigger data at 104-168. The trigger data
 * names the channel; when it is blank, the sender or server channel whose transmission queue is
 * the triggering queue is started.
 */
public class DCChannelTriggerThread extends Thread {
	private String triggerMsg;

	public DCChannelTriggerThread(String triggerMsg) {
		this.triggerMsg = triggerMsg;
	}

	public void run() {
		activateChl();
	}

	/**
	 * Starts the channel unless it is already running.
	 * @return whether the channel is running afterwards
	 */
	public boolean activateChl() {
		if (triggerMsg == null || triggerMsg.length() < 168) {
			System.err.println("trigger message too short: " + triggerMsg);
			return false;
		}
		String queueName = triggerMsg.substring(8, 56).trim();
		String chlName = triggerMsg.substring(104, 168).trim();
		PCFProcessor pcf = new PCFProcessor();
		try {
			NodeLink link = DCDirectoryManager.getCurrentDCNode().getLink(
					DCConfigManager.getInstance().getCurrentLinkName());
			if (!pcf.connMQ(link.getHost(), link.getPort(), "DC.SVRCONN", link.getQueueManager())) {
				System.err.println("cannot connect to the local queue manager to start channel " + chlName);
				return false;
			}
			if (chlName.equals("")) {
				Vector chls = pcf.inquireChannel("*", 5, true);
				for (int i = 0; chls != null && i < chls.size(); i++) {
					Hashtable attrs = (Hashtable) chls.get(i);
					if (queueName.equals(((String) attrs.get("xmitQName")).trim())) {
						chlName = ((String) attrs.get("name")).trim();
						break;
					}
				}
			}
			if (chlName.equals("")) {
				System.err.println("no channel serves transmission queue " + queueName);
				return false;
			}
			System.out.println("trigger on " + queueName + ": starting channel " + chlName);
			return pcf.activateChl(chlName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			pcf.disconnMQ();
		}
	}
}
