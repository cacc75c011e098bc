/*
 * Pings one MQ channel through PCF and writes a plain-text result line for the caller. It connects
 * to the queue manager of the current node's current link and runs the ping. It maps the numeric
 * return code to a message and, on success, also starts the channel. The connection is closed in
 * every path.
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

public class PingChannelServlet extends DTBaseServlet{

	public PingChannelServlet() {
	}

	public void performTask(HttpServletRequest request, HttpServletResponse response) throws Exception {

		// An empty default is used when the parameter is absent. The ping then runs with an empty
		// channel name.
		String channelName = getParameter(request, "channelName", true, true, false, "");

		request.getRequestURI();

		PCFProcessor pcf = new PCFProcessor();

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

			// 0 means success, as the case below shows. Every other value is a PCF reason code
			// handled by the switch.
			int pingResult = pcf.pingChannel(channelName);
			String resultStr = "";

			// 将PCF返回码转换为说明文字
			switch ( pingResult ){
				// Each known code becomes "<code> - <text>". For example, 4032 gives "4032 -
				// Channel not found.". Codes not listed fall to the default, whose separator has
				// two spaces after the dash.
				case 0 :
					resultStr = pingResult + " - " + "ping sucessfully! Channel starting...";
					break;

				case 3009 :
					resultStr = pingResult + " - " + "Structure length not valid.";
					break;

				case 3010 :
					resultStr = pingResult + " - " + "Structure length not valid.";
					break;

				case 3011 :
					resultStr = pingResult + " - " + "String length not valid.";
					break;

				case 3013 :
					resultStr = pingResult + " - " + "Structure type not valid.";
					break;

				case 3014 :
					resultStr = pingResult + " - " + "Parameter identifier is not valid.";
					break;

				case 3015 :
					resultStr = pingResult + " - " + "Parameter identifier is not valid.";
					break;

				case 3017 :
					resultStr = pingResult + " - " + "Duplicate parameter.";
					break;

				case 3018 :
					resultStr = pingResult + " - " + "Duplicate parameter.";
					break;

				case 3019 :
					resultStr = pingResult + " - " + "Parameter count too small.";
					break;

				case 3020 :
					resultStr = pingResult + " - " + "Parameter count too big.";
					break;

				case 3031 :
					resultStr = pingResult + " - " + "Data count not valid.";
					break;

				case 3032 :
					resultStr = pingResult + " - " + "Ping Channel command failed.";
					break;

				case 3034 :
					resultStr = pingResult + " - " + "Channel type not valid.";
					break;

				case 3049 :
					resultStr = pingResult + " - " + "Coded character-set identifier error.";
					break;

				case 4009 :
					resultStr = pingResult + " - " + "Allocation failed.";
					break;

				case 4010 :
					resultStr = pingResult + " - " + "Remote system not available.";
					break;

				case 4011 :
					resultStr = pingResult + " - " + "Configuration error.";
					break;

				case 4012 :
					resultStr = pingResult + " - " + "Connection refused.";
					break;

				case 4013 :
					resultStr = pingResult + " - " + "Connection name not valid.";
					break;

				case 4014 :
					resultStr = pingResult + " - " + "Send failed.";
					break;

				case 4015 :
					resultStr = pingResult + " - " + "Received data error.";
					break;

				case 4016 :
					resultStr = pingResult + " - " + "Receive failed.";
					break;

				case 4017 :
					resultStr = pingResult + " - " + "Connection closed.";
					break;

				case 4018 :
					resultStr = pingResult + " - " + "Not enough storage available.";
					break;

				case 4019 :
					resultStr = pingResult + " - " + "Communications manager not available.";
					break;

				case 4024 :
					resultStr = pingResult + " - " + "Bind failed.";
					break;

				case 4030 :
					resultStr = pingResult + " - " + "Ping error.";
					break;

				case 4031 :
					resultStr = pingResult + " - " + "Channel in use.";
					break;

				case 4032 :
					resultStr = pingResult + " - " + "Channel not found.";
					break;

				case 4033 :
					resultStr = pingResult + " - " + "Remote channel not known.";
					break;

				case 4034 :
					resultStr = pingResult + " - " + "Remote queue manager not available.";
					break;

				case 4035 :
					resultStr = pingResult + " - " + "Remote queue manager terminating.";
					break;

				case 4039 :
					resultStr = pingResult + " - " + "User exit not available.";
					break;

				case 4043 :
					resultStr = pingResult + " - " + "Data too large.";
					break;

				case 4065 :
					resultStr = pingResult + " - " + "Channel terminated by security exit.";
					break;

				case 4090 :
					resultStr = pingResult + " - " + "Channel closed.";
					break;

				default :
					resultStr = pingResult + " -  " + "Unknown result!";
					break;
			}
			
			// The channel is started only after a successful ping, and the return value of
			// startChl is not checked.
			if ( pingResult == 0 ){
				pcf.startChl(channelName);
			}
			
			// The body is the result text, a newline, then "result=true". That last line is
			// written whatever the ping code was, so callers must read the first line to learn the
			// outcome.
			PrintWriter out = response.getWriter();
			out.print(resultStr);
			out.print("\n");
			out.print("result=true");
			
			out.close();

		}catch ( Exception e ){
			System.err.println("Catch Exception in :" + this.getClass().getName());
			e.printStackTrace();
			// A redirect starts a new request, so no error message reaches the error page from
			// this path.
			response.sendRedirect( request.getContextPath() + "/resourceone/dc/admin/jsp/error/CustomErr.jsp" );
			return;
		} finally {
			// Runs after the early return above as well, so the connection opened by connMQ is
			// always released.
			if ( pcf != null )
				pcf.disconnMQ();
		}


	}

}
