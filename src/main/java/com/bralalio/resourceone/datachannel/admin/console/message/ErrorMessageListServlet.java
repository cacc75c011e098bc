/*
 * Lists the entry names in the resumable message store and forwards them, with the adapterName
 * request parameter, to the error message list page. The store directory is created if it is
 * missing. A failure to create it, or any other exception, forwards to the error page with the
 * exception message.
 */
package com.bralalio.resourceone.datachannel.admin.console.message;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ErrorMessageListServlet extends DTBaseServlet {
	
	public void performTask(HttpServletRequest req, HttpServletResponse resp) throws Exception {
		String adapterName = getParameter(req, "adapterName", true, true,false, "");
		try{
		   String resumePath = DCConfigManager.getInstance().getMStore().getResumableStrore();
		   File resume = new File(resumePath);
		   if(resume == null){
				throw new Exception("\u9519\u8bef\u6d88\u606f\u76ee\u5f55\u4e0d\u5b58\u5728\uff01resumePath = " + resumePath);
		   }
	   	   if(!resume.isDirectory()){
			   // If the path exists as a plain file, mkdirs returns false and the error is raised.
			   if(!resume.mkdirs()){
					throw new Exception("\u9519\u8bef\u6d88\u606f\u76ee\u5f55\u521b\u5efa\u5931\u8d25\uff01resumePath = " + resumePath);
			   }
			}
		   // Gives bare names, not full paths, in no guaranteed order; a newly created directory
		   // yields an empty array.
		   String[] resumeFiles = resume.list(); 
		   req.setAttribute("resumeFiles", resumeFiles);
		   req.setAttribute("adapterName", adapterName);
		   getServletContext().getRequestDispatcher(
					"/resourceone/dc/admin/jsp/mq/message/ErrorMessageList.jsp").forward(
					req, resp);
		}catch(Exception ex){
			System.err.println("Catch Exception in :" + getClass().getName());
			ex.printStackTrace();
			req.setAttribute("CustomErr", ex.getMessage());
			forward(req, resp, "/resourceone/dc/admin/jsp/error/CustomErr.jsp");
		}
	}
}
