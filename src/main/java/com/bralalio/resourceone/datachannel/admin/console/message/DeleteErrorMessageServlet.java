/*
 * Deletes entries from the resumable message store, either by adapter or by exact file name, as
 * the deleteIndex parameter chooses. With "0", the selected adapter names are used to scan every
 * entry in the store, and judgeDeleteFile decides from each entry's '#'-separated name whether it
 * belongs to one of them. With "1", each selected file name is deleted directly once isInsideBase
 * confirms it resolves under the store. Matching directories are removed recursively and plain
 * files are force-deleted. Success redirects to the error message list; any exception forwards to
 * the error page with the exception itself as CustomErr.
 */
package com.bralalio.resourceone.datachannel.admin.console.message;

import com.bralalio.common.util.FileUtility;
import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteErrorMessageServlet extends DTBaseServlet {
	
	public void performTask(HttpServletRequest req, HttpServletResponse resp) throws Exception {
		String deleteIndex = getParameter(req, "deleteIndex", true, true,false, "");
		String[] adapterNames = null;
		String[] resumeFileNames = null;
		try{
			// An empty deleteIndex throws so the catch block reports it. A value other than "0" or
			// "1" passes these checks, deletes nothing and still redirects to the list.
			if(deleteIndex.equals("")){
				throw new Exception("\u4e0d\u80fd\u5224\u65ad\u83b7\u5f97\u7684\u9009\u9879\u662f\u9002\u914d\u5668\u540d\u79f0\u8fd8\u662f\u6d88\u606f\u6587\u4ef6\u540d\u79f0\uff01");
			}
			
			if(deleteIndex.equals("0")){
				// A null array means nothing was selected, and that is raised as an error rather
				// than treated as a no-op.
				adapterNames = getParameterValues(req, "adapterName", true, true, true, null);
				if(adapterNames == null){
					throw new Exception("\u9002\u914d\u5668\u9009\u9879\u4e3a\u7a7a\uff01");
				}
			}
			if(deleteIndex.equals("1")){
				resumeFileNames = getParameterValues(req, "resumeFileName", true, true, true, null);
				if(resumeFileNames == null){
					throw new Exception("\u6d88\u606f\u6587\u4ef6\u540d\u79f0\u4e3a\u7a7a\uff01");
				}
			}
			
			String resumePath = DCConfigManager.getInstance().getMStore()
					.getResumableStrore();
			Vector errorLog = new Vector();
			// The trailing slash lets file names be appended directly: "/data/resume" plus "a.msg"
			// becomes "/data/resume/a.msg".
			if (!resumePath.endsWith("/")) {
				resumePath += "/";
			}
			if(deleteIndex.equals("0")){
				// The names are copied into a Vector so judgeDeleteFile can test membership with
				// contains.
				Vector adpNamesVector = new Vector();
				for(int i = 0; i < adapterNames.length; i++){
					adpNamesVector.add(adapterNames[i]);
				}
				
				File resume = new File(resumePath);
				if (resume == null || !resume.isDirectory()) {
					throw new Exception("\u53ef\u6062\u590d\u6d88\u606f\u76ee\u5f55\u4e0d\u5b58\u5728\uff01resumePath = " + resumePath);
				}
				File[] resumeFiles = resume.listFiles();
				for (int i = 0; i < resumeFiles.length; i++) {
					String resumeName = resumeFiles[i].getName();
					// Accepted entries are deleted whether they are directories or files; an entry
					// that is neither is left alone.
					if(judgeDeleteFile(resumeName, adpNamesVector)){
						if (resumeFiles[i].isDirectory()) {
							FileUtility.deleteDirectory(resumeFiles[i]);
						} else if (resumeFiles[i].isFile()) {
							FileUtility.forceDelete(resumeFiles[i]);
						}
					}
				}
				
			}else if(deleteIndex.equals("1")){
				/**
				 * 通过文件名来删除文件。
				 */
				for(int i = 0; i < resumeFileNames.length; i++){
					String fileName = resumePath + resumeFileNames[i];
					File file = new File(fileName);
					// A name such as "../x" resolves outside the store, so it is recorded in
					// errorLog and skipped instead of deleted.
					if (file == null || !isInsideBase(resumePath, file)) {
						errorLog.add("\u5220\u9664\u6587\u4ef6\u9519\u8bef\uff01fileName = " + fileName);
						continue;
					}
					if (file.isDirectory()) {
						FileUtility.deleteDirectory(file);
					} else if (file.isFile()) {
						FileUtility.forceDelete(file);
					}
				}
			}
			resp.sendRedirect(req.getContextPath() + "/message/ErrorMessageListServlet");
		}catch(Exception ex){
			ex.printStackTrace();
			req.setAttribute("CustomErr", ex);
			getServletContext().getRequestDispatcher("/resourceone/dc/admin/jsp/error/CustomErr.jsp")
					.forward(req, resp);
		}	
	}
	
    /**
     * Both paths are resolved canonically, which expands "." and ".." segments. A separator is
     * appended to the base so a sibling such as "/data/resume2/f" does not count as inside
     * "/data/resume". Example: the base becomes "/data/resume/", and "/data/resume/../x" resolves
     * to "/data/x", so the result is false. The canonical lookups can throw IOException.
     */
    private boolean isInsideBase(String basePath, File file) throws IOException {
    	String base = new File(basePath).getCanonicalPath();
    	if (!base.endsWith(File.separator)) {
    		base += File.separator;
    	}
    	return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Splits the name on '#' into queue, time, adapter, type and message name, in that order, and
     * returns true when the adapter field is among the selected names. If a separator is missing
     * before the type field, the entry counts as "dcError" and is deleted only when "dcError" was
     * selected. Example: "Q1#t1#adA#T#m" returns true for ["adA"], and "loose.file" returns true
     * only if "dcError" is selected.
     */
    private boolean judgeDeleteFile(String fileName, Vector adpNameVector){
    	String queueName = null;
    	String time = null;
    	String adapName = null;
    	String msgType = null;
    	String msgName = null;
    	String SEPARATOR = "#";
    	int dotIndex = fileName.indexOf(SEPARATOR);
    	if (dotIndex == -1) {
    		if(adpNameVector.contains("dcError")){
    			return true;
    		}
    		return false;
		}
		queueName = fileName.substring(0, dotIndex);
		fileName = fileName.substring(dotIndex + 1);
    	
		dotIndex = fileName.indexOf(SEPARATOR);
    	if (dotIndex == -1) {
    		if(adpNameVector.contains("dcError")){
    			return true;
    		}
    		return false;
		}
		time = fileName.substring(0, dotIndex);
		fileName = fileName.substring(dotIndex + 1);
		
    	dotIndex = fileName.indexOf(SEPARATOR);
    	if (dotIndex == -1) {
    		if(adpNameVector.contains("dcError")){
    			return true;
    		}
    		return false;
		}
		adapName = fileName.substring(0, dotIndex);
		// A match returns at once, so the type and name fields are never parsed for selected
		// adapters.
		if(adpNameVector.contains(adapName)){
			return true;
		}
		fileName = fileName.substring(dotIndex + 1);
		
    	dotIndex = fileName.indexOf(SEPARATOR);
    	if (dotIndex == -1) {
    		if(adpNameVector.contains("dcError")){
    			return true;
    		}
    		return false;
		}
		// Once all four separators are present, an unmatched adapter gives false even when
		// "dcError" is selected; for example, "Q1#t1#adA#T#m" with ["adB","dcError"] is kept.
		msgType = fileName.substring(0, dotIndex);
		msgName = fileName.substring(dotIndex + 1);
    	
    	if (msgName == null) {
    		if(adpNameVector.contains("dcError")){
    			return true;
    		}
    		return false;
		}
    	return false;
    }
}
