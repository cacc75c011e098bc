/*
 * Applies edits from an admin form to an existing MQ channel by sending PCF commands to the local
 * queue manager. The form fields are read first. A PCF connection is then opened over DC.SVRCONN
 * using the host, port and queue manager of the node's current link. The channelType value picks
 * which PCF change call runs and which fields it gets. A failed connection or change call forwards
 * to the custom error page with a message attribute, success redirects to the channel list, and
 * disconnMQ runs in the finally block whatever the outcome.
 */
package com.bralalio.resourceone.datachannel.admin.console.channel;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;
import com.ibm.mq.constants.MQConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SaveChannelServlet extends DTBaseServlet {
	
	public void performTask(HttpServletRequest req, HttpServletResponse resp)throws Exception {
		// Every field is read with the same flags; only port is given a non-empty last argument,
		// "1414", while the rest get an empty string.
		String channelName = getParameter(req, "channelName", true, true,false, "");
		String channelType = getParameter(req, "channelType", true, true,false, "");
		String channelDesc = getParameter(req, "channelDesc", true, true,false, "");
		String address = getParameter(req, "address", true, true,false, "");
		String port = getParameter(req, "port", true, true,false, "1414");
		String xmitQName = getParameter(req, "xmitQName", true, true,false, "");
		
		// Declared outside the try so the finally block can reach it and disconnect.
		PCFProcessor pcf = new PCFProcessor();
		
	    try {
	      DCDirectoryNode currentNode = DCDirectoryManager.getCurrentDCNode();
	      String linkName = DCConfigManager.getInstance().getCurrentLinkName();
	      NodeLink link = currentNode.getLink(linkName);
	      // The link named by the config manager's current link name supplies host, port and queue
	      // manager. If connMQ returns false, the request is forwarded to the error page and the
	      // return skips the rest, though finally still runs.
	      if(!pcf.connMQ(link.getHost(), link.getPort(), "DC.SVRCONN", link.getQueueManager())){
		  		req.setAttribute("CustomErr", "\u4e0d\u80fd\u8fde\u63a5\u672c\u5730MQ\u670d\u52a1\u5668\u6267\u884cPCF\u547d\u4ee4\uff01");
	            getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(req,resp);
	            return;
	      }else{
				// channel types: 1 sender, 3 receiver, 2 server, 4 requester, 7 server-connection
				if(channelType.equals(Integer.toString(MQConstants.MQCHT_SENDER))){
					// Sender and server channels take connection address, port and transmission
					// queue. Requester takes address and port without a transmission queue.
					// Receiver and server-connection channels take only name and description.
					if(!pcf.changeSenderChl(channelName, channelDesc, address, port, xmitQName)){
				  		req.setAttribute("CustomErr", "\u4e0d\u80fd\u4fee\u6539\u53d1\u9001\u65b9\u901a\u9053\uff01");
			            getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(req,resp);
			            return;
					}
				} else if(channelType.equals(Integer.toString(MQConstants.MQCHT_RECEIVER))){
					if(!pcf.changeReceiverChl(channelName, channelDesc)){
				  		req.setAttribute("CustomErr", "\u4e0d\u80fd\u4fee\u6539\u63a5\u6536\u65b9\u901a\u9053\u53c2\u6570\uff01");
			            getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(req,resp);
			            return;
					}
				} else if(channelType.equals(Integer.toString(MQConstants.MQCHT_SERVER))){
					if(!pcf.changeSvrChl(channelName, channelDesc, address, port, xmitQName)){
						req.setAttribute("CustomErr", "\u4e0d\u80fd\u4fee\u6539\u63a5\u6536\u65b9\u901a\u9053\u53c2\u6570\uff01");
			            getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(req,resp);	
			            return;
					}
				} else if(channelType.equals(Integer.toString(MQConstants.MQCHT_REQUESTER))){
					if(!pcf.changeReqChl(channelName, channelDesc, address, port)){
						req.setAttribute("CustomErr", "\u4e0d\u80fd\u4fee\u6539\u63a5\u6536\u65b9\u901a\u9053\u53c2\u6570\uff01");
			            getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(req,resp);	
			            return;
					}
				} else if(channelType.equals(Integer.toString(MQConstants.MQCHT_SVRCONN))){
					if(!pcf.changeSvrConnChl(channelName, channelDesc)){
						req.setAttribute("CustomErr", "\u4e0d\u80fd\u4fee\u6539\u670d\u52a1\u5668\u8fde\u63a5\u901a\u9053\u53c2\u6570\uff01");
			            getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(req,resp);	
			            return;
					}
				}
	      }
	    } catch (Exception ex) {
	      // Any exception, including one from the config lookups or from a forward, is printed to
	      // stdout. The browser is then redirected to the error page; no CustomErr attribute
	      // reaches it, because a redirect starts a new request.
	      System.out.println("Catch Exception in :" + getClass().getName());
	      ex.printStackTrace();
	      resp.sendRedirect(req.getContextPath() + 
	          "/resourceone/dc/admin/jsp/error/CustomErr.jsp");
	      return;
	    }finally{
	        if(pcf != null){
	        	pcf.disconnMQ();
	        }
	    }
	    // Reached only when no branch returned early: either the connection and the chosen change
	    // call both succeeded, or the type matched no branch.
	    resp.sendRedirect(req.getContextPath() + 
		  "/channel/ChannelListServlet");
  }
}
