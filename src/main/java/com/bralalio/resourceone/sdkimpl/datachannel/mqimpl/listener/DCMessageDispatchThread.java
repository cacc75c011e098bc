package com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener;

import com.bralalio.resourceone.sdk.datachannel.DCMessage;
import com.bralalio.resourceone.sdk.datachannel.DCMessageFactory;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.log.DCLog;
import com.bralalio.resourceone.sdk.datachannel.log.DCLogEvent;
import com.bralalio.resourceone.sdk.datachannel.log.logwriter.LogFileWriter;
import com.bralalio.resourceone.sdk.datachannel.route.RouteInfo;
import com.bralalio.resourceone.sdk.datachannel.route.Router;
import com.bralalio.resourceone.sdk.datachannel.util.MessageUtil;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.MQTransport;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.mqi.MQIProcessor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Listens on a queue, takes each arriving message and delivers it to the destinations found by the router.
 * Messages with missing headers, or that cannot be delivered, are written to the error message store.
 */
public class DCMessageDispatchThread extends Thread {
  // the queue name that the dispatch thread will listen on
  String queueName = null;
  // dispatch thread will keep busy when this value equal to true.
  volatile boolean keepRunning = true;
  MQIProcessor mqi = null;
  // waiting 5 minutes between retries for the first 12 continuous errors.
  private int shortRetry = 5 * 60 * 1000;
  // after more than 12 continuous errors, the waiting time increased to 20 minutes.
  private int longRetry = 20 * 60 * 1000;
  // error message store
  String errorPath = DCConfigManager.getInstance().getMStore().getErrorMessageStore();
  // log writer
  LogFileWriter logWriter = null;
  String logPath = DCConfigManager.getInstance().getLogPath();

  /**
   * Create a new dispatch thread that listens on the queueName queue and delivers
   * the messages to their destinations.
   * 
   * @param queueName: the queueName that need to be listened
   */
  public DCMessageDispatchThread(String queueName) {
    this.queueName = queueName;
    if (!errorPath.endsWith("/")) {
      errorPath += "/";
    }
  }

