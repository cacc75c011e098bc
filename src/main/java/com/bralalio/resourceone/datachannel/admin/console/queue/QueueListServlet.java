/*
 * Lists the queues that match a name and type filter through PCF and forwards them to the list
 * page. It connects to the queue manager of the current DC node's active link and turns the form's
 * queueType choice into an MQ queue type. It then runs inquireQueue and passes the results,
 * together with the submitted filter values, to QueueList.jsp. The finally block disconnects on
 * every path.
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

public class QueueListServlet extends DTBaseServlet {
    public QueueListServlet() {
    }

    public void performTask(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String queueName = getParameter(request, "queueName", true, true, false, "");
        String queueType = getParameter(request, "queueType", true, true, false, "0");
        request.getRequestURI();
        boolean result = false;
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

            // map the form's selection to MQ queue types: 1001 = all, 1 = local, 6 = remote
            int type=0;
            // Choices 1 and 2 both map to local, and 3 maps to remote; 0 and any other number fall
            // back to all types, while a non-numeric value throws NumberFormatException and ends
            // in the catch's redirect.
            switch(Integer.parseInt(queueType)){
                case 0:
                    type=MQConstants.MQQT_ALL;
                    break;
                case 1:
                    type=MQConstants.MQQT_LOCAL;
                    break;
                case 2:
                    type=MQConstants.MQQT_LOCAL;
                    break;
                case 3:
                    type=MQConstants.MQQT_REMOTE;
                    break;
                default:
                    type=MQConstants.MQQT_ALL;
            }
            queueAttrs = pcf.inquireQueue(queueName,type);
            request.setAttribute("queueAttrs",queueAttrs);
            // queueName and queueType go back to the page as the untranslated form values, for
            // example "3" rather than the remote type's value 6.
            request.setAttribute("queueName",queueName);
            request.setAttribute("queueType",queueType);
            this.getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/mq/queue/QueueList.jsp").forward(request, response);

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
