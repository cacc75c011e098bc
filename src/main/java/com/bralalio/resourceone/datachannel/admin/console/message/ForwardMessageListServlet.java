/*
 * Gathers the files in the forward store that pass an ExtensionFileFilter built with "forward" and
 * gives them to the forward message list page as the forwardMess attribute. The store directory is
 * created when absent. A failure to create it, or any exception, is shown through the error page
 * with its message.
 */
package com.bralalio.resourceone.datachannel.admin.console.message;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.util.ExtensionFileFilter;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ForwardMessageListServlet extends DTBaseServlet {
	
	public void performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// 检查需转发的消息
		try {
			String forwardPath = DCConfigManager.getInstance().getMStore()
					.getForwardStore();
			File forward = new File(forwardPath);
			if(forward == null){
				throw new Exception("\u8f6c\u53d1\u76ee\u5f55\u9519\u8bef\uff01forwardPath = " + forwardPath);
			}
			if (!forward.isDirectory()) {
				// mkdirs also creates any missing parent directories; it returns false when the
				// path exists as a file or cannot be made.
				if(!forward.mkdirs()){
					throw new Exception("\u8f6c\u53d1\u76ee\u5f55\u521b\u5efa\u5931\u8d25\uff01forwordPath = " + forwardPath);
				}
			}
			// 查询消息文件列表
			ExtensionFileFilter ext = new ExtensionFileFilter("forward");
			// listFiles returns null if the directory cannot be read, and in that case the null is
			// stored as forwardMess unchanged.
			File[] forwardFiles = forward.listFiles(ext);
			int forwardFileSize = 0;
			if (forwardFiles != null) {
				forwardFileSize = forwardFiles.length;
			}
			req.setAttribute("forwardMess", forwardFiles);
			forward(req, res,
					"/resourceone/dc/admin/jsp/mq/message/forwardMessageList.jsp");
		} catch (Exception e) {

			System.err.println("Catch Exception in :" + getClass().getName());
			e.printStackTrace();
			req.setAttribute("CustomErr", e.getMessage());
			forward(req, res, "/resourceone/dc/admin/jsp/error/CustomErr.jsp");
		}
	}
}
