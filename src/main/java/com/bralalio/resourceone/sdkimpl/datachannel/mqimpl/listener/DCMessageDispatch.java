/*
 * Finds the local queues on this node's queue manager whose names match the configured patterns,
 * and starts one DCMessageDispatchThread per matching queue. The constructor resolves host, port
 * and queue manager from the current node's configured link. run then queries MQ through PCF,
 * retrying every five minutes until it gets a queue list, and keeps the normal-usage queues that
 * pass the include or exclude patterns. It passes those names to startDispatch and keeps the
 * started threads so stopDispatches can signal each one that is still alive.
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
 * <p>Title: DCMessageDispatch</p>
 *
 * <p>Description: dispatch messages on the result queue</p>
 */
public class DCMessageDispatch extends Thread
{
    Vector namePattern = null;
    /**
     * "-i" keeps queues that match a pattern and "-e" keeps those that match none; any other value
     * makes mapNamePattern reject every name unless the pattern list is empty.
     */
    String mapIndex = null;
    String hostName = null;
    String port = null;
    /**
     * Fixed server-connection channel used for every PCF connection.
     */
    String channel = "DC.SVRCONN";
    String queueManager = null;
    String queryQueueName = null;

    Vector listeningQueues = null;
    Vector listenerThreadGroup = null;
    /**
     * Serves as the retry flag of getListeningQueues and is set to false once the queue list is
     * read, so after discovery it reads false even while dispatch threads run.
     */
    boolean keepRunning = true;

    /**
     * constructor
     */
    public DCMessageDispatch(Vector dispatchNamePattern) throws Exception
    {
        this.namePattern = dispatchNamePattern;
        // The single-argument form always uses include mode.
        this.mapIndex = "-i";

        DCDirectoryNode currentNode = DCDirectoryManager.getCurrentDCNode();
        String linkName = DCConfigManager.getInstance().getCurrentLinkName();
        NodeLink link = currentNode.getLink(linkName);
        this.hostName = link.getHost();
        this.port = link.getPort();
        this.queueManager = link.getQueueManager();

        // Construction fails when the link lacks any of the three connection settings, so run
        // never starts with incomplete parameters.
        if (hostName == null || port == null || queueManager == null)
        {
            throw new Exception("不能获得本地队列管理器参数，请检查配置文件中的配置！");
        }
    }

    /**
     * constructor
     */
    public DCMessageDispatch(Vector dispatchNamePattern, String dispatchNamePatternIndex)
            throws Exception
    {
        this.namePattern = dispatchNamePattern;
        this.mapIndex = dispatchNamePatternIndex;

        DCDirectoryNode currentNode = DCDirectoryManager.getCurrentDCNode();
        String linkName = DCConfigManager.getInstance().getCurrentLinkName();
        NodeLink link = currentNode.getLink(linkName);
        this.hostName = link.getHost();
        this.port = link.getPort();
        this.queueManager = link.getQueueManager();

        if (hostName == null || port == null || queueManager == null)
        {
            throw new Exception("不能获得本地队列管理器参数，请检查配置文件中的配置！");
        }
    }

    /**
     * run method
     */
    public void run()
    {
        // Discovery blocks, possibly through many retries, before any dispatch thread starts; the
        // thread ends once the dispatch threads are launched.
        getListeningQueues();
        startDispatch();
    }

