/*
 * Lists MQ channels matching a name and type filter. It connects through PCF to the queue manager
 * of the current node's current link, queries channel attributes and forwards them with the filter
 * values to the list page. If the connection fails, it forwards to the error page with a message.
 * Any exception redirects to the error page instead.
 */
package com.bralalio.resourceone.datachannel.admin.console.channel;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChannelListServlet extends DTBaseServlet{

	public ChannelListServlet() {
	}

	public void performTask(HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// When no type is given, it defaults to 5, which the comment above marks as all channels.
		String channelName = getParameter(request, "channelName", true, true, false, "");
		// 默认通道类型 5: 全部通道
		String channelType = getParameter(request, "channelType", true, true, false, Integer.toString(5));
		
		request.getRequestURI();
		
		PCFProcessor pcf = new PCFProcessor();
		Vector channelAttrs = new Vector();
		
		try {
	        DCDirectoryNode currentNode = DCDirectoryManager.getCurrentDCNode();
            String linkName = DCConfigManager.getInstance().getCurrentLinkName();
			NodeLink link = currentNode.getLink(linkName);
			
			String hostName = link.getHost();
			String port = link.getPort();
			String queueMgr = link.getQueueManager();
			String channel = "DC.SVRCONN";
			
			if ( !pcf.connMQ(hostName, port, channel, queueMgr) ){
	            request.setAttribute("CustomErr", "不能连接本地MQ服务器执行PCF命令！");
		        getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").
			        	forward(request, response);
	            return;
			}
			
			// The third argument is false here, while the edit servlet passes true for the same
			// query.
			channelAttrs = pcf.inquireChannel(channelName, Integer.parseInt(channelType), false);
			
			// The filter values are sent back with the results, so the list page can show the
			// current name and type.
			request.setAttribute("channelAttrs", channelAttrs);
			request.setAttribute("channelName", channelName);
			request.setAttribute("channelType", channelType);
			getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/mq/channel/ChannelList.jsp")
					.forward(request, response);
			
		}catch ( Exception e ){
			System.err.println("Catch Exception in :" + this.getClass().getName());
			e.printStackTrace();
			// A redirect starts a new request, so no "CustomErr" message reaches the error page
			// from this path.
			response.sendRedirect( request.getContextPath() + "/resourceone/dc/admin/jsp/error/CustomErr.jsp" );
			return;
		} finally {
	        if ( pcf != null )
	        		pcf.disconnMQ();
		}
	}

}
