/*
 * Administers an IBM MQ queue manager by sending PCF commands through one PCFMessageAgent. It
 * creates, changes, deletes and lists queues, channels and process definitions, and it starts,
 * stops, pings, resets and resolves channels. The constructor builds the agent and connMQ connects
 * it to a queue manager; every command method needs that connection, and disconnMQ closes it and
 * releases the pool token. Each command builds a new PCFMessage in the shared request field, sends
 * it with agent.send and keeps the replies in the shared responses field, so one instance runs one
 * command at a time. Failures are printed and turned into false, null, -1 or an MQ reason code
 * rather than thrown. The channel change methods call getChlStatus, startChl and stopChl first,
 * because they send a change only once the channel is stopped.
 */
package com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf;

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
	 * Connection settings handed to MQQueueManager: port as an Integer, CCSID, hostname, transport
	 * and channel. connMQ fills it and the table is kept between calls, so a second connMQ
	 * overwrites the same keys.
	 */
	private Hashtable properties = new Hashtable();
	private MQQueueManager mqqueuemanager;
	/**
	 * Value stored under the "transport" key; nothing in this class changes it.
	 */
	private String transport = "MQSeries";
	/**
	 * Carries every PCF command; the constructor creates it unconnected and connMQ binds it to
	 * mqqueuemanager.
	 */
	private PCFMessageAgent agent;
	/**
	 * Last command built. Every command method replaces it, and so does getChlStatus, including
	 * when inquireChannel calls it inside its loop.
	 */
	private PCFMessage request;
	/**
	 * Replies to the last command sent. The inquiry methods and the reason-reading methods walk
	 * this array straight after their send.
	 */
	private PCFMessage[] responses;
	/**
	 * Pool token that connMQ adds and disconnMQ removes and clears.
	 */
	private MQPoolToken token;


	public PCFProcessor() {
		try {
                        // If this constructor throws, the exception is only printed and agent
                        // stays null. connMQ's agent.connect then throws, and connMQ reports that
                        // as false.
                        agent = new PCFMessageAgent();
			// Sets the agent's character set and encoding. 1381 is also the value connMQ passes as
			// the CCSID property.
			agent.setCharacterSet(1381);
			agent.setEncoding(273);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	
	/**
	 * Fills the properties table, adds a pool token, opens the named queue manager with those
	 * properties and attaches the agent to it. Returns true only when every step succeeds; any
	 * exception is printed and gives false. Call this before any command method.
	 */
	public boolean connMQ(String hostName, String port, String channel, String queueManager ) {
		try {
			// Integer.parseInt throws NumberFormatException for a port such as "14x4", and the
			// catch turns that into false.
			properties.put("port", new Integer(Integer.parseInt(port)));
			properties.put("CCSID", new Integer(1381));
			properties.put("hostname", hostName);
			properties.put("transport", transport);
			properties.put("channel", channel);
			// The token is added before the queue manager is opened, and disconnMQ removes it.
			token = MQEnvironment.addConnectionPoolToken();
			mqqueuemanager = new MQQueueManager(queueManager,properties);
			agent.connect(mqqueuemanager);
                        return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	

	/**
	 * Changes an existing local queue. Unlike createLocalQueue, both branches add a parameter, so
	 * persistence and usage are always sent explicitly. For example, isPersistent=false sends
	 * MQPER_NOT_PERSISTENT rather than leaving the current value. Any exception gives false.
	 */
	public boolean changeLocalQueue(String queueName, boolean isTransmission,boolean isPersistent ){
		try {
                  // change queue
                  request = new PCFMessage(MQConstants.MQCMD_CHANGE_Q);
                  request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
                  request.addParameter(MQConstants.MQIA_Q_TYPE, MQConstants.MQQT_LOCAL);
                  if(isPersistent )
                    request.addParameter( MQConstants.MQIA_DEF_PERSISTENCE,MQConstants.MQPER_PERSISTENT);
                  else
                      request.addParameter( MQConstants.MQIA_DEF_PERSISTENCE,MQConstants.MQPER_NOT_PERSISTENT);
                  if (isTransmission)
                      request.addParameter( MQConstants.MQIA_USAGE,MQConstants.MQUS_TRANSMISSION);
                  else
                    request.addParameter( MQConstants.MQIA_USAGE,MQConstants.MQUS_NORMAL);
                  // The replies are stored but not examined; the boolean result depends only on
                  // whether send throws.
                  responses = agent.send(request);
                  return true;
                } catch (Exception e) {
                  e.printStackTrace();
                  return false;
                }
        }


	/**
	 * Changes a remote queue definition with MQIACF_FORCE set to MQFC_YES, pointing it at
	 * remoteQueueName on remoteQueueManager. Only IOException and MQException are caught and
	 * turned into false; true follows once send returns.
	 */
	public boolean changeRemoteQueue(String queueName, String remoteQueueName, String remoteQueueManager) {
	  try {
            request = new PCFMessage(MQConstants.MQCMD_CHANGE_Q);
            request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
            request.addParameter(MQConstants.MQIA_Q_TYPE, MQConstants.MQQT_REMOTE);
            request.addParameter(MQConstants.MQIACF_FORCE, MQConstants.MQFC_YES);
            request.addParameter(MQConstants.MQCA_REMOTE_Q_NAME, remoteQueueName);
            request.addParameter(MQConstants.MQCA_REMOTE_Q_MGR_NAME, remoteQueueManager);

            responses = agent.send(request);

        }
        catch (IOException ie) {
            ie.printStackTrace();
            return false;
        }
        catch (MQException me) {
            me.printStackTrace();
            return false;
        }
        return true;
      }

	/**
	 * Sends the same change as the three-argument form. It also sets the transmission queue and
	 * sends the default persistence explicitly in both branches.
	 */
	public boolean changeRemoteQueue(String queueName, String remoteQueueName, String remoteQueueManager,String xmitQName,boolean isPersistent) {
	  try {
            request = new PCFMessage(MQConstants.MQCMD_CHANGE_Q);
            request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
            request.addParameter(MQConstants.MQIA_Q_TYPE, MQConstants.MQQT_REMOTE);
            request.addParameter(MQConstants.MQIACF_FORCE, MQConstants.MQFC_YES);
            request.addParameter(MQConstants.MQCA_REMOTE_Q_NAME, remoteQueueName);
            request.addParameter(MQConstants.MQCA_REMOTE_Q_MGR_NAME, remoteQueueManager);
            request.addParameter(MQConstants.MQCA_XMIT_Q_NAME, xmitQName);
            if(isPersistent)
              request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE, MQConstants.MQPER_PERSISTENT);
            else
              request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE, MQConstants.MQPER_NOT_PERSISTENT);
            responses = agent.send(request);
        }
        catch (IOException ie) {
            ie.printStackTrace();
            return false;
        }
        catch (MQException me) {
            me.printStackTrace();
            return false;
        }
        return true;
    }


	  
	  /**
	   * Changes a sender channel, but only once it is stopped. If getChlStatus returns -1, the
	   * method tries startChl so the channel gets a status, then reads the status again; a
	   * non-zero start result ends the method with false. Any status other than 6 leads to a
	   * forced stop, and if that stop fails no change is sent. The channel is left stopped
	   * afterwards.
	   */
	  public boolean changeSenderChl(String channelName, String channelDesc, String hostAddress, String port, String xmitQName) {
	  	int status = getChlStatus(channelName);
	  	// Builds the connection name as host(port); for example, hostAddress "mqhost" and port
	  	// "1414" give "mqhost(1414)".
	  	String connection_name = new StringBuffer()
          .append(hostAddress)
          .append("(")
          .append(port)
          .append(")")
          .toString();
	  	boolean isChlStopped = false;
	  	if (status == -1) {
	  		if (startChl(channelName) != 0){
	  		  System.err.println("Can not get the channel's status!");
	  		  return false;
	  		}
	  		// The status is re-read so the stop decision below uses the current value. It may
	  		// still be -1, which then leads to a forced stop.
	  		status = getChlStatus(channelName);
	  	}
	  	// 6: channel stopped
	  	if (status != 6){
	  	  // stopChl returns true on success, and also when MQ reports reason code 4064.
	  	  isChlStopped = stopChl(channelName,true);
	  	}
	  	else {
	  	  isChlStopped = true;
	  	}
	  	// A false value here means stopChl failed, so false is returned without sending the
	  	// change.
	  	if (isChlStopped){
	  	  try {
            // change channel
            request = new PCFMessage(MQConstants.MQCMD_CHANGE_CHANNEL);
            request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, channelName);
            request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE, MQConstants.MQCHT_SENDER);
            // An empty description or transmission queue name is left out, so the channel keeps
            // its current value. A null string throws NullPointerException, which leaves the
            // method because only IOException and MQException are caught.
            if (!channelDesc.equals(""))
              request.addParameter(MQConstants.MQCACH_DESC, channelDesc);
        	  request.addParameter(MQConstants.MQCACH_CONNECTION_NAME, connection_name);
        	  if (!xmitQName.equals(""))
        	    request.addParameter(MQConstants.MQCACH_XMIT_Q_NAME, xmitQName);
            responses = agent.send(request);
        }
        catch (IOException ie) {
            ie.printStackTrace();
            return false;
        }
        catch (MQException me) {
            me.printStackTrace();
            return false;
        }
	  	}
	  	// True means the channel was stopped and the change command was sent without an exception.
	  	return isChlStopped;
	  }	  

	  /**
	   * Changes a receiver channel with the same check, start, stop and change sequence as
	   * changeSenderChl. Besides name and type, only the description is sent, and only when it is
	   * non-empty.
	   */
	  public boolean changeReceiverChl(String channelName, String channelDesc) {
	  	int status = getChlStatus(channelName);
	  	boolean isChlStopped = false;
	  	if (status == -1) {
	  		if (startChl(channelName) != 0){
	  		  System.err.println("Can not get the channel's status!");
	  		  return false;
	  		}
	  		status = getChlStatus(channelName);
	  	}
	  	// 6 is the stopped status. Any other value, -1 included, leads to a forced stop first.
	  	if (status != 6){
	  	  isChlStopped = stopChl(channelName,true);
	  	}
	  	else {
	  	  isChlStopped = true;
	  	}
	  	if (isChlStopped){
	  	  try {
            request = new PCFMessage(MQConstants.MQCMD_CHANGE_CHANNEL);
            request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, channelName);
            request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE, MQConstants.MQCHT_RECEIVER);
            if (!channelDesc.equals(""))
              request.addParameter(MQConstants.MQCACH_DESC, channelDesc);
            responses = agent.send(request);

        }
        catch (IOException ie) {
            ie.printStackTrace();
            return false;
        }
        catch (MQException me) {
            me.printStackTrace();
            return false;
        }
	  	}
	  	return isChlStopped;
	  }
	  

	  /**
	   * Server-channel counterpart of changeSenderChl. It uses the same stop-before-change
	   * sequence, the same host(port) connection name and the same skipping of an empty
	   * description or transmission queue.
	   */
	  public boolean changeSvrChl(String channelName, String channelDesc, String hostAddress, String port, String xmitQName) {
	  	int status = getChlStatus(channelName);
	  	String connection_name = new StringBuffer()
          .append(hostAddress)
          .append("(")
          .append(port)
          .append(")")
          .toString();
	  	boolean isChlStopped = false;
	  	if (status == -1) {
	  		if (startChl(channelName) != 0){
	  		  System.err.println("Can not get the channel's status!");
	  		  return false;
	  		}
	  		status = getChlStatus(channelName);
	  	}
	  	if (status != 6){
	  	  isChlStopped = stopChl(channelName,true);
	  	}
	  	else {
	  	  isChlStopped = true;
	  	}
	  	if (isChlStopped){
	  	  try {
            request = new PCFMessage(MQConstants.MQCMD_CHANGE_CHANNEL);
            request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, channelName);
            request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE, MQConstants.MQCHT_SERVER);
            if (!channelDesc.equals(""))
              request.addParameter(MQConstants.MQCACH_DESC, channelDesc);
        	  request.addParameter(MQConstants.MQCACH_CONNECTION_NAME, connection_name);
        	  if (!xmitQName.equals(""))
        	    request.addParameter(MQConstants.MQCACH_XMIT_Q_NAME, xmitQName);
            responses = agent.send(request);
        }
        catch (IOException ie) {
            ie.printStackTrace();
            return false;
        }
        catch (MQException me) {
            me.printStackTrace();
            return false;
        }
	  	}
	  	return isChlStopped;
	  }
	  

	  /**
	   * Requester-channel variant with the same stop-before-change sequence. It sends the optional
	   * description and the host(port) connection name; no transmission queue is set for this
	   * channel type.
	   */
	  public boolean changeReqChl(String channelName, String channelDesc, String hostAddress, String port) {
	  	int status = getChlStatus(channelName);
	  	String connection_name = new StringBuffer()
          .append(hostAddress)
          .append("(")
          .append(port)
          .append(")")
          .toString();
	  	boolean isChlStopped = false;
	  	if (status == -1) {
	  		if (startChl(channelName) != 0){
	  		  System.err.println("Can not get the channel's status!");
	  		  return false;
	  		}
	  		status = getChlStatus(channelName);
	  	}
	  	if (status != 6){
	  	  isChlStopped = stopChl(channelName,true);
	  	}
	  	else {
	  	  isChlStopped = true;
	  	}
	  	if (isChlStopped){
	  	  try {
            request = new PCFMessage(MQConstants.MQCMD_CHANGE_CHANNEL);
            request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, channelName);
            request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE, MQConstants.MQCHT_REQUESTER);
            if (!channelDesc.equals(""))
              request.addParameter(MQConstants.MQCACH_DESC, channelDesc);
        	  request.addParameter(MQConstants.MQCACH_CONNECTION_NAME, connection_name);
            responses = agent.send(request);
        }
        catch (IOException ie) {
            ie.printStackTrace();
            return false;
        }
        catch (MQException me) {
            me.printStackTrace();
            return false;
        }
	  	}
	  	return isChlStopped;
	  }
	  


	  /**
	   * Server-connection channel variant that, like changeReceiverChl, sends only the optional
	   * description once the channel is stopped.
	   */
	  public boolean changeSvrConnChl(String channelName, String channelDesc) {
	  	int status = getChlStatus(channelName);
	  	boolean isChlStopped = false;
	  	if (status == -1) {
        if (startChl(channelName) != 0){
	  		  System.err.println("Can not get the channel's status!");
	  		  return false;
	  		}
	  		status = getChlStatus(channelName);
	  	}
	  	if (status != 6){
	  	  isChlStopped = stopChl(channelName,true);
	  	}
	  	else {
	  	  isChlStopped = true;
	  	}
	  	if (isChlStopped){
	  	  try {
            request = new PCFMessage(MQConstants.MQCMD_CHANGE_CHANNEL);
            request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, channelName);
            request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE, MQConstants.MQCHT_SVRCONN);
            if (!channelDesc.equals(""))
              request.addParameter(MQConstants.MQCACH_DESC, channelDesc);
            responses = agent.send(request);
        }
        catch (IOException ie) {
            ie.printStackTrace();
            return false;
        }
        catch (MQException me) {
            me.printStackTrace();
            return false;
        }
	  	}
	  	return isChlStopped;
	  }


	  
	  /**
	   * Returns the channel status from the first status reply, or -1 on any failure; callers
	   * compare it with 6 (stopped) and 3 (running). The reply goes into a local array, not the
	   * responses field, so inquireChannel can call this inside its loop without losing its own
	   * replies. The shared request field is still overwritten.
	   */
	  public int getChlStatus(String channelName) {
	  	 // Stays -1 unless a reply is parsed; the cast below expects the parameter value to be an
	  	 // Integer.
	  	 Integer status = new Integer(-1);	  	
	  	 try {
	  		PCFMessage[] responses_status;
	  	  // inquire channel status
	  	  request = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL_STATUS);
          request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, channelName );
          responses_status  = agent.send(request);
          // Only responses_status[0] is read; any further replies are ignored.
          status= (Integer) responses_status[0].getParameterValue(MQConstants.MQIACH_CHANNEL_STATUS);
        }
        catch (MQException mqexception) {
          // Reason code 3065 returns -1 with no stack trace. Every other MQException is printed
          // first and also yields -1.
          if( mqexception.reasonCode == 3065 ) {
        	  return -1;
          } else {
        	  mqexception.printStackTrace();
              return -1;        	  
          }
        }
        catch (Exception e) {
        	e.printStackTrace();
              return -1;        	  
        }
        return status.intValue();
	  }
	  

	  /**
	   * Stops a channel, using MQMODE_FORCE when isForce is true and MQMODE_QUIESCE otherwise.
	   * Returns true once send returns, and false on IOException or on an MQException. Reason code
	   * 4064 is the exception: it also counts as success, and the change methods rely on this
	   * result to decide whether to send their change.
	   */
	  public boolean stopChl(String channelName,boolean isForce) {
	  	try {
        request = new PCFMessage(MQConstants.MQCMD_STOP_CHANNEL);
        request.addParameter( MQConstants.MQCACH_CHANNEL_NAME, channelName);
        if (isForce)
          request.addParameter( MQConstants.MQIACF_MODE, MQConstants.MQMODE_FORCE);
        else
        	request.addParameter( MQConstants.MQIACF_MODE, MQConstants.MQMODE_QUIESCE);
        responses = agent.send(request);
      }
      catch (IOException ie) {
      	ie.printStackTrace();
        return false;
      }
      catch (MQException e) {
      	e.printStackTrace();
    	if (e.reasonCode == 4064)
    			return true;
        return false;
      }
      return true;
	  }


	  /**
	   * Returns 0 on success, the reason code for an MQException, or -1 for any other exception.
	   * The change methods and activateChl treat any non-zero result as failure, while
	   * createReceiverChl and createReqChl ignore it.
	   */
	  public int startChl(String channelName) {
       int result= 0;
       try {
       	request = new PCFMessage(MQConstants.MQCMD_START_CHANNEL);
        request.addParameter( MQConstants.MQCACH_CHANNEL_NAME, channelName);
        responses = agent.send(request);
       } catch (Exception e){
       	e.printStackTrace();
       	if (!( e instanceof MQException)) 
       		return -1;
       	result = ((MQException) e).reasonCode;
       }
       return result;
	  	}
	  
	
        /**
         * Creates a local queue. Persistence and transmission usage are added only when true, so
         * false leaves the queue manager's defaults. Any exception gives false, so an existing
         * queue counts as a failure.
         */
        public boolean createLocalQueue(String queueName, boolean isTransmission,boolean isPersistent ){
         try {
          // create queue
          request = new PCFMessage(MQConstants.MQCMD_CREATE_Q);
          request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
          request.addParameter(MQConstants.MQIA_Q_TYPE, MQConstants.MQQT_LOCAL);
          if(isPersistent )
             request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE, MQConstants.MQPER_PERSISTENT);
          if (isTransmission)
        	  request.addParameter(MQConstants.MQIA_USAGE, MQConstants.MQUS_TRANSMISSION);


          responses = agent.send(request);
        }
     catch( MQException me ) {
        // An existing object prints a message naming the queue. Any other MQ reason code returns
        // false with nothing printed.
        if( me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS ) {
              System.out.println( queueName +"队列已经存在！");
       }
         return false;
         }
       catch (Exception e) {
         e.printStackTrace();
         return false;
         }
      return true;
     }

        /**
         * Creates a local queue set up for triggering. Trigger control is always set on or off,
         * and the trigger type, initiation queue and process name are always sent; trigger data is
         * sent only when non-empty. The process can be defined with createProcess, and
         * activateTrigger can switch triggering later.
         */
        public boolean createLocalQueue(String queueName, boolean isTransmission,boolean isPersistent ,boolean triggerControl, int triggerType,String triggerData, String initQName,String processName){
         try {
          request = new PCFMessage(MQConstants.MQCMD_CREATE_Q);
          request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
          request.addParameter(MQConstants.MQIA_Q_TYPE, MQConstants.MQQT_LOCAL);
          if(isPersistent )
             request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE, MQConstants.MQPER_PERSISTENT);
          if (isTransmission)
        	  request.addParameter(MQConstants.MQIA_USAGE, MQConstants.MQUS_TRANSMISSION);
          if (triggerControl)
          {
        	  request.addParameter(MQConstants.MQIA_TRIGGER_CONTROL,MQConstants.MQTC_ON);
          }
          else
          {
        	  request.addParameter(MQConstants.MQIA_TRIGGER_CONTROL,MQConstants.MQTC_OFF);
          }
          // triggerType is passed through unchanged as the MQ trigger type value.
          request.addParameter(MQConstants.MQIA_TRIGGER_TYPE,triggerType);
          if(!triggerData.equals(""))
           request.addParameter(MQConstants.MQCA_TRIGGER_DATA,triggerData);
          request.addParameter(MQConstants.MQCA_INITIATION_Q_NAME,initQName);
          request.addParameter(MQConstants.MQCA_PROCESS_NAME,processName);
          
          responses = agent.send(request);
        }
     catch( MQException me ) {
        if( me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS ) {
              System.out.println( queueName +"队列已经存在！");
       }
         return false;
         }
       catch (Exception e) {
         e.printStackTrace();
         return false;
         }
      return true;
     }

     /**
      * Creates a remote queue definition naming remoteQName on remoteQMgrName, reached through
      * xmitQName. Persistence is added only when true, and errors are handled as in
      * createLocalQueue.
      */
     public boolean createRemoteQueue(String queueName, String remoteQName, String remoteQMgrName, String xmitQName,boolean isPersistent ){
         try {
         	request = new PCFMessage(MQConstants.MQCMD_CREATE_Q);

          request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
          request.addParameter(MQConstants.MQIA_Q_TYPE, MQConstants.MQQT_REMOTE);
          if(isPersistent)
             request.addParameter(MQConstants.MQIA_DEF_PERSISTENCE, MQConstants.MQPER_PERSISTENT);
          request.addParameter(MQConstants.MQCA_REMOTE_Q_NAME, remoteQName);
          request.addParameter(MQConstants.MQCA_REMOTE_Q_MGR_NAME, remoteQMgrName);
          request.addParameter(MQConstants.MQCA_XMIT_Q_NAME,xmitQName);
          responses = agent.send(request);
        }
       catch( MQException me ) {
          if( me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS ) {
                System.out.println( queueName +"队列已经存在！");
         } 
           return false;
           }
       catch (Exception e) {
       	   e.printStackTrace();      
           return false;
           }
       return true;
     }


        /**
         * Delegates with discInterval -1, which the six-argument form treats as "send no
         * disconnect interval".
         */
        public boolean createSenderChl(String chlName,String chlDesc,String address,String port,String xmitName){
          	if (createSenderChl(chlName,chlDesc,address,port,xmitName,-1))
            return true;
            else
          	return false;
        }

        /**
         * Creates a sender channel with connection name address(port), so "mqhost" and "1414" give
         * "mqhost(1414)", and with the given transmission queue. The channel is not started here,
         * unlike in createReceiverChl and createReqChl. An existing channel gives false with a
         * printed message, and any other failure also gives false.
         */
        public boolean createSenderChl(String chlName,String chlDesc,String address,String port,String xmitName,int discInterval){
         	 String connName = new StringBuffer()
               .append(address)
               .append("(")
               .append(port)
               .append(")")
               .toString();
	         try {
		   	      // create channel
		   	      request = new PCFMessage(MQConstants.MQCMD_CREATE_CHANNEL);
        	    request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,chlName);
        	    request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,MQConstants.MQCHT_SENDER);
        	    if (!chlDesc.equals(""))
        	        request.addParameter(MQConstants.MQCACH_DESC, chlDesc);
        	    request.addParameter(MQConstants.MQCACH_CONNECTION_NAME,connName);
        	    request.addParameter(MQConstants.MQCACH_XMIT_Q_NAME,xmitName);
              // -1 means the disconnect interval is left out; any other value, 0 included, is sent
              // as given.
              if (discInterval != -1)
             	  request.addParameter(MQConstants.MQIACH_DISC_INTERVAL,discInterval);
        	    responses = agent.send(request);
	         }catch( MQException me ) {
	            if( me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS ) {
	                System.out.println( chlName +"通道已经存在！");
	            } 
                return false;
          }       
		      catch (Exception e) {
       			e.printStackTrace();      
       			return false;
       		}
	       return true;
       }

	  /**
	   * Creates a receiver channel with an optional description and then starts it. The start
	   * result is ignored, so true only means the create command succeeded.
	   */
	  public boolean createReceiverChl(String chlName,String chlDesc){
		  try {
		      request = new PCFMessage(MQConstants.MQCMD_CREATE_CHANNEL);
       	  request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,chlName);
       	  request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,MQConstants.MQCHT_RECEIVER);
       	  if (!chlDesc.equals(""))
       	      request.addParameter(MQConstants.MQCACH_DESC, chlDesc);
       	  responses = agent.send(request);
          // Runs only if the create send did not throw. startChl catches its own failures, so a
          // failed start is printed there and does not change the result here.
          startChl(chlName);
	      }catch( MQException me ) {
           if( me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS ) {
               System.out.println( chlName +"通道已经存在！");
           } 
               return false;
          }       
		      catch (Exception e) {
      			e.printStackTrace();      
      			return false;
      		}
	       return true;
       }
     

       /**
        * Requester counterpart: creates the channel with connection name address(port), then
        * starts it, again ignoring the start result.
        */
       public boolean createReqChl(String chlName,String chlDesc,String address,String port){
         	String connName = new StringBuffer()
              .append(address)
              .append("(")
              .append(port)
              .append(")")
              .toString();
	         try {
		   	      request = new PCFMessage(MQConstants.MQCMD_CREATE_CHANNEL);
        	    request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,chlName);
        	    request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,MQConstants.MQCHT_REQUESTER);
        	    if (!chlDesc.equals(""))
        	        request.addParameter(MQConstants.MQCACH_DESC, chlDesc);
        	    request.addParameter(MQConstants.MQCACH_CONNECTION_NAME,connName);
        	    responses = agent.send(request);
              startChl(chlName);
 	       }catch( MQException me ) {
	            if( me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS ) {
	                System.out.println( chlName +"通道已经存在！");
	            } 
                return false;
          }       
		      catch (Exception e) {
       			e.printStackTrace();      
       			return false;
       		}
	      return true;
       }
        /**
         * Creates a server-connection channel with an optional description. It is not started, and
         * errors are handled as in the other create methods.
         */
        public boolean createSvrConnChl(String chlName,String chlDesc){
		      try {
		      	request = new PCFMessage(MQConstants.MQCMD_CREATE_CHANNEL);
       	    request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,chlName);
       	    if (!chlDesc.equals(""))
       	        request.addParameter(MQConstants.MQCACH_DESC, chlDesc);
       	    request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,MQConstants.MQCHT_SVRCONN);
       	    responses = agent.send(request);
	   		} catch( MQException me ) {
	            if( me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS ) {
	                System.out.println( chlName +"通道已经存在！");
	            } 
                return false;
            }       
			catch (Exception e) {
       			e.printStackTrace();      
       			return false;
       		}
	    return true;
      }
        
		 
		 
		 /**
		  * Delegates with discInterval -1, so no disconnect interval is sent.
		  */
		 public boolean createSvrChl(String chlName,String chlDesc,String address,String port,String xmitName){
         	 if (createSvrChl(chlName,chlDesc,address,port,xmitName,-1))
 	         return true;
 	          else
 	         return false;
		 }
		  
       /**
        * Server-channel counterpart of the six-argument createSenderChl. It uses the same
        * address(port) connection name, transmission queue and -1 sentinel for the disconnect
        * interval, and it does not start the channel.
        */
       public boolean createSvrChl(String chlName,String chlDesc,String address,String port,String xmitName,int discInterval){
         	 String connName = new StringBuffer()
               .append(address)
               .append("(")
               .append(port)
               .append(")")
               .toString();
	         try {
		         request = new PCFMessage(MQConstants.MQCMD_CREATE_CHANNEL);
        	    request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,chlName);
        	    request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,MQConstants.MQCHT_SERVER);
        	    if (!chlDesc.equals(""))
        	        request.addParameter(MQConstants.MQCACH_DESC, chlDesc);
        	    request.addParameter(MQConstants.MQCACH_CONNECTION_NAME,connName);
        	    request.addParameter(MQConstants.MQCACH_XMIT_Q_NAME,xmitName);
              if (discInterval != -1)
             	  request.addParameter(MQConstants.MQIACH_DISC_INTERVAL,discInterval);
        	    responses = agent.send(request);
	         }catch( MQException me ) {
	            if( me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS ) {
	                System.out.println( chlName +"通道已经存在！");
	            } 
                return false;
          }       
		      catch (Exception e) {
       			e.printStackTrace();      
       			return false;
       		}
	       return true;
       }

       /**
        * Deletes a queue. MQPO_YES is added under MQIACF_PURGE only when isPurge is true;
        * otherwise no purge option is sent. Any exception gives false.
        */
       public boolean deleteQueue(String queueName, boolean isPurge) {
       	try {
   		    // delete queue
   		    request = new PCFMessage(MQConstants.MQCMD_DELETE_Q);
   		    request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
       	  if (isPurge)
       		  request.addParameter(MQConstants.MQIACF_PURGE, MQConstants.MQPO_YES);
       	  responses = agent.send(request);
		  } catch (Exception e){
   			e.printStackTrace();
   			return false;
   		}
	    return true;
       }

       
       /**
        * Force-stops the channel and then deletes it. The stop result is ignored, so even a failed
        * stop goes on to the delete, and only a failure of the delete itself gives false.
        */
       public boolean deleteChl(String chlName) {
       	try {
       		stopChl(chlName, true );
   		    // delete channel
   		    request = new PCFMessage(MQConstants.MQCMD_DELETE_CHANNEL);
   		    request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
       	    responses = agent.send(request);
   		} catch (Exception e){
	 		e.printStackTrace();
		    return false;
		}
		return true;
      }


       /**
        * The queue manager is disconnected if connMQ opened one, and the pool token is removed.
        */
       public boolean disconnMQ() {
       	try {
       		if( mqqueuemanager != null ) {
       		    mqqueuemanager.disconnect();
		        }
       	} catch (Exception e){
   		    e.printStackTrace();
   		    return false;
   	    } finally {
   	    	// Runs even when disconnect throws, so a token that was taken is released. Clearing
   	    	// the field keeps a second disconnMQ from removing the token again.
   	    	if (token != null) {
   	    		MQEnvironment.removeConnectionPoolToken(token);
   	    		token = null;
   	    	}
   	    }
	    return true;
       }


       
       /**
        * Lists local and remote queues whose names start with queueName; "APP" becomes the pattern
        * "APP*" and an empty name becomes "*". queueType is sent as the raw MQ queue type. Each
        * kept queue becomes a Hashtable of string values; other queue types and names starting
        * with SYSTEM, AMQ or MQAI are skipped. Null means an error and an empty Vector means no
        * match.
        */
       public Vector inquireQueue(String queueName,int queueType){
        String qn = "" ;
        if (!queueName.equals(""))
      	  qn = new StringBuffer().append(qn).append(queueName).append("*").toString();
        else
      	  qn = "*";

      	  Vector queueAttrs = new Vector();
         try {
      	    // inquire queue
      	    request = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q);
            request.addParameter(MQConstants.MQCA_Q_NAME, qn);
            request.addParameter(MQConstants.MQIA_Q_TYPE, queueType);
            // attributes requested for each queue
            int [] requestParameters = new int []
                                                 {MQConstants.MQCA_Q_NAME, MQConstants.MQIA_Q_TYPE, MQConstants.MQIA_DEF_PERSISTENCE, MQConstants.MQIA_USAGE, MQConstants.MQIA_CURRENT_Q_DEPTH, MQConstants.MQCA_REMOTE_Q_NAME, MQConstants.MQCA_REMOTE_Q_MGR_NAME, MQConstants.MQCA_XMIT_Q_NAME};
                request.addParameter(MQConstants.MQIACF_Q_ATTRS, requestParameters);

            responses = agent.send(request);



            for (int i = 0; i < responses.length; i++) {
              String name = responses[i].getStringParameterValue(MQConstants.MQCA_Q_NAME);
              int type = responses[i].getIntParameterValue(MQConstants.MQIA_Q_TYPE);
              int persistent = responses[i].getIntParameterValue(MQConstants.MQIA_DEF_PERSISTENCE);
              String qDepth = "";
              Hashtable qAttr = new Hashtable();
              // Local entries hold name, type, persistent, depth and usage. Numbers are stored as
              // decimal strings, so a depth of 12 becomes "12".
              if (type == MQConstants.MQQT_LOCAL){
              	int depth = responses[i].getIntParameterValue( MQConstants.MQIA_CURRENT_Q_DEPTH);
              	int usage = responses[i].getIntParameterValue( MQConstants.MQIA_USAGE);
              	if (name.startsWith("SYSTEM") || name.startsWith("AMQ") || name.startsWith("MQAI"))
              	 	continue;
                qAttr.put("name",name);
                qAttr.put("type",Integer.toString(type));
                qAttr.put("persistent",Integer.toString(persistent));
                qAttr.put("depth",Integer.toString(depth));
                qAttr.put("usage",Integer.toString(usage));
                queueAttrs.add(qAttr);
              } else if (type == MQConstants.MQQT_REMOTE){
              	String remoteQName = responses[i].getStringParameterValue( MQConstants.MQCA_REMOTE_Q_NAME);
              	String remoteQM = responses[i].getStringParameterValue( MQConstants.MQCA_REMOTE_Q_MGR_NAME);
              	String xmitQName = responses[i].getStringParameterValue( MQConstants.MQCA_XMIT_Q_NAME);
              	if (name.startsWith("SYSTEM") || name.startsWith("AMQ") || name.startsWith("MQAI"))
              	 	continue;
                qAttr.put("name",name);
                qAttr.put("type",Integer.toString(type));
                qAttr.put("persistent",Integer.toString(persistent));
                qAttr.put("remoteQName",remoteQName);
                qAttr.put("remoteQM",remoteQM);
                qAttr.put("xmitQName",xmitQName);
                queueAttrs.add(qAttr);
              }
            }
            return queueAttrs;
          }
          catch(PCFException pcfe) {
          	System.err.println("Error in response: ");
          	// On a PCF error the exception source holds the reply messages; each is printed before
          	// null is returned.
          	PCFMessage[] responses = (PCFMessage[]) pcfe.exceptionSource;
          	for(int i=0; i<responses.length; i++)
          	{
          		System.err.println(responses[i]);
          	}
          	pcfe.printStackTrace();
          	return null;
          }
          catch(MQException mqe) {
          	mqe.printStackTrace();
          	return null;
          }
          catch(IOException ioe) {
        	  System.err.println(ioe);
        	  return null;
          }
       }

       
       /**
        * Lists queue names matching queueName plus "*", or "*" when queueName is empty. queueType
        * is this class's own code, mapped below, not an MQ constant. Names come from the name list
        * in the first reply, with no system-name filter. Returns null on failure.
        */
       public Vector inquireQNames(String queueName,int queueType){
      	  Vector qNames = new Vector();
      	  // map the caller's type code to an MQ queue type
      	  int qType;
      	  // For example, 1 selects local queues and 2 remote queues, while 0 or any other value,
      	  // such as 7, selects all queues.
      	  switch (queueType){
      	  	case 0:	// MQQT_ALL(all queues)
      	  		qType = MQConstants.MQQT_ALL; break;
      	  	case 1: // MQQT_LOCAL(Local queues)
      	  		qType = MQConstants.MQQT_LOCAL; break;
      	  	case 2: // MQQT_REMOTE(Remote queues)
      	  		qType = MQConstants.MQQT_REMOTE; break;
      	  	default:
      	  		qType = MQConstants.MQQT_ALL;
      	  }

        if (!queueName.equals(""))
      	  queueName = new StringBuffer().append(queueName).append("*").toString();
        else 
          queueName = "*";

        try {
   		  // inquire queue names
   		  request = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q_NAMES);
   		  request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
   		  request.addParameter(MQConstants.MQIA_Q_TYPE, qType);
          responses = agent.send(request);
          String[] qNameStrs = (String[]) responses[0].getParameterValue(MQConstants.MQCACF_Q_NAMES);
          for (int i = 0; i < qNameStrs.length; i++) {
            String name = qNameStrs[i];
            qNames.add(name);
          }
          return qNames;
		} catch(PCFException pcfe) {
      	  System.err.println("Error in response: ");
      	  PCFMessage[] responses = (PCFMessage[]) pcfe.exceptionSource;
      	  for(int i=0; i<responses.length; i++)
      	  {
          	System.err.println(responses[i]);
          }
          pcfe.printStackTrace();
          return null;
        }
        catch(MQException mqe) {
      	  mqe.printStackTrace();
      	  return null;
        }
        catch(IOException ioe) {
          System.err.println(ioe);
          return null;
        }
      }

     /**
      * Lists channel names for chlName and chlType exactly as given; no "*" is appended and no
      * prefix filter is applied. Returns null when the first reply has no name list, or on any
      * failure.
      */
     public Vector inquireChlNames(String chlName,int chlType){
      	  Vector chlNames = new Vector();
          try {
   	         // inquire channel names
   	         request = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL_NAMES);
   	         request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
   	         request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,chlType);
             responses = agent.send(request);
             String[] chlNameStrs = (String[]) responses[0].getParameterValue(MQConstants.MQCACH_CHANNEL_NAMES);
             if (chlNameStrs == null)
                return null;
             for (int i = 0; i < chlNameStrs.length; i++) {
             	 String name = chlNameStrs[i];
                 chlNames.add(name);
              }
              return chlNames;
	      }         catch(PCFException pcfe) {
          System.err.println("Error in response: ");
          PCFMessage[] responses = (PCFMessage[]) pcfe.exceptionSource;
          for(int i=0; i<responses.length; i++)
          {
          	System.err.println(responses[i]);
          }
          pcfe.printStackTrace();
          return null;
        }
        catch(MQException mqe) {
          mqe.printStackTrace();
          return null;
        }
        catch(IOException ioe) {
          System.err.println(ioe);
          return null;
        }
      }

      /**
       * Reports current channel instances whose names start with chlName ("*" when empty). Each is
       * a Hashtable with name, type, connName, xmitQName and status strings; names starting with
       * SYSTEM, AMQ or MQAI are skipped. Returns null on failure.
       */
      public Vector inquireChannelStatus(String chlName,int chlType){
          String chlN = "" ;
          if (!chlName.equals(""))
        	  chlN = new StringBuffer().append(chlN).append(chlName).append("*").toString();
          else
        	  chlN = "*";
        	  Vector chlAttrs = new Vector();
           try {
        	      request = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL_STATUS);
                request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlN);
                // only current channel instances
                request.addParameter( MQConstants.MQIACH_CHANNEL_INSTANCE_TYPE, MQConstants.MQOT_CURRENT_CHANNEL );
                responses = agent.send(request);



              for (int i = 0; i < responses.length; i++) {
                String name = responses[i].getStringParameterValue(MQConstants.MQCACH_CHANNEL_NAME);
                int type = responses[i].getIntParameterValue(MQConstants.MQIACH_CHANNEL_TYPE);
                // The numeric MQ channel status; elsewhere in this class 3 is treated as running
                // and 6 as stopped.
                int status = responses[i].getIntParameterValue(MQConstants.MQIACH_CHANNEL_STATUS);
                String connName = "";
                String xmitQName="";
              	connName = responses[i].getStringParameterValue( MQConstants.MQCACH_CONNECTION_NAME);
              	xmitQName = responses[i].getStringParameterValue( MQConstants.MQCACH_XMIT_Q_NAME);
              	if (name.startsWith("SYSTEM") || name.startsWith("AMQ") || name.startsWith("MQAI"))
              	 	continue;
              	Hashtable cAttr = new Hashtable();
                cAttr.put("name",name);
                cAttr.put("type",Integer.toString(type));
                cAttr.put("connName",connName);
                cAttr.put("xmitQName",xmitQName);
                cAttr.put("status",Integer.toString(status));
                chlAttrs.add(cAttr);
              }
              return chlAttrs;
            }
            catch(PCFException pcfe) {
              System.err.println("Error in response: ");
              PCFMessage[] responses = (PCFMessage[]) pcfe.exceptionSource;
              for(int i=0; i<responses.length; i++)
              {
              	System.err.println(responses[i]);
              }
              pcfe.printStackTrace();
              return null;
            }
            catch(MQException mqe) {
              mqe.printStackTrace();
              return null;
            }
            catch(IOException ioe) {
              System.err.println(ioe);
              return null;
            }
          }

       /**
        * Lists channel definitions of type chlType together with each channel's current status.
        * With isFullName false the name is a prefix, so "SDR" becomes "SDR*"; with isFullName true
        * it must match exactly. An empty name becomes "*" with no second "*" added. Returns null
        * if send gives null or on failure.
        */
       public Vector inquireChannel(String chlName,int chlType,boolean isFullName){
              Vector chlAttrs = new Vector();
              if (chlName.equals(""))
                 chlName = "*";
              if (!isFullName && !chlName.equals("*"))
                  chlName = new StringBuffer().append(chlName).append("*").toString();
              try {
            	  // inquire channel
            	  request = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL);
                  request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, chlName);
                  request.addParameter(MQConstants.MQIACH_CHANNEL_TYPE,chlType);
                  responses = agent.send(request);
                int responsesLength=0;
                 if (responses == null)
                   return null;
                   
                 responsesLength = responses.length;
                 for (int i = 0; i < responsesLength; i++) {
                  String name = responses[i].getStringParameterValue(MQConstants.MQCACH_CHANNEL_NAME);
                  int type = responses[i].getIntParameterValue(MQConstants.MQIACH_CHANNEL_TYPE);
                  String desc = responses[i].getStringParameterValue(MQConstants.MQCACH_DESC);
                  String connName = "";
                  String host = "";
                  String port = "";
                  String xmitQName="";
                  int status = -1;
                  // sender, server and requester channels carry a connection name
                  if (type == MQConstants.MQCHT_SENDER || type == MQConstants.MQCHT_SERVER || type == MQConstants.MQCHT_REQUESTER){
                  	connName = responses[i].getStringParameterValue( MQConstants.MQCACH_CONNECTION_NAME);
                  	// Splits the connection name at the first "(" and ")". "mqhost(1414)" gives
                  	// start 6 and end 11, so the host is "mqhost" and the port "1414". Without "("
                  	// the whole value is the host and the port stays "".
                  	int start = connName.indexOf("(");
                  	int end = connName.indexOf(")");
                  	if (start == -1)
                  		host = connName;
                  	else{
                  		host = connName.substring(0,start);
                  		port = connName.substring(start+1,end);
                  	}
                  	// Requester channels are not asked for a transmission queue, so xmitQName
                  	// stays "" for them.
                  	if (type != MQConstants.MQCHT_REQUESTER)
                   	xmitQName = responses[i].getStringParameterValue( MQConstants.MQCACH_XMIT_Q_NAME);
               	}
               	// The name filter runs after parsing, so system channels are parsed but never
               	// added or status-checked.
               	if (name.startsWith("SYSTEM") || name.startsWith("AMQ") || name.startsWith("MQAI"))
              	 	continue;
              	Hashtable cAttr = new Hashtable();
              	cAttr.put("name",name);
              	cAttr.put("type",Integer.toString(type));
              	cAttr.put("desc",desc);
              	cAttr.put("connName",connName);
              	cAttr.put("host",host);
              	cAttr.put("port",port);
              	cAttr.put("xmitQName",xmitQName);
              	// One extra status inquiry per kept channel. A channel with no status gets "-1".
              	// getChlStatus keeps its reply in a local array, so the responses array this loop
              	// walks is left intact.
              	status = getChlStatus(name);
                cAttr.put("status",Integer.toString(status));                
              	chlAttrs.add(cAttr);
              }
              return chlAttrs;
            }
            catch(PCFException pcfe) {
              System.err.println("Error in response: ");
              PCFMessage[] responses = (PCFMessage[]) pcfe.exceptionSource;
              for(int i=0; i<responses.length; i++)
              {
              	System.err.println(responses[i]);
              }
              pcfe.printStackTrace();
              return null;
            }
            catch(MQException mqe) {
              mqe.printStackTrace();
              return null;
            }
            catch(IOException ioe) {
              System.err.println(ioe);
              return null;
            }
       }

       /**
        * Creates a process definition with application type pType and application id pId;
        * createLocalQueue's trigger form can name it as its process. An existing process gives
        * false with a printed message, and any other failure also gives false.
        */
       public boolean createProcess(String pName, int pType, String pId){
         try {
              // create process
              request = new PCFMessage( MQConstants.MQCMD_CREATE_PROCESS);
              request.addParameter( MQConstants.MQCA_PROCESS_NAME,pName);
              request.addParameter( MQConstants.MQIA_APPL_TYPE,pType);
              request.addParameter( MQConstants.MQCA_APPL_ID,pId);
              responses = agent.send(request);
          }
         catch( MQException me ) {
            if( me.reasonCode == MQConstants.MQRCCF_OBJECT_ALREADY_EXISTS ) {
                System.out.println( pName +"进程定义已经存在！");
            }
            return false;
         }
          catch (Exception e) {
            e.printStackTrace();
            return false;
         }
         return true;
       }

     /**
      * Turns triggering on or off for an existing local queue with a change-queue command. Any
      * exception gives false.
      */
     public boolean activateTrigger(String queueName, boolean triggerControl) {
       	try {
       	  request = new PCFMessage(MQConstants.MQCMD_CHANGE_Q);
       	  request.addParameter(MQConstants.MQCA_Q_NAME, queueName);
       	  request.addParameter(MQConstants.MQIA_Q_TYPE, MQConstants.MQQT_LOCAL );
          if (triggerControl)
       	     request.addParameter(MQConstants.MQIA_TRIGGER_CONTROL,MQConstants.MQTC_ON);
       	  else
       	     request.addParameter(MQConstants.MQIA_TRIGGER_CONTROL,MQConstants.MQTC_OFF);
       	  responses = agent.send(request);
   		  } catch (Exception e){
   			e.printStackTrace();
   			return false;
   		}
	    return true;
       }

       /**
        * Starts the channel unless getChlStatus reports 3 (running). Any other status, such as -1
        * or 6, leads to startChl. A non-zero start result prints a message naming the channel and
        * returns false.
        */
       public boolean activateChl(String chlName) {
       	  int status = getChlStatus(chlName);
          // 3: channel running
          if (status != 3){
         	  if (startChl(chlName )!=0){
         	  	System.out.println("不能启动通道！"+chlName);
              return false;
          	}
          }
          return true;
   	    }


        /**
         * Pings a channel and returns the reason code of the last reply, or 0 when there are no
         * replies. An MQException gives its reason code, and any other exception gives -1.
         */
        public int pingChannel(String chlName) {
          int queryResult = 0;
          try {
            // ping channel
            request = new PCFMessage(MQConstants.MQCMD_PING_CHANNEL);
           request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,chlName);
           responses = agent.send(request);
           for (int i = 0; i < responses.length; i++) {
             queryResult = responses[i].getReason();
           }
           return queryResult;
          }catch( Exception e ) {
             e.printStackTrace();
             queryResult = 4009; 
	    	  if( e instanceof MQException) {
	    		  return  ((MQException)e).reasonCode;
	    	  }     	  
             return -1;
          }       
        }
        
	      /**
	       * Resets with sequence number 1.
	       */
	      public int resetChl( String chlName ) {
          return resetChl( chlName, 1 );
        }
  
        /**
         * Sends PCF command 27 with the channel name and parameter 1514 set to the clamped
         * sequence number. Returns the last reply's reason code, an MQException reason code, or -1
         * for other exceptions.
         */
        public int resetChl( String chlName, int seqNum ) {
           int result = 0;
	       try {
	           // set parameters that make up message
                request = new PCFMessage(27);
                request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,chlName);
                // Clamps to 1..999999999: 0 or any negative value becomes 1, 1234567890 becomes
                // 999999999, and in-range values pass unchanged.
                if( seqNum < 1 ) {
                    seqNum = 1;
                } else if( seqNum > 999999999 ) {
                    seqNum = 999999999;
                }
                request.addParameter(1514,seqNum);
                responses = agent.send(request);
                for (int i = 0; i < responses.length; i++) {
                   result = responses[i].getReason();
                 }
		      }
	      	catch( Exception e ) {
		   		e.printStackTrace();
		 		if (!( e instanceof MQException)) 
		            return -1;
		        return ((MQException) e).reasonCode;
	    	}    
      		return result;
        }
      
        /**
         * Sends PCF command 39 with the channel name and parameter 1516 set to inDoubt. Results
         * come back as in resetChl.
         */
        public int resolveChl(String chlName, int inDoubt ){
           int result = 0;
  	       try {
                // resolve channel
                request = new PCFMessage(39);
               request.addParameter(MQConstants.MQCACH_CHANNEL_NAME,chlName);
               // 1: backout, 2: commit
               if( inDoubt != 1 &&
                       inDoubt != 2 ) {
                     // Any other value, for example 3, throws a plain Exception before anything is
                     // sent; this method's own catch turns it into -1.
                     throw new Exception( "复位参数错误！" );
                   }
                 request.addParameter( 1516, inDoubt );
                 responses = agent.send(request);
                 for (int i = 0; i < responses.length; i++) {
                   result = responses[i].getReason();
                 }
	         }
        	catch( Exception e ) {
           		e.printStackTrace();
         		if (!( e instanceof MQException)) 
       		        return -1;
     		    return ((MQException) e).reasonCode;
		     }    
     		return result;
        }

}
