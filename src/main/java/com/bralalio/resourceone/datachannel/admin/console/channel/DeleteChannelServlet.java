/*
 * Deletes one or more MQ channels named in the request over a PCF connection to the current link's
 * queue manager. It tries every name, gathers one error line per failed delete and shows them
 * together on the error page. If all deletes succeed, it redirects to the channel list. Exceptions
 * are rethrown to the caller after the connection is closed.
 */
package com.bralalio.resourceone.datachannel.admin.console.channel;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteChannelServlet extends DTBaseServlet {

    public DeleteChannelServlet() {
    }

    public void performTask(HttpServletRequest request,
							HttpServletResponse response) throws Exception {

		// getParameterValues returns every "channelName" value, so a form that ticks several
		// channels deletes them all in one request.
		String[] channelNames = getParameterValues(request, "channelName", true, true, true, null);

		PCFProcessor pcf = new PCFProcessor();
		String errorStr = "";
		boolean executeResult = true;
		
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

			// A failure does not stop the loop, so later names are still tried. Each name is
			// trimmed before the delete, but the untrimmed name appears in the error text.
			for ( int i = 0; i < channelNames.length; i ++ ){
				if ( !pcf.deleteChl(channelNames[i].trim()) ){
					executeResult = false;  
					errorStr += "<br>不能删除 " + channelNames[i] + " 通道！";
				}
			}
			// One failure is enough to show the error page. Channels that were deleted earlier in
			// the loop stay deleted.
			if ( !executeResult ){
				request.setAttribute("CustomErr", errorStr);
	            getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").
	                    forward(request, response);
	            return;
			}
			
            response.sendRedirect( request.getContextPath() + "/channel/ChannelListServlet" );
        
		}catch ( Exception e ){
			// On an exception it is passed on to the caller.
			e.printStackTrace();
			// Rethrowing still runs the finally block first, so the connection is released before
			// the exception leaves this method.
			throw e;
		} finally {
			if ( pcf != null )
				pcf.disconnMQ();
		}
	}

}
