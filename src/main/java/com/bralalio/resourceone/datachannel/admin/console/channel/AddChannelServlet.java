/*
 * Creates an MQ channel from an admin form over a PCF connection, then sends the browser back to
 * the channel list. It reads the form fields and connects to the queue manager named by the
 * current node's current link. It refuses a name that the queue manager already reports, then
 * dispatches on the numeric channel type to the matching PCF create call. Any failure forwards to
 * the shared error page with a message in the "CustomErr" request attribute. The connection is
 * closed in every path.
 */
package com.bralalio.resourceone.datachannel.admin.console.channel;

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

public class AddChannelServlet extends DTBaseServlet {

    public AddChannelServlet() {

    }

    public void performTask(HttpServletRequest request,
                            HttpServletResponse response) throws Exception {

        // Each field is read through the base servlet's getParameter with the same flag set and an
        // empty default. Which fields are used depends on the channel type chosen further down.
        String channelName = getParameter(request, "channelName", true, true, false, "");
        String channelType = getParameter(request, "channelType", true, true, false, "");
        String channelDesc = getParameter(request, "channelDesc", true, true, false, "");
        String address = getParameter(request, "address", true, true, false, "");
        String port = getParameter(request, "port", true, true, false, "");
        String xmitQName = getParameter(request, "xmitQName", true, true, false, "");

        // Created before the try block so that the finally block can always disconnect it,
        // including after the early returns.
        PCFProcessor pcf = new PCFProcessor();

        try {
			// The host, port and queue manager come from the link that the configuration names as
			// current on the current directory node. The connection always uses the channel
			// "DC.SVRCONN".
			DCDirectoryNode currentNode = DCDirectoryManager.getCurrentDCNode();
            String linkName = DCConfigManager.getInstance().getCurrentLinkName();
			NodeLink link = currentNode.getLink(linkName);
			
            if ( !pcf.connMQ(link.getHost(), link.getPort(), "DC.SVRCONN", link.getQueueManager()) ){
                request.setAttribute("CustomErr", "不能连接本地MQ服务器执行PCF命令！");
                getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").
                        forward(request, response);
                return;
            }

            // Integer.parseInt throws on a non-numeric type, which lands in the catch block below.
            // A non-null, non-empty result means the name is already taken, so nothing is created.
            Vector chlNames = pcf.inquireChlNames(channelName, Integer.parseInt(channelType));
            if ( chlNames != null && chlNames.size() > 0 ){
                request.setAttribute("CustomErr", "该通道名称已经存在！");
                getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").
                        forward(request, response);
                return;
            }

            // 通道类型: 1 发送方, 3 接收方, 2 服务器, 4 请求方, 7 服务器连接
            if ( channelType.equals(Integer.toString(MQConstants.MQCHT_SENDER)) ){
                // channelType is compared as a string with the decimal form of each MQConstants
                // channel type. Each type passes only the fields it uses: sender and server take
                // the connection address, port and transmission queue, requester takes address and
                // port, and receiver and server-connection take only name and description. A type
                // matching none of these branches creates nothing but still reaches the redirect
                // below.
                if ( !pcf.createSenderChl(channelName, channelDesc, address, port, xmitQName) ){
                    request.setAttribute("CustomErr", "不能创建发送方通道！");
                    getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").
                            forward(request, response);
                    return;
                }
            }else if ( channelType.equals(Integer.toString(MQConstants.MQCHT_RECEIVER)) ){
                if ( !pcf.createReceiverChl(channelName, channelDesc) ){
                    request.setAttribute("CustomErr", "不能创建接收方通道！");
                    getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").
                            forward(request, response);
                    return;
                }
            }else if ( channelType.equals(Integer.toString(MQConstants.MQCHT_SERVER)) ){
                if ( !pcf.createSvrChl(channelName, channelDesc, address, port, xmitQName) ){
                    request.setAttribute("CustomErr", "不能创建服务器通道！");
                    getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").
                            forward(request, response);
                    return;
                }
            }else if ( channelType.equals(Integer.toString(MQConstants.MQCHT_REQUESTER)) ){
                if ( !pcf.createReqChl(channelName, channelDesc, address, port) ){
                    request.setAttribute("CustomErr", "不能创建请求方通道！");
                    getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").
                            forward(request, response);
                    return;
                }
            }else if ( channelType.equals(Integer.toString(MQConstants.MQCHT_SVRCONN)) ){
                if ( !pcf.createSvrConnChl(channelName, channelDesc) ){
                    request.setAttribute("CustomErr", "不能创建服务器连接通道！");
                    getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").
                            forward(request, response);
                    return;
                }
            }

            // A redirect rather than a forward, so the list servlet runs afresh and queries the
            // new state.
            response.sendRedirect(request.getContextPath() + "/channel/ChannelListServlet");

        }catch ( Exception e ){
            // The exception message becomes the error text shown on the error page.
            System.out.println("Catch Exception in :" + this.getClass().getName());
            e.printStackTrace();
            request.setAttribute("CustomErr", e.getMessage());
            getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").
                    forward(request, response);
            return;
        } finally {
            // Runs after the returns in the try block as well, so each connection opened above is
            // released.
            if ( pcf != null )
                pcf.disconnMQ();
        }
    }

}