    /**
     * get the listening queues
     */
    public void getListeningQueues()
    {
        listeningQueues = new Vector();
        Hashtable qAttr = new Hashtable();
        String qName = "";
        String qType = "";
        String quType = "";
        String qUsage = "";
        PCFProcessor pcf = null;
        int errorCounter = 0;

        while (this.keepRunning == true)
        {
            try
            {
                // A new PCF connection is opened on every attempt and closed in finally, whether
                // the attempt succeeded or threw.
                pcf = new PCFProcessor();
                if (pcf.connMQ(this.hostName, this.port, this.channel, this.queueManager) == false) //connect to MQ
                {
                    throw new Exception("不能连接本地MQ以获取本地队列信息！五分钟后重试！" +
                                        "host = " + this.hostName + "; " +
                                        "port = " + this.port + "; " +
                                        "QM = " + this.queueManager + "; ");
                }
                Vector queueAttrs = pcf.inquireQueue("", MQConstants.MQQT_LOCAL); //get attributes of all local queue,
                //'1' stand for local queue
                if (queueAttrs == null || queueAttrs.size() == 0) //test for connecting MQ
                {
                    throw new Exception("不能获得指定队列管理器中的任何本地队列信息！五分钟后重试！" +
                                        "host = " + this.hostName + "; " +
                                        "port = " + this.port + "; " +
                                        "QM = " + this.queueManager + "; ");
                }
                for (int i = 0; i < queueAttrs.size(); i++)
                {
                    qAttr = (Hashtable) queueAttrs.get(i);
                    qName = ( (String) qAttr.get("name")).trim();
                    // Only queues whose usage equals MQUS_NORMAL are considered, so transmission
                    // queues are skipped; the usage attribute is compared as the decimal string of
                    // the constant.
                    qUsage = (String) qAttr.get("usage");

                    //只检查普通本地队列
                    if ( ! (qUsage.equals(Integer.toString(MQConstants.MQUS_NORMAL))))
                    {
                        continue;
                    }

                    //检查队列是否与模式匹配
                    if (this.mapNamePattern(qName))
                    {
                        System.out.println("suitable queue = " + qName);
                        this.listeningQueues.add(qName);
                    }
                }
                // One successful inquiry ends the loop, and the list is not refreshed afterwards.
                this.keepRunning = false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Each failed attempt sleeps 3000 * 100 = 300000 ms, or five minutes. After 9999
                // failures the method returns and startDispatch finds no queues, and
                // setKeepRunning(false) from another thread also ends the loop after the current
                // attempt.
                if (++errorCounter == 9999)
                {
                    System.out.println("Fatal error! DCListener is terminated!");
                    this.keepRunning = false;
                    return;
                }
                try
                {
                    sleep(3000 * 100); //sleep and repeat
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
            }
            finally
            {
                if (pcf != null)
                {
                    pcf.disconnMQ();
                }
            }
        }
    }

    /**
     * startDispatch method
     */
    public void startDispatch()
    {
        try
        {
            // When no queue matches, the exception is only printed and the thread ends without
            // starting any dispatcher.
            if (this.listeningQueues == null || this.listeningQueues.size() == 0)
            {
                throw new Exception("没有符合监听条件的本地队列！");
            }

            this.listenerThreadGroup = new Vector();

            //为每个结果队列开启一个线程
            for (int i = 0; i < this.listeningQueues.size(); i++)
            {
                try
                {
                    // A queue whose thread cannot be created is skipped and the rest still start;
                    // only constructed threads are added to the group.
                    DCMessageDispatchThread dispatchThread = new DCMessageDispatchThread(
                            (String) this.listeningQueues.get(i));
                    listenerThreadGroup.add(dispatchThread);
                    dispatchThread.start();
                    System.out.println("dispatchThread started! ");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * map name pattern method
     *
     * @param queueName String
     * @return boolean
     */
    private boolean mapNamePattern(String queueName)
    {
        // An empty or null pattern list accepts every queue, in either mode.
        if (namePattern == null || namePattern.size() == 0)
        {
            return true;
        }

        boolean isMap = false;
        for (int i = 0; i < namePattern.size(); i++) //提取所有模式对，
        {
            String pattern = (String) namePattern.get(i);
            if (pattern.indexOf("*") == -1)
            {
                if (pattern.equals(queueName.trim()))
                {
                    isMap = true;
                    break;
                }
                continue;
            }

            // Each piece the split yields must occur in the remaining name, and the remainder is
            // then cut to start at that piece. For "RQ_*" and queue "RQ_ORDERS", "RQ_" is found,
            // so the name matches. The first matching pattern ends the search.
            String[] paIndex = StringUtil.convertToArray(pattern, "*"); //split the pattern at '*'
            String rest = queueName;
            for (int j = 0; j < paIndex.length; j++) //分离出'*'位置以左的字串
            {
                if (rest.indexOf(paIndex[j]) != -1)
                {
                    isMap = true;
                    rest = rest.substring(rest.indexOf(paIndex[j]));
                }
                else
                {
                    isMap = false;
                    break;
                }
            }
            if (isMap == true)
            {
                break;
            }
        }
        // In exclude mode the result is inverted: with pattern "LQ_*", "LQ_IN" gives isMap true
        // and is rejected, while "SYS_IN" is accepted.
        if ( (mapIndex.equals("-e") && isMap == false) ||
            (mapIndex.equals("-i") && isMap == true))
        {
            return true;
        }
        return false;
    }

    public boolean isKeepRunning()
    {
        return keepRunning;
    }

    public void setKeepRunning(boolean keepRunning)
    {
        this.keepRunning = keepRunning;
    }

    public void stopDispatches()
    {
        // Does nothing before startDispatch has built the thread list, and threads that have
        // already ended are not signalled.
        if (listenerThreadGroup != null)
        {
            for (int i = 0; i < listenerThreadGroup.size(); i++)
            {
                DCMessageDispatchThread dispatchThread = (DCMessageDispatchThread)
                        this.listenerThreadGroup.get(i);
                if (dispatchThread.isAlive() == true)
                {
                    dispatchThread.stopDispatch();
                }
            } //end of for
        }
    }
}
