/*
 * Loads one channel's attributes for the edit page. It connects through PCF to the queue manager
 * of the current node's current link and queries the named channel and type. The result is
 * forwarded to the edit form as "channelAttrs".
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

public class EditChannelServlet extends DTBaseServlet{

	public EditChannelServlet() {
	}

	public void performTask(HttpServletRequest request, HttpServletResponse response) 
			throws Exception {

		String channelName = getParameter(request, "channelName", true, true, false, "");
		// The type defaults to "5", the same default the list servlet uses.
		String channelType = getParameter(request, "channelType", true, true, false, "5");
		
		request.getRequestURI();
		
		PCFProcessor pcf = new PCFProcessor();
		Vector channelAttrs = new Vector();
		
		try {
	        DCDirectoryNode currentNode = DCDirectoryManager.getCurrentDCNode();
            String linkName = DCConfigManager.getInstance().getCurrentLinkName();
			NodeLink link = currentNode.getLink(linkName);

            if ( !pcf.connMQ(link.getHost(), link.getPort(), "DC.SVRCONN", link.getQueueManager()) ){
                request.setAttribute("CustomErr", "不能连接本地MQ服务器执行PCF命令！");
                getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").
                        forward(request, response);
                return;
            }

			// This query passes true as its third argument, unlike the list query.
			channelAttrs = pcf.inquireChannel(channelName, Integer.parseInt(channelType), true);
			
			request.setAttribute("channelAttrs", channelAttrs);
			getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/mq/channel/EditChannel.jsp")
					.forward(request, response);
			
		}catch ( Exception e ){
			System.err.println("Catch Exception in :" + this.getClass().getName());
			e.printStackTrace();
			// A redirect drops request attributes, so the error page receives no message from this
			// path.
			response.sendRedirect( request.getContextPath() + "/resourceone/dc/admin/jsp/error/CustomErr.jsp" );
			return;
		} finally {
	        if ( pcf != null )
	        		pcf.disconnMQ();
		}
	}

}
