/*
 * Wraps a WebSphere MQ PCF message agent to administer one queue manager: creating, changing,
 * deleting and listing queues, channels and process definitions, and starting, stopping and
 * pinging channels. connMQ must succeed before any command method, because each one sends through
 * the agent that connMQ attaches to the queue manager. disconnMQ releases the connection and its
 * pool token. Every command method builds a fresh PCFMessage in the shared request field and
 * stores the reply array in responses, so those fields only ever hold the most recent exchange.
 * Failures are printed and turned into false, null, -1 or an MQ reason code rather than thrown.
 */
package com.bralalio.resourceone.sdkimpl.datachannel.pcfimpl.pcf;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQPoolToken;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFException;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class PCFProcessor {

	/**
	 * Connection settings handed to the MQQueueManager constructor in connMQ; entries are
	 * overwritten, not cleared, if connMQ is called again on the same instance.
	 */
	private Hashtable properties = new Hashtable();

	private MQQueueManager mqqueuemanager;

	/**
	 * Stored under the "transport" key so the queue manager connection is made through the client
	 * transport named here.
	 */
	private String transport = "MQSeries";

	private PCFMessageAgent agent;

	/**
	 * Reused by every command method; each call replaces it with a new message, so it never
	 * carries parameters from an earlier command.
	 */
	private PCFMessage request;

	/**
	 * Holds the replies of the latest send; most callers only care that send did not throw and
	 * never read it afterwards.
	 */
	private PCFMessage[] responses;

	/**
	 * Connection pool token registered in connMQ and removed in disconnMQ; null when no connection
	 * has been made or after disconnect.
	 */
	private MQPoolToken token;

	/**
	 * Creates the agent unconnected, with the reply character set and encoding fixed here. If
	 * construction throws, the exception is printed and agent stays null.
	 */
	public PCFProcessor() {
		try {
			this.agent = new PCFMessageAgent();
			agent.setCharacterSet(1381); // GBK
			agent.setEncoding(273);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the client connection properties, opens the queue manager and connects the agent to
	 * it. Returns true only when every step completes. Any exception, including a non-numeric port
	 * string, is printed and gives false.
	 */
	public boolean connMQ(String hostName, String port, String channel,
			String queueManager) {
		try {
			// Integer.parseInt throws NumberFormatException for input such as "14a4"; the generic
			// catch turns that into false before any connection is attempted.
			this.properties.put("port", new Integer(Integer.parseInt(port)));
			this.properties.put("CCSID", new Integer(1381));
			this.properties.put("hostname", hostName);
			this.properties.put("transport", this.transport);
			this.properties.put("channel", channel);
			// 向MQ中添加Token池
			this.token = MQEnvironment.addConnectionPoolToken();
			this.mqqueuemanager = new MQQueueManager(queueManager,
					this.properties);
			// The agent reuses the already opened queue manager connection, so this must follow
			// the MQQueueManager construction.
			this.agent.connect(this.mqqueuemanager);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Sends a change-queue command for a local queue. Unlike createLocalQueue, both persistence
	 * and usage are always sent, so passing false actively sets non-persistent and normal usage
	 * rather than leaving them alone.
	 */
	public boolean changeLocalQueue(String queueName, boolean isTransmission,
			boolean isPersistent) {
		// 返回：true, false
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CHANGE_Q);
			this.request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
			this.request.addParameter(MQConstants.MQIA_Q_TYPE,
					MQConstants.MQQT_LOCAL);
			if (isPersistent) {
				this.request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE,
						MQConstants.MQPER_PERSISTENT);
			} else {
				this.request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE,
						MQConstants.MQPER_NOT_PERSISTENT);
			}
			if (isTransmission) {
				this.request.addParameter(MQConstants.MQIA_USAGE,
						MQConstants.MQUS_TRANSMISSION);
			} else {
				this.request.addParameter(MQConstants.MQIA_USAGE,
						MQConstants.MQUS_NORMAL);
			}
			this.responses = this.agent.send(this.request);
			// True means only that send returned without throwing; the reply array is not
			// examined.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Repoints a remote queue definition at another remote queue and queue manager. Only
	 * IOException and MQException are caught, so any other runtime exception reaches the caller.
	 */
	public boolean changeRemoteQueue(String queueName, String remoteQueueName,
			String remoteQueueManager) {
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CHANGE_Q);
			this.request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
			this.request.addParameter(MQConstants.MQIA_Q_TYPE,
					MQConstants.MQQT_REMOTE);
			// Force is included with every change of a remote queue definition.
			this.request.addParameter(MQConstants.MQIACF_FORCE,
					MQConstants.MQFC_YES);
			this.request.addParameter(MQConstants.MQCA_REMOTE_Q_NAME,
					remoteQueueName);
			this.request.addParameter(MQConstants.MQCA_REMOTE_Q_MGR_NAME,
					remoteQueueManager);
			this.responses = this.agent.send(this.request);
		} catch (IOException ie) {
			ie.printStackTrace();
			return false;
		} catch (MQException me) {
			me.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Same as the three-argument variant, but also sets the transmission queue and always sends
	 * the default persistence, true or false.
	 */
	public boolean changeRemoteQueue(String queueName, String remoteQueueName,
			String remoteQueueManager, String xmitQName, boolean isPersistent) {
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CHANGE_Q);
			this.request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
			this.request.addParameter(MQConstants.MQIA_Q_TYPE,
					MQConstants.MQQT_REMOTE);
			this.request.addParameter(MQConstants.MQIACF_FORCE,
					MQConstants.MQFC_YES);
			this.request.addParameter(MQConstants.MQCA_REMOTE_Q_NAME,
					remoteQueueName);
			this.request.addParameter(MQConstants.MQCA_REMOTE_Q_MGR_NAME,
					remoteQueueManager);
			this.request.addParameter(MQConstants.MQCA_XMIT_Q_NAME, xmitQName);
			if (isPersistent) {
				this.request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE,
						MQConstants.MQPER_PERSISTENT);
			} else {
				this.request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE,
						MQConstants.MQPER_NOT_PERSISTENT);
			}

			this.responses = this.agent.send(this.request);
		} catch (IOException ie) {
			ie.printStackTrace();
			return false;
		} catch (MQException me) {
			me.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Changes a sender channel in three steps: make sure its status is readable, stop it unless it
	 * is already at status 6, then send the change and restart it. Returns false if the status
	 * cannot be obtained, the stop fails or the change command throws; otherwise true.
	 */
	public boolean changeSenderChl(String channelName, String channelDesc,
			String hostAddress, String port, String xmitQName) {
		// 判断通道状态
		// 修改第一步，将通道停掉
		// 修改第二步，将通道启动
		int status = getChlStatus(channelName);
		// Joins host and port into the connection name, for example "mqhost" and "1414" give
		// "mqhost(1414)".
		String connection_name = hostAddress + "(" + port + ")";
		boolean isChlStopped = false;
		// A status of -1 means the inquiry failed; the channel is started once so its status can
		// be read again. If startChl returns any non-zero reason code the method gives up.
		if (status == -1) {
			if (startChl(channelName) != 0) {
				System.err.println("Can not get the channel's status!");
				return false;
			}
			status = getChlStatus(channelName);
		}
		// Status 6 is the one value for which the stop step is skipped and the channel is treated
		// as already stopped; every other value, including -1 after a second failed inquiry,
		// triggers a forced stop.
		if (status != 6) {
			isChlStopped = stopChl(channelName, true);
		} else {
			isChlStopped = true;
		}
		// If the stop fails, nothing is changed and the method returns false.
		if (isChlStopped) {
			try {
				this.request = new PCFMessage(MQConstants.MQCMD_CHANGE_CHANNEL);
				this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,
						channelName);
				this.request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,
						MQConstants.MQCHT_SENDER);
				// An empty description or transmission queue name is left out of the command, so
				// the channel keeps its current value for that attribute.
				if (!channelDesc.equals("")) {
					this.request.addParameter(
							MQConstants.MQCACH_DESC, channelDesc);
				}
				this.request.addParameter(MQConstants.MQCACH_CONNECTION_NAME,
						connection_name);
				if (!xmitQName.equals("")) {
					this.request.addParameter(MQConstants.MQCACH_XMIT_Q_NAME,
							xmitQName);
				}
				this.responses = this.agent.send(this.request);
				// The restart result is not used; the method's return value reflects only the stop
				// and change steps.
				startChl(channelName);
			} catch (IOException ie) {
				ie.printStackTrace();
				return false;
			} catch (MQException me) {
				me.printStackTrace();
				return false;
			}
		}
		return isChlStopped;
	}

	/**
	 * Same stop, change and restart sequence as changeSenderChl, for a receiver channel whose only
	 * optional change is its description.
	 */
	public boolean changeReceiverChl(String channelName, String channelDesc) {
		// 判断通道状态
		// 修改第一步，将通道停掉
		// 修改第二步，将通道启动
		int status = getChlStatus(channelName);
		boolean isChlStopped = false;
		if (status == -1) {
			if (startChl(channelName) != 0) {
				System.err.println("Can not get the channel's status!");
				return false;
			}
			status = getChlStatus(channelName);
		}
		if (status != 6) {
			isChlStopped = stopChl(channelName, true);
		} else {
			isChlStopped = true;
		}
		if (isChlStopped) {
			try {
				this.request = new PCFMessage(MQConstants.MQCMD_CHANGE_CHANNEL);
				this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,
						channelName);
				this.request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,
						MQConstants.MQCHT_RECEIVER);
				if (!channelDesc.equals("")) {
					this.request.addParameter(
							MQConstants.MQCACH_DESC, channelDesc);
				}
				this.responses = this.agent.send(this.request);
				startChl(channelName);
			} catch (IOException ie) {
				ie.printStackTrace();
				return false;
			} catch (MQException me) {
				me.printStackTrace();
				return false;
			}
		}
		return isChlStopped;
	}

	/**
	 * Same stop, change and restart sequence as changeReceiverChl, applied to a server-connection
	 * channel.
	 */
	public boolean changeSvrConnChl(String channelName, String channelDesc) {
		// 判断通道状态
		// 修改第一步，将通道停掉
		// 修改第二步，将通道启动
		int status = getChlStatus(channelName);
		boolean isChlStopped = false;
		if (status == -1) {
			if (startChl(channelName) != 0) {
				System.err.println("Can not get the channel's status!");
				return false;
			}
			status = getChlStatus(channelName);
		}
		if (status != 6) {
			isChlStopped = stopChl(channelName, true);
		} else {
			isChlStopped = true;
		}
		if (isChlStopped) {
			try {
				this.request = new PCFMessage(MQConstants.MQCMD_CHANGE_CHANNEL);
				this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,
						channelName);
				this.request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,
						MQConstants.MQCHT_SVRCONN);
				if (!channelDesc.equals("")) {
					this.request.addParameter(
							MQConstants.MQCACH_DESC, channelDesc);
				}
				this.responses = this.agent.send(this.request);
				startChl(channelName);
			} catch (IOException ie) {
				ie.printStackTrace();
				return false;
			} catch (MQException me) {
				me.printStackTrace();
				return false;
			}
		}
		return isChlStopped;
	}

	/**
	 * Asks the queue manager for the channel's status and returns the status value from the first
	 * reply. Returns -1 on any failure, including an empty reply array, which throws when index 0
	 * is read.
	 */
	public int getChlStatus(String channelName) {
		// 参数:通道名
		// 返回:通道状态，出错时返回-1
		Integer status = new Integer(-1);
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL_STATUS);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,
					channelName);
			PCFMessage[] responses_status = this.agent.send(this.request);
			// Only the first reply is read, so if several status records come back for the name,
			// the rest are ignored.
			status = (Integer) responses_status[0]
					.getParameterValue(MQConstants.MQIACH_CHANNEL_STATUS);
		} catch (MQException mqexception) {
			// Reason code 3065 returns -1 without printing a stack trace; any other MQ reason
			// prints it and also returns -1.
			if (mqexception.reasonCode == 3065) { // 判断通道是否存在
				return -1;
			} else {
				mqexception.printStackTrace();
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return status.intValue();
	}

	/**
	 * Sends a stop-channel command, forced or quiesced. Returns true when the command is accepted.
	 */
	public boolean stopChl(String channelName, boolean isForce) {
		// 参数： 通道名
		// 返回：true, false
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_STOP_CHANNEL);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,
					channelName);
			if (isForce) {
				this.request.addParameter(MQConstants.MQIACF_MODE,
						MQConstants.MQMODE_FORCE);
			} else {
				this.request.addParameter(MQConstants.MQIACF_MODE,
						MQConstants.MQMODE_QUIESCE);
			}
			this.responses = this.agent.send(this.request);
			return true;
		} catch (IOException ie) {
			ie.printStackTrace();
			return false;
		} catch (MQException e) {
			e.printStackTrace();
			// Reason code 4064 is also reported as success, so callers proceed as if the stop had
			// worked; every other MQ reason gives false.
			if (e.reasonCode == 4064)
				return true;
			else
				return false;
		}
	}

	/**
	 * Returns 0 when the start command is accepted, the MQ reason code when an MQException is
	 * thrown, and -1 for any other exception. Callers test for non-zero to detect failure.
	 */
	public int startChl(String channelName) {
		int result = 0;
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_START_CHANNEL);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,
					channelName);
			this.responses = this.agent.send(this.request);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof MQException)
				return ((MQException) e).reasonCode;
			else
				return -1;
		}
	}

	/**
	 * Creates a local queue. Persistence and transmission usage are only added when true; when
	 * false the attribute is omitted from the request instead of being set to the opposite value.
	 */
	public boolean createLocalQueue(String queueName, boolean isTransmission,
			boolean isPersistent) {
		// 返回：true, false
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CREATE_Q);
			this.request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
			this.request.addParameter(MQConstants.MQIA_Q_TYPE,
					MQConstants.MQQT_LOCAL);
			if (isPersistent)
				this.request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE,
						MQConstants.MQPER_PERSISTENT);
			if (isTransmission)
				this.request.addParameter(MQConstants.MQIA_USAGE,
						MQConstants.MQUS_TRANSMISSION);
			this.responses = this.agent.send(this.request);
			return true;
		} catch (MQException me) {
			// An already-existing queue gives false with a console note instead of a stack trace;
			// other MQ reasons give false silently.
			if (me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS)
				System.out.println(queueName + "队列已经存在！");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Variant of createLocalQueue that also configures triggering. Trigger control is always sent
	 * as on or off, and the trigger type, initiation queue and process name are always included.
	 */
	public boolean createLocalQueue(String queueName, boolean isTransmission,
			boolean isPersistent, boolean triggerControl, int triggerType,
			String triggerData, String initQName, String processName) {
		// 返回：true, false
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CREATE_Q);
			this.request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
			this.request.addParameter(MQConstants.MQIA_Q_TYPE,
					MQConstants.MQQT_LOCAL);
			if (isPersistent) {
				this.request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE,
						MQConstants.MQPER_PERSISTENT);
			}
			if (isTransmission) {
				this.request.addParameter(MQConstants.MQIA_USAGE,
						MQConstants.MQUS_TRANSMISSION);
			}
			if (triggerControl) {
				this.request.addParameter(MQConstants.MQIA_TRIGGER_CONTROL,MQConstants.MQTC_ON);
			} else {
				this.request.addParameter(MQConstants.MQIA_TRIGGER_CONTROL,MQConstants.MQTC_OFF);
			}
			// triggerType is passed through unchanged, so the caller must supply a valid MQ
			// trigger type constant.
			this.request.addParameter(MQConstants.MQIA_TRIGGER_TYPE,
					triggerType);
			// Empty trigger data is omitted from the request; initiation queue and process name
			// are sent even when empty.
			if(!triggerData.equals("")) {
				this.request.addParameter(MQConstants.MQCA_TRIGGER_DATA,
						triggerData);
			}
			this.request.addParameter(MQConstants.MQCA_INITIATION_Q_NAME,
					initQName);
			this.request.addParameter(MQConstants.MQCA_PROCESS_NAME,
					processName);
			this.responses = this.agent.send(this.request);
			return true;
		} catch (MQException me) {
			if (me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS)
				System.out.println(queueName + "队列已经存在！");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates a remote queue definition pointing at remoteQName on remoteQMgrName through
	 * xmitQName. Persistence is only set when true; an existing queue of that name gives false.
	 */
	public boolean createRemoteQueue(String queueName, String remoteQName,
			String remoteQMgrName, String xmitQName, boolean isPersistent) {
		// 返回：true, false
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CREATE_Q);
			this.request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
			this.request.addParameter(MQConstants.MQIA_Q_TYPE,
					MQConstants.MQQT_REMOTE);
			if (isPersistent)
				this.request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE,
						MQConstants.MQPER_PERSISTENT);
			this.request.addParameter(MQConstants.MQCA_REMOTE_Q_NAME,
					remoteQName);
			this.request.addParameter(MQConstants.MQCA_REMOTE_Q_MGR_NAME,
					remoteQMgrName);
			this.request.addParameter(MQConstants.MQCA_XMIT_Q_NAME, xmitQName);
			this.responses = this.agent.send(this.request);
			return true;
		} catch (MQException me) {
			if (me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS)
				System.out.println(queueName + "队列已经存在！");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates a sender channel connecting to address(port) through the given transmission queue.
	 * The channel is not started here.
	 */
	public boolean createSenderChl(String chlName, String chlDesc,
			String address, String port, String xmitName) {
		String connName = address + "(" + port + ")";
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CREATE_CHANNEL);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
			this.request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,
					MQConstants.MQCHT_SENDER);
			if (!chlDesc.equals("")) {
				this.request.addParameter(MQConstants.MQCACH_DESC, chlDesc);
			}
			this.request.addParameter(MQConstants.MQCACH_CONNECTION_NAME,
					connName);
			this.request.addParameter(MQConstants.MQCACH_XMIT_Q_NAME, xmitName);
			this.responses = this.agent.send(this.request);
			return true;
		} catch (MQException me) {
			if (me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS)
				System.out.println(chlName + "通道已经存在！");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same as the five-argument createSenderChl, plus the disconnect interval, which is passed to
	 * the queue manager unchecked.
	 */
	public boolean createSenderChl(String chlName, String chlDesc,
			String address, String port, String xmitName, int discInterval) {
		String connName = address + "(" + port + ")";
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CREATE_CHANNEL);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
			this.request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,
					MQConstants.MQCHT_SENDER);
			if (!chlDesc.equals("")) {
				this.request.addParameter(MQConstants.MQCACH_DESC, chlDesc);
			}
			this.request.addParameter(MQConstants.MQCACH_CONNECTION_NAME,
					connName);
			this.request.addParameter(MQConstants.MQCACH_XMIT_Q_NAME, xmitName);
			this.request.addParameter(MQConstants.MQIACH_DISC_INTERVAL, discInterval);
			this.responses = this.agent.send(this.request);
			return true;
		} catch (MQException me) {
			if (me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS)
				System.out.println(chlName + "通道已经存在！");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates a receiver channel and then starts it; the start result is ignored, so true means
	 * only that creation succeeded.
	 */
	public boolean createReceiverChl(String chlName, String chlDesc) {
		// 返回： true, false
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CREATE_CHANNEL);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
			this.request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,
					MQConstants.MQCHT_RECEIVER);
			if (!chlDesc.equals("")) {
				this.request
						.addParameter(MQConstants.MQCACH_DESC, chlDesc);
			}
			this.responses = this.agent.send(this.request);
			startChl(chlName);
			return true;
		} catch (MQException me) {
			if (me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS)
				System.out.println(chlName + "通道已经存在！");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates a requester channel that connects to address(port), then starts it; as with
	 * createReceiverChl, a failed start does not change the true result.
	 */
	public boolean createRequestChl(String chlName, String chlDesc,
			String address, String port) {
		String connName = address + "(" + port + ")";
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CREATE_CHANNEL);
			// 请求通道在远程的发送通道中有一个对应名字
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
			this.request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,
					MQConstants.MQCHT_REQUESTER);
			if (!chlDesc.equals("")) {
				this.request.addParameter(MQConstants.MQCACH_DESC, chlDesc);
			}
			this.request.addParameter(MQConstants.MQCACH_CONNECTION_NAME,
					connName);

			this.responses = this.agent.send(this.request);
			startChl(chlName);
			return true;
		} catch (MQException me) {
			if (me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS) // 判断通道是否已经存在
				System.out.println(chlName + "通道已经存在！");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates a server-connection channel with an optional description; it is not started.
	 */
	public boolean createSvrConnChl(String chlName, String chlDesc) {
		// 参数： 通道名
		// 返回：true, false
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CREATE_CHANNEL);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
			if (!chlDesc.equals("")) {
				this.request
						.addParameter(MQConstants.MQCACH_DESC, chlDesc);
			}
			this.request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,
					MQConstants.MQCHT_SVRCONN);
			this.responses = this.agent.send(this.request);
			return true;
		} catch (MQException me) {
			if (me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS) // 判断通道是否已经存在
				System.out.println(chlName + "通道已经存在！");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates a server channel with an optional description and no connection name or transmission
	 * queue; it is not started.
	 */
	public boolean createSvrChl(String chlName, String chlDesc) {
		// 参数： 通道名
		// 返回：true, false
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CREATE_CHANNEL);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
			if (!chlDesc.equals("")) {
				this.request
						.addParameter(MQConstants.MQCACH_DESC, chlDesc);
			}
			this.request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,
					MQConstants.MQCHT_SERVER);

			this.responses = this.agent.send(this.request);
			return true;
		} catch (MQException me) {
			if (me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS) // 判断通道是否已经存在
				System.out.println(chlName + "通道已经存在！");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Deletes a queue, adding the purge option only when isPurge is true. All failures, including
	 * a queue that does not exist, give false.
	 */
	public boolean deleteQueue(String queueName, boolean isPurge) {
		// 参数：队列名
		// 返回：true, false
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_DELETE_Q);
			this.request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
			if (isPurge) {
				this.request.addParameter(MQConstants.MQIACF_PURGE,
						MQConstants.MQPO_YES);
			}
			this.responses = this.agent.send(this.request);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// chlName为此函数的输入参数
	public boolean deleteChl(String chlName) {
		// 参数：通道名
		// 返回：true, false
		try {
			// The stop result is ignored, so deletion is attempted even when the channel was not
			// running or could not be stopped.
			stopChl(chlName, true);
			this.request = new PCFMessage(MQConstants.MQCMD_DELETE_CHANNEL);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
			this.responses = this.agent.send(this.request);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Disconnects the queue manager if connMQ created one, then removes the pool token and clears
	 * it. If disconnect throws, the token is left registered and false is returned.
	 */
	public boolean disconnMQ() {
		// 返回：true, false
		try {
			if (this.mqqueuemanager != null)
				this.mqqueuemanager.disconnect();
			if (this.token != null) {
				MQEnvironment.removeConnectionPoolToken(this.token);
				this.token = null;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Lists queues of the given type whose names start with queueName, as one Hashtable of string
	 * attributes per queue. Local queues carry depth and usage; remote queues carry remote name,
	 * remote queue manager and transmission queue. Returns an empty Vector when nothing matches
	 * and null on failure.
	 */
	public Vector inquireQueue(String queueName, int queueType) {
		// 备注：队列名称将以queueName为前缀，查询队列名含有queueName的队列，以*为结束符。
		String qn = "";
		// Turns the prefix into a generic name, for example "APP" becomes "APP*"; an empty string
		// becomes "*", matching every queue.
		if (!queueName.equals(""))
			qn = qn + queueName + "*";
		else
			qn = "*";
		Vector queueAttrs = new Vector();
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q);
			this.request.addParameter(MQConstants.MQCA_Q_NAME, qn);
			this.request.addParameter(MQConstants.MQIA_Q_TYPE, queueType);
			// Restricts the reply to exactly the attributes read below, so every reply is expected
			// to contain the name, type and persistence.
			this.request
					.addParameter(
							MQConstants.MQIACF_Q_ATTRS,
							new int[] { MQConstants.MQCA_Q_NAME,
									MQConstants.MQIA_Q_TYPE,
									MQConstants.MQIA_DEF_PERSISTENCE,
									MQConstants.MQIA_USAGE,
									MQConstants.MQIA_CURRENT_Q_DEPTH,
									MQConstants.MQCA_REMOTE_Q_NAME,
									MQConstants.MQCA_REMOTE_Q_MGR_NAME,
									MQConstants.MQCA_XMIT_Q_NAME });

			this.responses = this.agent.send(this.request);
			for (int i = 0; i < this.responses.length; i++) {
				String name = this.responses[i]
						.getStringParameterValue(MQConstants.MQCA_Q_NAME);
				int type = this.responses[i]
						.getIntParameterValue(MQConstants.MQIA_Q_TYPE);
				int persistent = this.responses[i]
						.getIntParameterValue(MQConstants.MQIA_DEF_PERSISTENCE);
				String qDepth = "";
				Hashtable qAttr = new Hashtable();
				// 分别处理本地队列和远程传输队列，远程队列没有qDepth属性
				if (type == MQConstants.MQQT_LOCAL) {
					int depth = this.responses[i]
							.getIntParameterValue(MQConstants.MQIA_CURRENT_Q_DEPTH);
					int usage = this.responses[i]
							.getIntParameterValue(MQConstants.MQIA_USAGE); // constants.MQUS_NORMAL=0;constants.MQUS_TRANSMISSION=1
					// Names starting with SYSTEM, AMQ or MQAI are skipped, so the queue manager's
					// own objects never appear in the list.
					if (name.startsWith("SYSTEM") || name.startsWith("AMQ")
							|| name.startsWith("MQAI")) {
						continue;
					} else {
						qAttr.put("name", name);
						qAttr.put("type", Integer.toString(type));
						qAttr.put("persistent", Integer.toString(persistent));
						qAttr.put("depth", Integer.toString(depth));
						qAttr.put("usage", Integer.toString(usage));
						queueAttrs.add(qAttr);
					}
				} else if (type == MQConstants.MQQT_REMOTE) {
					String remoteQName = this.responses[i]
							.getStringParameterValue(MQConstants.MQCA_REMOTE_Q_NAME);
					String remoteQM = this.responses[i]
							.getStringParameterValue(MQConstants.MQCA_REMOTE_Q_MGR_NAME);
					String xmitQName = this.responses[i]
							.getStringParameterValue(MQConstants.MQCA_XMIT_Q_NAME);
					if (name.startsWith("SYSTEM") || name.startsWith("AMQ")
							|| name.startsWith("MQAI")) {
						continue;
					} else {
						qAttr.put("name", name);
						qAttr.put("type", Integer.toString(type));
						qAttr.put("persistent", Integer.toString(persistent));
						qAttr.put("remoteQName", remoteQName);
						qAttr.put("remoteQM", remoteQM);
						qAttr.put("xmitQName", xmitQName);
						queueAttrs.add(qAttr);
					}
				}
			}
			return queueAttrs;
		} catch (PCFException pcfe) {
			System.err.println("Error in response: ");
			PCFMessage[] responses = (PCFMessage[]) pcfe.exceptionSource;
			for (int i = 0; i < responses.length; i++)
				System.err.println(responses[i]);
			pcfe.printStackTrace();
			return null;
		} catch (MQException mqe) {
			mqe.printStackTrace();
			return null;
		} catch (IOException ioe) {
			System.err.println(ioe);
			return null;
		}
	}

	/**
	 * Returns the names of queues matching the prefix, with queueType mapped as 0 to all, 1 to
	 * local and 2 to remote; any other number also means all. Unlike inquireQueue, system queues
	 * are not filtered out.
	 */
	public Vector inquireQNames(String queueName, int queueType) {
		Vector qNames = new Vector();
		int qType;
		switch (queueType) {
		case 0:
			qType = MQConstants.MQQT_ALL;
			break;
		case 1:
			qType = MQConstants.MQQT_LOCAL;
			break;
		case 2:
			qType = MQConstants.MQQT_REMOTE;
			break;
		default:
			qType = MQConstants.MQQT_ALL;
		}
		// Same prefix rule as inquireQueue: "APP" becomes "APP*" and "" becomes "*".
		if (!queueName.equals(""))
			queueName = queueName + "*";
		else
			queueName = "*";
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q_NAMES);
			this.request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
			this.request.addParameter(MQConstants.MQIA_Q_TYPE, qType);
			this.responses = this.agent.send(this.request);

			// All matching names come back as one string array in the first reply.
			String[] qNameStrs = (String[]) this.responses[0]
					.getParameterValue(MQConstants.MQCACF_Q_NAMES);

			for (int i = 0; i < qNameStrs.length; i++) {
				String name = qNameStrs[i];
				qNames.add(name);
			}
			return qNames;
		} catch (PCFException pcfe) {
			System.err.println("Error in response: ");
			PCFMessage[] responses = (PCFMessage[]) pcfe.exceptionSource;
			for (int i = 0; i < responses.length; i++)
				System.err.println(responses[i]);
			pcfe.printStackTrace();
			return null;
		} catch (MQException mqe) {
			mqe.printStackTrace();
			return null;
		} catch (IOException ioe) {
			System.err.println(ioe);
			ioe.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the channel names of type chlType that match chlName. The name is sent as given, so
	 * the caller must add any "*" wildcard. Returns null on failure or when the reply carries no
	 * name list.
	 */
	public Vector inquireChlNames(String chlName, int chlType) {
		// 参数chlType为MQ的通道类型，返回此类型的通道名字信息
		Vector chlNames = new Vector();
		try {
			this.request = new PCFMessage(
					MQConstants.MQCMD_INQUIRE_CHANNEL_NAMES);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,
					chlName);
			this.request
					.addParameter(MQConstants.MQIACH_CHANNEL_TYPE, chlType);
			this.responses = this.agent.send(this.request);

			String[] chlNameStrs = (String[]) this.responses[0]
					.getParameterValue(MQConstants.MQCACH_CHANNEL_NAMES);
			// A missing names parameter gives null instead of an empty Vector, so callers must
			// handle both.
			if (chlNameStrs == null)
				return null;
			for (int i = 0; i < chlNameStrs.length; i++) {
				String name = chlNameStrs[i];
				chlNames.add(name);
			}
			return chlNames;
		} catch (PCFException pcfe) {
			System.err.println("Error in response: ");
			PCFMessage[] responses = (PCFMessage[]) pcfe.exceptionSource;
			for (int i = 0; i < responses.length; i++)
				System.err.println(responses[i]);
			pcfe.printStackTrace();
			return null;
		} catch (MQException mqe) {
			mqe.printStackTrace();
			return null;
		} catch (IOException ioe) {
			System.err.println(ioe);
			ioe.printStackTrace();
			return null;
		}
	}

	/**
	 * Lists the current status of channels whose names start with chlName, one Hashtable per
	 * status record with name, type, connection name, transmission queue and status as strings.
	 * The same prefix rule as inquireQueue applies; null is returned on failure.
	 */
	public Vector inquireChannelStatus(String chlName, int chlType) {
		String chlN = "";
		if (!chlName.equals(""))
			chlN = chlN + chlName + "*";
		else
			chlN = "*";
		Vector chlAttrs = new Vector();
		try {
			this.request = new PCFMessage(
					MQConstants.MQCMD_INQUIRE_CHANNEL_STATUS);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlN);
			// Asks only for current channel instances, so channels without a current instance
			// produce no record.
			this.request
					.addParameter(MQConstants.MQIACH_CHANNEL_INSTANCE_TYPE,
							MQConstants.MQOT_CURRENT_CHANNEL);
			this.responses = this.agent.send(this.request);

			for (int i = 0; i < this.responses.length; i++) {
				String name = this.responses[i]
						.getStringParameterValue(MQConstants.MQCACH_CHANNEL_NAME);
				int type = this.responses[i]
						.getIntParameterValue(MQConstants.MQIACH_CHANNEL_TYPE);
				int status = this.responses[i]
						.getIntParameterValue(MQConstants.MQIACH_CHANNEL_STATUS);

				String connName = "";
				String xmitQName = "";
				connName = this.responses[i]
						.getStringParameterValue(MQConstants.MQCACH_CONNECTION_NAME);
				xmitQName = this.responses[i]
						.getStringParameterValue(MQConstants.MQCACH_XMIT_Q_NAME);

				// Status records for names starting with SYSTEM, AMQ or MQAI are dropped, as in
				// the other listing methods.
				if (name.startsWith("SYSTEM") || name.startsWith("AMQ")
						|| name.startsWith("MQAI")) {
					continue;
				} else {
					Hashtable cAttr = new Hashtable();
					cAttr.put("name", name);
					cAttr.put("type", Integer.toString(type));
					cAttr.put("connName", connName);
					cAttr.put("xmitQName", xmitQName);
					cAttr.put("status", Integer.toString(status));
					chlAttrs.add(cAttr);
				}
			}
			return chlAttrs;
		} catch (PCFException pcfe) {
			System.err.println("Error in response: ");
			PCFMessage[] responses = (PCFMessage[]) pcfe.exceptionSource;
			for (int i = 0; i < responses.length; i++)
				System.err.println(responses[i]);
			pcfe.printStackTrace();
			return null;
		} catch (MQException mqe) {
			mqe.printStackTrace();
			return null;
		} catch (IOException ioe) {
			System.err.println(ioe);
			return null;
		}
	}

	/**
	 * Lists channel definitions of type chlType, one Hashtable each, and adds every channel's
	 * current status through a separate getChlStatus call. With isFullName false the name is
	 * treated as a prefix; with true it must match exactly.
	 */
	public Vector inquireChannel(String chlName, int chlType, boolean isFullName) {
		Vector chlAttrs = new Vector();
		if (chlName.equals("")) {
			chlName = "*";
		}
		// For example "TO.QM2" becomes "TO.QM2*" unless isFullName is true; an empty name has
		// already become "*" and gets no second asterisk.
		if (isFullName == false && !chlName.equals("*"))
			chlName = chlName + "*";
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
			this.request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE, chlType);
			this.responses = this.agent.send(this.request);
			int responsesLength = 0;
			// A null reply array yields null, while an empty one yields an empty Vector.
			if (this.responses == null) {
				return null;
			}
			responsesLength = this.responses.length;
			for (int i = 0; i < responsesLength; i++) {
				String name = this.responses[i]
						.getStringParameterValue(MQConstants.MQCACH_CHANNEL_NAME);
				int type = this.responses[i]
						.getIntParameterValue(MQConstants.MQIACH_CHANNEL_TYPE);
				String desc = this.responses[i]
						.getStringParameterValue(MQConstants.MQCACH_DESC);

				String connName = "";
				String host = "";
				String port = "";

				String xmitQName = "";
				int status = -1;
				// Only sender channels have their connection name and transmission queue read; all
				// other types keep empty strings for connName, host, port and xmitQName.
				if (type == MQConstants.MQCHT_SENDER) {
					connName = this.responses[i]
							.getStringParameterValue(MQConstants.MQCACH_CONNECTION_NAME);
					// Splits the connection name at its parentheses: "mqhost(1414)" gives start 6
					// and end 11, so host is "mqhost" and port is "1414". Without "(" the whole
					// string becomes the host and port stays empty.
					int start = connName.indexOf("(");
					int end = connName.indexOf(")");
					if (start == -1) {
						host = connName;
					} else {
						host = connName.substring(0, start);
						port = connName.substring(start + 1, end);
					}
					xmitQName = this.responses[i]
							.getStringParameterValue(MQConstants.MQCACH_XMIT_Q_NAME);
				}
				if (name.startsWith("SYSTEM") || name.startsWith("AMQ")
						|| name.startsWith("MQAI")) {
					continue;
				} else {
					Hashtable cAttr = new Hashtable();
					cAttr.put("name", name);
					cAttr.put("type", Integer.toString(type));
					cAttr.put("desc", desc);
					cAttr.put("connName", connName);
					cAttr.put("host", host);
					cAttr.put("port", port);
					cAttr.put("xmitQName", xmitQName);
					// getChlStatus keeps its reply in a local array, so this.responses still holds
					// the inquire results this loop is walking; a failed status lookup is recorded
					// as "-1".
					status = getChlStatus(name);
					cAttr.put("status", Integer.toString(status));
					chlAttrs.add(cAttr);
				}
			}
			return chlAttrs;
		} catch (PCFException pcfe) {
			System.err.println("Error in response: ");
			PCFMessage[] responses = (PCFMessage[]) pcfe.exceptionSource;
			for (int i = 0; i < responses.length; i++)
				System.err.println(responses[i]);
			pcfe.printStackTrace();
			return null;
		} catch (MQException mqe) {
			mqe.printStackTrace();
			return null;
		} catch (IOException ioe) {
			System.err.println(ioe);
			return null;
		}
	}

	// 创建进程定义
	public boolean createProcess(String pName, int pType, String pId) {
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CREATE_PROCESS);
			this.request.addParameter(MQConstants.MQCA_PROCESS_NAME, pName);
			this.request.addParameter(MQConstants.MQIA_APPL_TYPE, pType);
			this.request.addParameter(MQConstants.MQCA_APPL_ID, pId);
			this.responses = this.agent.send(this.request);
			return true;
		} catch (MQException me) {
			if (me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS)
				System.out.println(pName + "进程定义已经存在！");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Switches triggering on or off for an existing local queue without touching its other
	 * attributes.
	 */
	public boolean activateTrigger(String queueName, boolean triggerControl) {
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_CHANGE_Q);
			this.request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
			this.request.addParameter(MQConstants.MQIA_Q_TYPE,
					MQConstants.MQQT_LOCAL);
			if (triggerControl) {
				this.request.addParameter(MQConstants.MQIA_TRIGGER_CONTROL,
						MQConstants.MQTC_ON);
			} else {
				this.request.addParameter(MQConstants.MQIA_TRIGGER_CONTROL,
						MQConstants.MQTC_OFF);
			}
			this.responses = this.agent.send(this.request);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 启动通道
	public boolean activateChl(String chlName) {
		// Starts the channel unless its status is 3. Returns false only when startChl reports a
		// non-zero reason code.
		int status = getChlStatus(chlName);
		// Any status other than 3, including -1 from a failed status inquiry, leads to a start
		// attempt.
		if (status != 3)
			if (startChl(chlName) != 0) {
				System.out.println("不能启动通道！" + chlName);
				return false;
			}
		return true;
	}

	/**
	 * Pings a channel and returns the reason code carried by the replies, 0 when the ping is
	 * accepted cleanly. On an exception the MQ reason code is returned, or -1 for non-MQ
	 * exceptions.
	 */
	public int pingChannel(String chlName) {

		int queryResult = 0;
		try {
			this.request = new PCFMessage(MQConstants.MQCMD_PING_CHANNEL);
			this.request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
			this.responses = this.agent.send(this.request);
			// Each pass overwrites queryResult, so the value returned is the reason of the last
			// reply; with no replies it stays 0.
			for (int i = 0; i < this.responses.length; i++) {
				queryResult = this.responses[i].getReason();
			}
			return queryResult;
		} catch (Exception e) {
			e.printStackTrace();
			queryResult = 4009;
			if (e instanceof MQException)
				return ((MQException) e).reasonCode;
			else
				return -1;
		}
	}
}
