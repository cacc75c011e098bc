/*
 * Acts on files selected from the forward store according to the way parameter: "resume" resends
 * each file's message over MQ and "del" deletes the files. Each name is first resolved against the
 * store and skipped unless isInsideBase places it inside. To resend, the target queue is taken
 * from the file name, a DCMessage is rebuilt from the file, routes come from its destination
 * header, and an MQTransport delivers it. The request ends by forwarding to the forward message
 * list servlet.
 */
package com.bralalio.resourceone.datachannel.admin.console.message;

import com.bralalio.common.util.FileUtility;
import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.DCMessage;
import com.bralalio.resourceone.sdk.datachannel.DCMessageFactory;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.route.RouteInfo;
import com.bralalio.resourceone.sdk.datachannel.route.Router;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.MQTransport;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ForwardMessageServlet extends DTBaseServlet {

	public void performTask(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String way = ParamUtils.getParameter(req, "way");
		String[] files = req.getParameterValues("fileName");
		String path = DCConfigManager.getInstance().getMStore()
				.getForwardStore() + "/";
		// -- 发送
		if (way.equals("resume") && files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = new File(path + files[i]);
				if (!isInsideBase(path, file)) {
					continue;
				}
				String fileName = file.getName();
				String queueName = null;
				try {
					// The queue name lies between the first ".." and the last ".":
					// "m1..Q.A.forward" gives "Q.A". When those bounds cross, as in "x..forward",
					// substring throws and the file is deleted.
					queueName = fileName.substring(fileName.indexOf("..") + 2,
							fileName.lastIndexOf("."));
				} catch (Exception e) {
					System.out.println("\u975e\u6cd5\u8f6c\u53d1\u6587\u4ef6");
					FileUtility.forceDelete(file);
				}
				if (queueName != null) {
					// Send Message
					DCMessage message = DCMessageFactory.getMessage(file);
					Router router = new Router(message.getHeader("destination"));
					RouteInfo[] routes = router.getRouteInfos();
					MQTransport transport = new MQTransport(routes, true);

					boolean delivered = false;
					try {
						// The delivery exception is caught here, so one failed message does not
						// stop the loop over the remaining files.
						transport.deliver(message, queueName);
						delivered = true;
					} catch (Exception e1) {
						e1.printStackTrace();
					} finally {
						// The transport is closed whether or not deliver threw.
						transport.close();
					}
					// The file is deleted only when delivery succeeded, so a failed message stays
					// in the store.
					if (delivered) {
						FileUtility.forceDelete(file);
					}
				}
			}
		}
		// -- 删除
		if (way.equals("del") && files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = new File(path + files[i]);
				// Deletion passes the same base check, so names that resolve outside the store are
				// skipped without any message.
				if (!isInsideBase(path, file)) {
					continue;
				}
				FileUtility.forceDelete(file);
			}
		}
		forward(req, res, "/servlet/ForwardMessageListServlet");
	}

	/**
	 * Uses the same canonical-path prefix test as the error-message delete servlet: the separator
	 * appended to the base keeps "/store2/f" from passing as inside "/store".
	 */
	private boolean isInsideBase(String basePath, File file) throws IOException {
		String base = new File(basePath).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
