/*
 * Creates an MQ queue from the new-queue form through PCF commands, then redirects to the queue
 * list. It reads the form fields and opens a PCF connection to the queue manager of the current DC
 * node's active link. It then checks whether the name is already taken and defines a local or a
 * remote queue, depending on queueType. Every exit, including the early error forwards, passes
 * through the finally block, which releases the PCF connection.
 */
package com.bralalio.resourceone.datachannel.admin.console.queue;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;
import com.ibm.mq.constants.MQConstants;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddQueueServlet extends DTBaseServlet {
    public AddQueueServlet() {
    }

    public void performTask(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String queueName = getParameter(request, "queueName", true, true, false, "");
        String queueType = getParameter(request, "queueType", true, true, false, "");
        String persistent_local = getParameter(request, "persistent_local", true, true, false, "1");
        String persistent_remote = getParameter(request, "persistent_remote", true, true, false, "1");
        String usage = getParameter(request, "usage", true, true, false, "0");
        String remoteQName = getParameter(request, "remoteQName", true, true, false, "");
        String remoteQM = getParameter(request, "remoteQM", true, true, false, "");
        String xmitQName = getParameter(request, "xmitQName", true, true, false, "");
        boolean result = false;
        // Created before the try so the finally block can disconnect it whichever branch returns.
        PCFProcessor pcf = new PCFProcessor();

        try {
            DCDirectoryNode localDCNode = DCDirectoryManager.getCurrentDCNode();
            String currentLinkName = DCConfigManager.getInstance().getCurrentLinkName();
            NodeLink link = localDCNode.getLink(currentLinkName);
            // The channel name is fixed; host, port and queue manager all come from the link named
            // as current in the configuration.
            result = pcf.connMQ(link.getHost(), link.getPort(), "DC.SVRCONN", link.getQueueManager());
            if (!result) {
                request.setAttribute("CustomErr", "不能连接本地MQ服务器执行PCF命令！");
                this.getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(request, response);
                return;
            }

            // A non-null, non-empty result means the name is taken, so creation is refused before
            // any define command is sent.
            Vector qNames=pcf.inquireQNames(queueName, 0);
            if (qNames != null && qNames.size() > 0) {
                request.setAttribute("CustomErr", "该队列名称已经存在！");
                this.getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(request, response);
                return;
            }
            // queueType is compared as text with the decimal form of the MQ constants, so "1"
            // selects local and "6" selects remote; any other value creates nothing and still
            // reaches the redirect to the list.
            if(queueType.equals(Integer.toString(MQConstants.MQQT_LOCAL))){
                // Usage and persistence are compared as text in the same way and turned into
                // booleans for the PCF call.
                boolean isLocalQueue_as_transmission = usage.equals(Integer.toString(MQConstants.MQUS_TRANSMISSION)) ? true : false;
                boolean isQueue_persistent = persistent_local.equals(Integer.toString(MQConstants.MQPER_PERSISTENT)) ? true : false;
                result = pcf.createLocalQueue(queueName,isLocalQueue_as_transmission,isQueue_persistent);
                if (!result) {
                    request.setAttribute("CustomErr", "不能创建本地队列！");
                    this.getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(request, response);
                    return;
                }
            }else if(queueType.equals(Integer.toString(MQConstants.MQQT_REMOTE))){
                // Remote queues read their own field, persistent_remote, so the local and remote
                // form sections can hold different choices.
                boolean isQueue_persistent = persistent_remote.equals(Integer.toString(MQConstants.MQPER_PERSISTENT)) ? true : false;
                result = pcf.createRemoteQueue(queueName,remoteQName,remoteQM,xmitQName,isQueue_persistent);
                if (!result) {
                    request.setAttribute("CustomErr", "不能执行创建远程队列命令！");
                    this.getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(request, response);
                    return;
                }
            }
        } catch (Exception e) {
            System.out.println("Catch Exception in :" + this.getClass().getName());
            e.printStackTrace();
            // A redirect starts a new request, so the error page gets no CustomErr text from this
            // path.
            response.sendRedirect(request.getContextPath() + "/resourceone/dc/admin/jsp/error/CustomErr.jsp");
            return;
        } finally {
            if (pcf != null) {
                pcf.disconnMQ();
            }
        }

        // Reached after a successful create, or when queueType matched neither type.
        response.sendRedirect(request.getContextPath() + "/queue/QueueListServlet");
    }
}
