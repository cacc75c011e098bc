/*
 * Reads five form values describing a queue manager link, wraps them in a NodeLink inside a new
 * DCDirectoryNode, and writes that node through the DCDirectoryManager singleton. Once the node is
 * written, the current node is reloaded so the saved settings take effect, and the browser is
 * redirected to the node display page. Exceptions raised inside the try block send the browser to
 * the error page instead.
 */
package com.bralalio.resourceone.datachannel.admin.console.node;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 修改队列管理器信息的Servlet
 */
public class SaveNodeInfoServlet extends DTBaseServlet {

    @Override
    public void performTask(HttpServletRequest request,
                            HttpServletResponse response
    ) throws Exception {
        // Each parameter defaults to "".
        String linkName = getParameter(request, "linkName",
                                       true,
                                       true,
                                       false, "");
        String qmName = getParameter(request, "qmName",
                                     true,
                                     true,
                                     false, "");
        String qmIP = getParameter(request, "qmIP",
                                   true,
                                   true,
                                   false, "");
        String qmPort = getParameter(request, "qmPort",
                                       true,
                                       true,
                                       false, "");
        String jmsName = getParameter(request, "jmsName",
                                   true,
                                   true,
                                   false, "");

        // The parameters are read before this try, so an exception from getParameter is not
        // handled here and propagates out of performTask.
        try {
            //保存输入的值
            NodeLink nodeLink = new NodeLink();
            nodeLink.setLinkName(linkName);
            nodeLink.setQueueManager(qmName);
            nodeLink.setHost(qmIP);
            // The port is passed on as the string typed in the form, with no conversion to a
            // number here.
            nodeLink.setPort(qmPort);
            nodeLink.setJmsConnFactory(jmsName);
            List links = new ArrayList();
            links.add(nodeLink);

            // The node written carries just this one link, built only from the form values.
            DCDirectoryNode dcNode = new DCDirectoryNode();
            dcNode.setLinks(links);
            //保存输入的值到目录服务中
            DCDirectoryManager dcManager = DCDirectoryManager.getInstance();
            // The node is written before the reload, so the reload can read the node just saved.
            dcManager.createNode(dcNode);
            // A failed reload is passed on to the handler below, which logs it and sends the
            // user to the error page.
            DCDirectoryManager.reloadCurrentNode();//加载使用这个最新配置
            //跳转到显示队列管理器信息的页面
            response.sendRedirect(request.getContextPath() +
                                  "/node/ShowNodeInfoServlet");
        }
        catch (Exception e) {
            // No error detail is put on the request before the redirect.
            System.out.println("Catch Exception in :" + getClass().getName());
            e.printStackTrace();
            // The error page is reached by a redirect rather than a forward, so nothing set on
            // this request would reach it.
            response.sendRedirect(request.getContextPath() +
                                  "/resourceone/dc/admin/jsp/error/CustomErr.jsp");
        }
    }
}
