/*
 * Applies edits to an existing MQ queue through PCF, then redirects to the queue list. It reads
 * the edit form's fields and connects to the queue manager of the current DC node's active link.
 * It then issues a change command for a local or a remote queue, depending on queueType; unlike
 * creation, no existence check runs first. The finally block disconnects on every path, including
 * the early error forwards.
 */
package com.bralalio.resourceone.datachannel.admin.console.queue;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;
import com.ibm.mq.constants.MQConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SaveQueueServlet extends DTBaseServlet {
    public SaveQueueServlet() {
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
        // Declared before the try so the finally block can disconnect it whichever branch returns.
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

            // queueType must be the decimal text of MQQT_LOCAL or MQQT_REMOTE, "1" or "6"; any
            // other value changes nothing yet still redirects to the list as if saved.
            if(queueType.equals(Integer.toString(MQConstants.MQQT_LOCAL))){
                // Usage and persistence are compared as text with the MQ constants and turned into
                // booleans for the change call.
                boolean isLocalQueue_as_transmission = usage.equals(Integer.toString(MQConstants.MQUS_TRANSMISSION)) ? true : false;
                boolean isQueue_persistent = persistent_local.equals(Integer.toString(MQConstants.MQPER_PERSISTENT)) ? true : false;
                result = pcf.changeLocalQueue(queueName,isLocalQueue_as_transmission,isQueue_persistent);
                if (!result) {
                    request.setAttribute("CustomErr", "不能修改本地队列！");
                    this.getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(request, response);
                    return;
                }
            }else if(queueType.equals(Integer.toString(MQConstants.MQQT_REMOTE))){
                // The remote branch reads persistent_remote rather than persistent_local, so each
                // form section keeps its own persistence choice.
                boolean isQueue_persistent = persistent_remote.equals(Integer.toString(MQConstants.MQPER_PERSISTENT)) ? true : false;
                result = pcf.changeRemoteQueue(queueName,remoteQName,remoteQM,xmitQName,isQueue_persistent);
                if (!result) {
                    request.setAttribute("CustomErr", "不能修改远程队列命令！");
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

        // Reached after a successful change, or when queueType matched neither type.
        response.sendRedirect(request.getContextPath() + "/queue/QueueListServlet");
    }
}
