/*
 * Loads one queue's attributes through PCF and forwards them to the edit page. It connects to the
 * queue manager of the current DC node's active link and calls inquireQueue with queueName and the
 * parsed queueType. The result goes to EditQueue.jsp as the queueAttrs request attribute, and the
 * finally block disconnects on every path.
 */
package com.bralalio.resourceone.datachannel.admin.console.queue;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditQueueServlet extends DTBaseServlet {
    public EditQueueServlet() {
    }

    public void performTask(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String queueName = getParameter(request, "queueName", true, true, false, "");
        String queueType = getParameter(request, "queueType", true, true, false, "0");
        request.getRequestURI();
        boolean result = false;
        // Declared before the try so the finally block can reach it after a forward or a redirect.
        PCFProcessor pcf = new PCFProcessor();
        Vector queueAttrs = new Vector();

        try {
            DCDirectoryNode localDCNode = DCDirectoryManager.getCurrentDCNode();
            String currentLinkName = DCConfigManager.getInstance().getCurrentLinkName();
            NodeLink link = localDCNode.getLink(currentLinkName);
            result = pcf.connMQ(link.getHost(), link.getPort(), "DC.SVRCONN", link.getQueueManager());
            if (!result) {
                request.setAttribute("CustomErr", "不能连接本地MQ服务器执行PCF命令！");
                this.getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(request, response);
                return;
            }

            // queueType is parsed and passed straight through, unlike in QueueListServlet, which
            // maps form choices first; a non-numeric value throws NumberFormatException and ends
            // in the catch.
            queueAttrs = pcf.inquireQueue(queueName,Integer.parseInt(queueType));
            request.setAttribute("queueAttrs",queueAttrs);
            this.getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/mq/queue/EditQueue.jsp").forward(request, response);

        } catch (Exception e) {
            System.err.println("Catch Exception in :" + this.getClass().getName());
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
    }
}
