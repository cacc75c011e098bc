/*
 * Starts one MQ channel by name through a PCF command and answers with plain text instead of a JSP
 * page. It connects to the current link's queue manager over DC.SVRCONN, calls startChl, maps the
 * returned code to a short English description and writes that, followed by a result line. The PCF
 * connection is closed in finally.
 */
package com.bralalio.resourceone.datachannel.admin.console.channel;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.NodeLink;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.pcf.PCFProcessor;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StartChannelServlet extends DTBaseServlet
{
	
  public void performTask(HttpServletRequest req, HttpServletResponse resp)
    throws Exception 
    {
	  // sb builds the code-plus-description text, and method holds the finished string that is
	  // written out.
	  String method = null;
	  StringBuffer sb = new StringBuffer();
	  String channelName = getParameter(req, "channelName", true, true,false, "");
	  req.getRequestURI();

	  PCFProcessor pcf = new PCFProcessor();
	    try {
	      DCDirectoryNode currentNode = DCDirectoryManager.getCurrentDCNode();
	      String linkName = DCConfigManager.getInstance().getCurrentLinkName();
	      NodeLink link = currentNode.getLink(linkName);
	      // When the connection fails, the request is forwarded to the error JSP and no text body
	      // is written.
	      if(!pcf.connMQ(link.getHost(), link.getPort(), "DC.SVRCONN", link.getQueueManager())){
		  		req.setAttribute("CustomErr", "\u4e0d\u80fd\u8fde\u63a5\u672c\u5730MQ\u670d\u52a1\u5668\u6267\u884cPCF\u547d\u4ee4\uff01");
	            getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp").forward(req,resp);
	      }else{
			  	// startChl returns an int code; 0 is reported as success and each listed code gets
			  	// its own description.
			  	int CC = pcf.startChl(channelName);

				// Each case appends the numeric code and then its text, so 4032 yields "4032 -
				// Channel not found.". Any code not listed falls to the default "Start channel
				// failed." text.
				switch (CC) {
				case 0:
					sb.append(CC).append(" - Start channel successfully.");
					break;
				case 3010:
					sb.append(CC).append(" - Structure length not valid.");
					break;
				case 3011:
					sb.append(CC).append(" - String length not valid.");
					break;
				case 3013:
					sb.append(CC).append(" - Structure type not valid.");
					break;
				case 3015:
					sb.append(CC).append(" - Parameter identifier is not valid.");
					break;
				case 3018:
					sb.append(CC).append(" - Duplicate parameter.");
					break;
				case 3019:
					sb.append(CC).append(" - Parameter count too small.");
					break;
				case 3020:
					sb.append(CC).append(" - Parameter count too big.");
					break;
				case 3034:
					sb.append(CC).append(" - Channel type not valid.");
					break;
				case 4025:
					sb.append(CC).append(" - Channel in-doubt.");
					break;
				case 4026:
					sb.append(CC).append(" - MQCONN call failed.");
					break;
				case 4027:
					sb.append(CC).append(" - MQOPEN call failed.");
					break;
				case 4031:
					sb.append(CC).append(" - Channel in use.");
					break;
				case 4032:
					sb.append(CC).append(" - Channel not found.");
					break;
				case 4036:
					sb.append(CC).append(" - MQINQ call failed.");
					break;
				case 4037:
					sb.append(CC).append(" - Queue is not a transmission queue.");
					break;
				default:
					sb.append(CC).append(" - Start channel failed.");
					break;
				}
				method = sb.toString();
				PrintWriter out = resp.getWriter();
				// The body has two lines: the code text, then "result=true". That second line is
				// the same for every code, failures included, so only the first line tells success
				// from failure.
				out.print(method);
				out.print("\n");
				out.print("result=true");
				out.close();
			}
	    	
	    } catch (Exception ex) {
	      // Any exception is printed to stderr and the client is redirected to the error page
	      // without a message attribute.
	      System.err.println("Catch Exception in :" + getClass().getName());
	      ex.printStackTrace();
	      resp.sendRedirect(req.getContextPath() + 
	          "/resourceone/dc/admin/jsp/error/CustomErr.jsp");
	      return;
	    }finally{
	        if(pcf != null){
	        	pcf.disconnMQ();
	        }
	    }
  }
}
