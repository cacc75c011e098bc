package com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.mqi;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPoolToken;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;
import com.bralalio.resourceone.sdk.datachannel.log.logwriter.LogFileWriter;

import java.io.ByteArrayInputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Hashtable;

import org.apache.activemq.util.ClassLoadingAwareObjectInputStream;

/**
 * Wrapper for MQI operations, shielding the upper layers of the system from the MQ API.
 */
public class MQIProcessor {
  /** hostname to connect */
  private String hostName = "";
  /** transport mode */
  private String transport = "MQSeries";
  /** MQ channel, don't change it just use default. */
  private String channel = "DC.SVRCONN";
  /** name of the queue manager to connect and to process the queue's that going to use */
  private String queueMgr = "";
  /** port used for connecting to queue manager */
  private String port = "";
  /** a hash table that will hold the MQ properties */
  private Hashtable properties = null;
  private MQPoolToken token;
  private MQQueueManager mqqueuemanager;
  private MQQueue mqqueue;
  private MQGetMessageOptions gmo;
  private int waitInterval = 0;
  private boolean isKeepConn = false;

  /**
   * Read the connection parameters of the current node's link.
   * 
   */
  public MQIProcessor() {
    try {
      DCDirectoryNode currentNode = DCDirectoryManager.getCurrentDCNode();
      String linkName = DCConfigManager.getInstance().getCurrentLinkName();
      NodeLink link = currentNode.getLink(linkName);
      this.hostName = link.getHost();
      this.port = link.getPort();
      this.queueMgr = link.getQueueManager();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * construt the connector to some server.
   * 
   * @param hostName
   * @param port
   * @param queueMgr
   */
  public MQIProcessor(String hostName, String port, String queueMgr) {
    this.hostName = hostName;
    this.port = port;
    this.queueMgr = queueMgr;
  }

  /**
   * make connection to the queue manager by host name, port name and queue manager name.
   * 
   * @return If connect succeed, return true;<br>
   *         else return false.
   */
  public boolean connMQ() {
    properties = new Hashtable();
    try {
      properties.put("hostname", hostName.trim());
      properties.put("port", new Integer(port.trim()));
      properties.put("channel", channel.trim());
      properties.put("CCSID", new Integer(1381));
      properties.put("transport", transport);
      token = MQEnvironment.addConnectionPoolToken();
      mqqueuemanager = new MQQueueManager(queueMgr.trim(), properties);

      return true;
    } catch (NumberFormatException nfe) {
      System.err.println("Invalid port specification");
      nfe.printStackTrace();
      return false;
    } catch (NoClassDefFoundError error) {
      System.err.println("The classes in the MQ package cannot be loaded.");
      error.printStackTrace();
      return false;
    } catch (MQException mqe) {
      System.err.println("A MQException is found!");
      mqe.printStackTrace();
      return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Put text message to named queue, written as bytes.<br>
   * 
   * @param queueName : Queue Name
   * @param text : text message
   * 
   * @return boolean<br> 
   *         If put successfully returns true;<br>
   *         else return false.
   *         
   */
  public boolean putText(String queueName, String text) {
    return putText(queueName, text, true);
  }

  /**
   * Put text message to named queue.<br>
   * 
   * @param queueName : Queue Name 
   * @param text : text message 
   * @param isUseBytes : write the text as gb2312 bytes, or directly as a string.
   * 
   * @return boolean<br> 
   *         If put successfully returns true;<br>
   *         else return false.
   *         
   */
  public boolean putText(String queueName, String text, boolean isUseBytes) {
    LogFileWriter logWriter = new LogFileWriter(DCConfigManager.getInstance().getLogPath(),
                                                "MQIProcessor.putText", this);
    // open for output
    int openOptions = 16;
    try {
      closeQueue();
      mqqueue = mqqueuemanager.accessQueue(queueName.trim(), openOptions, null, null, null);
      MQMessage mqmessage = new MQMessage();
      mqmessage.characterSet = 1208;
      if (isUseBytes) {
        mqmessage.write(text.getBytes("gb2312"));
      } else {
        mqmessage.writeString(text);
      }
      mqqueue.put(mqmessage, new MQPutMessageOptions());
    } catch (MQException mqe) {
      mqe.printStackTrace();
      return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      logWriter.close();
    }
    return true;
  }

  /**
   * Put a serializable object to named queue.<br>
   * 
   * @param queueName : Queue Name
   * @param object : an serializable object
   * 
   * @return boolean<br> 
   *         If put successfully returns true;<br>
   *         else return false.
   * 
   */
  public boolean putObject(String queueName, Object object) {
    // open for output
    int openOptions = 16;
    try {
      closeQueue();
      mqqueue = mqqueuemanager.accessQueue(queueName.trim(), openOptions, null, null, null);
      MQMessage mqmessage = new MQMessage();
      mqmessage.characterSet = 1208;
      mqmessage.writeObject(object);
      mqqueue.put(mqmessage, new MQPutMessageOptions());
    } catch (MQException mqe) {
      mqe.printStackTrace();
      return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * Get text message from named queue, read as bytes.<br>
   * 
   * @param queueName : Queue Name
   * 
   * @return the message text; "2033" if no message arrived; null on error.
   *         
   */
  public String getText(String queueName) {
    return getText(queueName, true);
  }

  /**
   * Get text message from named queue.<br>
   * 
   * @param queueName : Queue Name
   * @param isUseBytes : read the message as gb2312 bytes, or directly as a string.
   * 
   * @return the message text; "2033" if no message arrived; null on error.
   *         
   */
  public String getText(String queueName, boolean isUseBytes) {
    String testMsg = "";
    MQMessage mqmessage = new MQMessage();
    // suppress MQ's own exception logging; it is set to System.err again on unexpected errors.
    MQException.log = null;
    try {
      gmo = new MQGetMessageOptions();
      int openOptions = 0;
      // open options 33: input as queue default + inquire.
      // get options 3: wait + syncpoint; 2: syncpoint without waiting.
      if (waitInterval == -1) {
        openOptions = 33;
        gmo.options = 3;
        // wait without limit
        gmo.waitInterval = -1;
      } else if (waitInterval == 0) {
        openOptions = 33;
        gmo.options = 2;
      } else {
        openOptions = 33;
        gmo.options = 3;
        gmo.waitInterval = waitInterval;
      }
      closeQueue();
      mqqueue = mqqueuemanager.accessQueue(queueName.trim(), openOptions, null, null, null);
      mqmessage.characterSet = 1208;
      mqqueue.get(mqmessage, gmo, DCConfigManager.getInstance().getMaxMsgSize());
      if (isUseBytes) {
        byte[] b = new byte[mqmessage.getMessageLength()];
        mqmessage.readFully(b);
        testMsg = new String(b, "gb2312");
      } else {
        testMsg = mqmessage.readString(mqmessage.getDataLength());
      }
      return testMsg;
    } catch (MQException mqe) {
      if (mqe.reasonCode == 2033) {
        // no more new message in this queue
        return "2033";
      } else {
        MQException.log = new OutputStreamWriter(System.err);
        mqe.printStackTrace();
        backout();
      }
      return null;
    } catch (Exception e) {
      e.printStackTrace();
      backout();
      return null;
    }
  }

  /**
   * Get the first object in queue and commit.
   * 
   * @param queueName : Queue Name
   * 
   * @return If get successfully returns message object;<br>
   *         else return null.
   *         
   */
  public Object getObject(String queueName) {
    Object object = null;
    MQMessage mqmessage = new MQMessage();
    try {
      gmo = new MQGetMessageOptions();
      int openOptions = 0;
      // 获取消息规则为：1、如果waitInterval等于-1，表示无限等待，直到有消息出现；
      // 2、如果waitInterval等于0，表示不等待，立刻返回；
      // 3、如果waitInterval大于0，表示在waitInterval这么多毫秒之内会一直监听，如果在该时间内有消息到来，则取消息处理。
      if (waitInterval == -1) {
        openOptions = 33;
        gmo.options = 3;
        gmo.waitInterval = -1;
      } else if (waitInterval == 0) {
        openOptions = 33;
        gmo.options = 2;
      } else {
        openOptions = 33;
        gmo.options = 3;
        gmo.waitInterval = waitInterval;
      }
      closeQueue();
      mqqueue = mqqueuemanager.accessQueue(queueName.trim(), openOptions, null, null, null);
      mqmessage.characterSet = 1208;
      mqqueue.get(mqmessage, gmo, DCConfigManager.getInstance().getMaxMsgSize());
      byte[] body = new byte[mqmessage.getDataLength()];
      mqmessage.readFully(body);
      // Only classes of the packages that the JMS path of the data channel trusts are read.
      ClassLoadingAwareObjectInputStream in = new ClassLoadingAwareObjectInputStream(new ByteArrayInputStream(body));
      in.setTrustedPackages(Arrays.asList("com.bralalio", "java.lang", "java.util"));
      object = in.readObject();
      commit();
      return object;
    } catch (MQException mqe) {
      mqe.printStackTrace();
      backout();
      return null;
    } catch (Exception e) {
      e.printStackTrace();
      backout();
      return null;
    }
  }

  /**
   * Browse the queue, which means get the message from queue but do not delete it.
   * 
   * @param queueName : Queue Name
   * 
   * @return If get successfully returns message object.<br>
   * else return null.
   */
  public String browse(String queueName) {
    String browseMsg = "";
    MQMessage mqmessage = new MQMessage();
    try {
      gmo = new MQGetMessageOptions();
      // get options 16: browse first
      gmo.options = 16;
      // open for browse
      int openOptions = 8;
      closeQueue();
      mqqueue = mqqueuemanager.accessQueue(queueName.trim(), openOptions, null, null, null);
      mqmessage.characterSet = 1208;
      mqqueue.get(mqmessage, gmo, DCConfigManager.getInstance().getMaxMsgSize());
      browseMsg = mqmessage.readUTF();
      return browseMsg;
    } catch (MQException mqe) {
      mqe.printStackTrace();
      this.close();
      return null;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Get the current depth of Queue, i.e, the number of the messages in Queue.<br>
   * 
   * @return the depth of the Queue, or 0 if it cannot be inquired.
   */
  public int getCurDepth() {
    int depth = 0;
    try {
      depth = mqqueue.getCurrentDepth();
      return depth;
    } catch (MQException e1) {
      if (e1.reasonCode != 2019) {
        e1.printStackTrace();
      }
      return 0;
    }
  }

  /**
   * Commit.<br>
   * 
   */
  public boolean commit() {
    try {
      mqqueuemanager.commit();
      return true;
    } catch (MQException me) {
      me.printStackTrace();
      return false;
    }
  }

  /**
   * Calling this routine informs the queue manager to undo all changes to recoverable resources
   * performed by the application during its current unit of work.
   */
  public boolean backout() {
    try {
      mqqueuemanager.backout();
      return true;
    } catch (MQException me) {
      me.printStackTrace();
      return false;
    }
  }

  private void closeQueue() {
    if (mqqueue != null && mqqueue.isOpen()) {
      try {
        mqqueue.close();
      } catch (MQException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Close.<br>
   * Close queue, and the queue manager unless the connection is kept.<br>
   * 
   * @return boolean value. If disconnect successfully, it returns true, if exception occurs,
   * it returns false.
   */
  public boolean close() {
    try {
      if (this.mqqueue != null) {
        this.mqqueue.close();
      }
      if (this.mqqueuemanager != null && !this.isKeepConn) {
        this.mqqueuemanager.disconnect();
      }
      if (!this.isKeepConn && this.token != null) {
        MQEnvironment.removeConnectionPoolToken(this.token);
      }
      return true;
    } catch (MQException mqe) {
      mqe.printStackTrace();
      try {
        if (this.mqqueuemanager != null && !this.isKeepConn) {
          this.mqqueuemanager.disconnect();
        }
        if (this.token != null && !this.isKeepConn) {
          MQEnvironment.removeConnectionPoolToken(this.token);
        }
      } catch (MQException mqe1) {
        mqe1.printStackTrace();
      }
      return false;
    }
  }

  /**
   * 设置获取消息等待的时间，当值为-1时代表无限等待。
   * @param waitInterval
   */
  public void setWaitInterval(int waitInterval) {
    if (waitInterval <= -1) {
      this.waitInterval = -1;
    } else {
      this.waitInterval = waitInterval;
    }
  }

  /**
   * @param isKeepConn
   * 当isKeepConn为ture时，调用close方法不会真正关闭mq连接
   */
  public void setIsKeepConn(boolean isKeepConn) {
    this.isKeepConn = isKeepConn;
  }

  /**
   * 获取连接的ｃｈａｎｎｅｌ
   * @return Returns the channel.
   */
  public String getChannel() {
    return channel;
  }

  /**
   * 设置连接的ｃｈａｎｎｅｌ
   * @param channel
   * The server-connection channel name to use in the connection; set it before calling connMQ.
   */
  public void setChannel(String channel) {
    this.channel = channel;
  }

  /**
   * 获取队列管理器的host ip
   * @return Returns the hostName.
   */
  public String getHostName() {
    return hostName;
  }

  /**
   * 设置队列管理器的host ip
   * @param hostName The hostName to set.
   */
  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  /**
   * 获取队列管理器的port
   * @return Returns the port.
   */
  public String getPort() {
    return port;
  }

  /**
   * 设置队列管理器的port
   * @param port The port to set.
   */
  public void setPort(String port) {
    this.port = port;
  }

  /**
   * @return Returns the queueMgr.
   */
  public String getQueueMgr() {
    return queueMgr;
  }

  /**
   * @param queueMgr The queueMgr to set.
   */
  public void setQueueMgr(String queueMgr) {
    this.queueMgr = queueMgr;
  }

}