  /**
   * run method.
   */
  public void run() {
    int errorCounter = 0;
    while (this.keepRunning) {
      try {
        // a new connection to MQ is made every time the outer loop restarts after an error.
        mqi = new MQIProcessor();
        if (!mqi.connMQ()) {
          throw new Exception("连不上本地队列管理器！host = " + mqi.getHostName() + "; port = "
              + mqi.getPort() + "; QM = " + mqi.getQueueMgr() + "; ");
        }
        mqi.setIsKeepConn(true);
        mqi.setWaitInterval(10000); // wait 10 seconds everytime.
        System.out.println("start to listen on queue " + queueName + " for dispatching message!");
        while (this.keepRunning) {
          // dispatch message when the queue is not empty.
          String message = mqi.getText(this.queueName);
          if (message == null) {
            throw new Exception("获取消息错误！");
          } else {
            if (message.trim().toLowerCase().equals("2033")) {
              // no new message in queue, continue to listen
              continue;
            }
            //initialize the log writer here for log writer can be closed every time in finally
            logWriter = new LogFileWriter(logPath, "DCMessageDispatchThread.run", this);
            // if have new message in queue, dispatch message
            logWriter.info("listen on queue " + this.queueName);
            logWriter.debug("message = " + message);
            DCMessage msg = DCMessageFactory.getMessage(message);
            String destinations = null;
            String adapterName = null;
            String source = null;
            String origin = null;
            Router router = null;
            String appIndex = null;
            String msgProperty = null;
            String msgType = null;
            String msgPutTime = null;
            String msgFileName = null;
            String msgFileNo = null;
            String msgFileNum = null;
            logWriter.debug("errorPath = " + errorPath);
            boolean canRoute = true;
            boolean isBackout = false;
            try {
              destinations = msg.getHeader("destination");
              adapterName = msg.getHeader("adaptername");
              source = msg.getHeader("previous");
              origin = msg.getHeader("source");
              appIndex = msg.getHeader("appindex");
              msgProperty = msg.getHeader("property");
              msgType = msg.getHeader("type");
              String fileNameHeader = msg.getHeader("filename");
              if (fileNameHeader != null && fileNameHeader.length() >= 15) {
                msgPutTime = fileNameHeader.substring(0, 15);
                msgFileName = fileNameHeader.substring(15);
              }
              msgFileNo = msg.getHeader("fileno");
              msgFileNum = msg.getHeader("filenum");
              //add transport log----deliver begin.
              DCLog dLog = DCLog.getLogger();
              if (DCLog.logLevel == DCLog.LEVEL_STAT) {
                DCLogEvent event = new DCLogEvent();
                event.setAdapterName(adapterName);
                event.setDestination(destinations);
                event.setMsgSize(msg.getContent().getBytes().length / 3);
                event.setPrevious(source);
                event.setSource(origin);
                event.setTStatus(DCLog.TSTATUS_RECEIVE);
                dLog.transportLog(event);
              }
              logWriter.info("destinations = " + destinations);
              logWriter.debug("adapterName = " + adapterName);
              logWriter.info("source = " + source);
              logWriter.info("origin = " + origin);
              logWriter.debug("appIndex = " + appIndex);
              logWriter.debug("msgProperty = " + msgProperty);
              logWriter.debug("msgType = " + msgType);
              logWriter.debug("msgPutTime = " + msgPutTime);
              logWriter.debug("msgFileName = " + msgFileName);
              logWriter.debug("msgFileNo = " + msgFileNo);
              logWriter.debug("msgFileNum = " + msgFileNum);
              if ((destinations == null) || (adapterName == null) || (msgType == null) || (msgFileName == null) || (msgFileNo == null) || (msgFileNum == null)) {
                // a required header is missing, write the message to the error message store.
                String fileName = this.queueName + "." + getTimeString() + ".err";
                if (MessageUtil.writeMessageToFile(msg, this.errorPath, fileName)) {
                  logWriter.error("消息缺少目的地，适配器名称，消息类型，文件名称，文件序号或者文件个数！消息格式错误！ errorFileName = " + fileName);
                  System.err.println("消息缺少目的地，适配器名称，消息类型，文件名称，文件序号或者文件个数！消息格式错误！ errorFileName = " + fileName);
                } else {
                  logWriter.error("消息写入文件失败！消息将被抛弃！");
                  System.err.println("消息写入文件失败！消息将被抛弃！");
                }
                //for the message error, we need to commit the message
                mqi.commit();
                //for the message error, to avoid writing to error message store repeatly, we do not backout the message
                if (logWriter != null) {
                  logWriter.close();
                }
                continue;
              }
              router = new Router(destinations);
              if ((msgProperty == null) || !msgProperty.equals("2")) {
                logWriter.info("starting the router");
                try {
                  RouteInfo[] routeInfos = null;
                  // to get the target from the router
                  if (router != null) {
                    logWriter.info("start to get routeInfos.");
                    routeInfos = router.getRouteInfos();
                  }
                  // to transfer msg to target.
                  if (routeInfos != null && routeInfos.length > 0) {
                    logWriter.info("start to deliver message.");
                    MQTransport transport = new MQTransport(routeInfos, true);
                    try {
                      transport.deliver(msg, this.queueName);
                    } finally {
                      transport.close();
                    }
                }
                  DCLog dcLog = DCLog.getLogger();
                  if (DCLog.logLevel == DCLog.LEVEL_STAT) {
                    DCLogEvent event = new DCLogEvent();
                    event.setAdapterName(adapterName);
                    event.setDestination(destinations);
                    event.setMsgSize(msg.getContent().getBytes().length / 3);
                    event.setPrevious(source);
                    event.setSource(origin);
                    event.setTStatus(DCLog.TSTATUS_FORWARD);
                    dcLog.transportLog(event);
                  }
                } catch (Exception e) {
                  // e is printed and logged by the message's catch below, which it is rethrown to.
                  DCLog dcLog = DCLog.getLogger();
                  if (DCLog.logLevel == DCLog.LEVEL_STAT) {
                    DCLogEvent event = new DCLogEvent();
                    event.setAdapterName(adapterName);
                    event.setDestination(destinations);
                    event.setMsgSize(msg.getContent().getBytes().length / 3);
                    event.setPrevious(source);
                    event.setSource(origin);
                    event.setTStatus(3);
                    event.setLogMessage(e);
                    dcLog.transportLog(event);
                  }
                  throw e;
                }
              }
              mqi.commit();
              errorCounter = 0;
            } catch (Exception e) {
              e.printStackTrace();
              logWriter.error(e);
              // the message was not delivered, write it to the error message store before the commit.
              String fileName = this.queueName + "." + getTimeString() + ".err";
              if (!MessageUtil.writeMessageToFile(msg, this.errorPath, fileName)) {
                logWriter.error("消息写入文件失败！消息将被抛弃！");
              }
              mqi.commit();
            } finally {
              if (logWriter != null) {
                logWriter.close();
                logWriter = null;
              }
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        if (logWriter == null) {
          logWriter = new LogFileWriter(logPath, "DCMessageDispatchThread.run", this);
        }
        logWriter.error("dispatch listener error! queueName = " + this.queueName);
        logWriter.error("thread = " + this.toString());
        logWriter.error(e);
        // reset the connection to MQ,
        mqi.setIsKeepConn(false);
        mqi.close();
        errorCounter++;
        if (!this.keepRunning || !retry(errorCounter, logWriter)) {
          // if it was stopped or reach the biggest retry time, stop the listener
          break;
        }
      } finally {
        if (logWriter != null) {
          logWriter.close();
        }
      }
    }
    // clear the queue query connection
    mqi.close();
    System.out.println("Dispatch listener is stopped! queueName = " + this.queueName);
  }

  /**
   * When keepRunning is false, dispatch thread stops running, until another thread is get started with the same parameters.
   * @return Returns the keepRunning.
   */
  public boolean isKeepRunning() {
    return keepRunning;
  }
  /**
   * When keepRunning is false, dispatch thread stops running, until another thread is get started with the same parameters.
   * @param keepRunning The keepRunning to set.
   */
  public void setKeepRunning(boolean keepRunning) {
    this.keepRunning = keepRunning;
  }

  /**
   * Get the current time, including milliseconds.
   */
  public String getTimeString() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS");
    return sdf.format(new Date(System.currentTimeMillis()));
  }

  /**
   * Sleeps before the listener reconnects; returns false when the listener should stop.
   * @return
   */
  public boolean retry(int errorCounter, LogFileWriter logWriter) {
    logWriter.info("errorCounter = " + errorCounter);
    int sleepTime = 0;
    // if the listener failed over 99999999 times, quit current thread.
    if (errorCounter > 99999999) {
      System.err.println("Fetal Error is caught! Dispatch listener on " + this.queueName + " is destroyed!");
      logWriter.fatal("Fetal Error is caught! Dispatch listener on " + this.queueName + " is destroyed!");
      return false;
    }
    // no more than twelve failures
    if (errorCounter <= 12) {
      // resume after 300 seconds
      sleepTime = this.shortRetry;
    } else {
      // resume after 1200 seconds
      sleepTime = this.longRetry;
    }
    try {
      logWriter.info("start to sleep. sleepTime = " + sleepTime);
      // resume after sleepTime milliseconds
      Thread.sleep(sleepTime);
      logWriter.info("wake up.");
    } catch (Exception e1) {
      e1.printStackTrace();
      logWriter.error("sleep exception!");
      logWriter.error(e1);
    }
    return true;
  }

  /**
   * 停止Dispatch的运行，调用此方法后，该线程不可复原，只能重新生成对象进行启动。
   * 需要关闭该线程时，调用此方法，然后将线程引用设置为空。
   *
   */
  public void stopDispatch() {
    this.setKeepRunning(false);
    if (mqi != null) {
      mqi.setIsKeepConn(false);
      mqi.close();
    }
  }

}
