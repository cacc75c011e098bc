/*
 * Reads the current link name from DCConfigManager, looks that link up on the current directory
 * node, and puts the link name, JMS node name, queue manager name, host, port and JMS connection
 * factory into request attributes for ShowNodeInfo.jsp. If a lookup throws, values read before the
 * failure are kept and the rest stay empty strings, so the page still renders.
 */
package com.bralalio.resourceone.datachannel.admin.console.node;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 显示队列信息的Servlet
 */
public class ShowNodeInfoServlet extends DTBaseServlet {
    @Override
	public void performTask(HttpServletRequest request,
                            HttpServletResponse response
                            ) throws Exception {
        try {
            // Empty-string defaults keep every attribute non-null even when the lookup fails
            // part-way.
            String qmName = "";
            String qmIP = "";
            String qmPort = "";
            String jmsName = "";
            String linkName = "";
            String jmsNodeName = "";

            // This inner catch only logs, so a configuration problem still shows the info page
            // rather than the error page.
            try {
                //从配置文件中获得当前链接的名称
                linkName = DCConfigManager.getInstance().getCurrentLinkName();
                DCDirectoryNode dcNode = DCDirectoryManager.getCurrentDCNode();
                jmsNodeName = dcNode.getJmsNodename();
                //获得链接对应的队列管理器信息
                qmName = dcNode.getLink(linkName).getQueueManager();
                qmIP = dcNode.getLink(linkName).getHost();
                qmPort = dcNode.getLink(linkName).getPort();
                jmsName = dcNode.getLink(linkName).getJmsConnFactory();
            }
            catch (Exception e1) {
            	 e1.printStackTrace();
            }
            request.setAttribute("linkName", linkName);
            request.setAttribute("jmsNodeName", jmsNodeName);
            request.setAttribute("qmName", qmName);
            request.setAttribute("qmIP", qmIP);
            request.setAttribute("qmPort", qmPort);
            request.setAttribute("jmsName", jmsName);
            getServletContext().
                    getRequestDispatcher(
                            "/resourceone/dc/admin/jsp/mq/node/ShowNodeInfo.jsp").
                    forward(request, response);
        }
        catch (Exception e) {
            // Reached only when setting attributes or forwarding fails; the browser is redirected
            // to the generic error page without the exception being attached.
            System.err.println("Catch Exception in :" + getClass().getName());
            e.printStackTrace();
            response.sendRedirect(request.getContextPath() +
                                  "/resourceone/dc/admin/jsp/error/CustomErr.jsp");
        }

    }
}
