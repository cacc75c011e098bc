/*
 * Deletes each queue named in the request's queueNames values through PCF. It then redirects to
 * the queue list, or forwards the collected failures to the error page. One PCF connection to the
 * current link's queue manager serves every delete and is closed in the finally block on every
 * path.
 */
package com.bralalio.resourceone.datachannel.admin.console.queue;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteQueueServlet extends DTBaseServlet {
    public DeleteQueueServlet() {
    }

    public void performTask(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // With no queueNames values this is null, so reading its length in the loop throws and the
        // exception text is shown.
        String[] queueNames = getParameterValues(request, "queueNames", true, true, true, (String[])null);
        boolean result = false;
        PCFProcessor pcf = new PCFProcessor();
        String errorStr = "";
        boolean executeResult = true;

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

            // The catch below prints the stack trace and forwards to the error page.
            for(int i = 0; i < queueNames.length; ++i) {

                // Names are trimmed before the delete, and a failure does not stop the loop, so
                // the remaining queues are still tried.
                result = pcf.deleteQueue(queueNames[i].trim(),true);
                if (!result) {
                    executeResult = false;
                    // Each failure adds its own "<br>"-prefixed line with the untrimmed name; for
                    // example, if A and C fail out of A, B and C, two lines are shown while B is
                    // still deleted.
                    errorStr = errorStr + "<br>不能删除已经创建的 " + queueNames[i] + " 队列！";
                }
            }

            if (!executeResult) {
                request.setAttribute("CustomErr", errorStr);
                this.getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(request, response);
                return;
            }

            // The redirect is sent inside the try, and the finally block still disconnects
            // afterwards.
            response.sendRedirect(request.getContextPath() + "/queue/QueueListServlet");
        } catch (Exception e) {
            e.printStackTrace();
            request.setAttribute("CustomErr", String.valueOf(e));
            this.getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(request, response);
            return;
        } finally {
            if (pcf != null) {
                pcf.disconnMQ();
            }
        }
    }
}
