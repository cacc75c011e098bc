/*
 * Assigns the people checked in a form to one organization and then forwards to the page named by
 * backurl. Each select1 value is an LDAP DN: the person is loaded by that DN, given the OrgUuid
 * parameter as org uuid and saved with updatePerson. With no selections it only forwards; a
 * failure part-way leaves the earlier people updated and calls handleError instead of forwarding.
 */
package com.bralalio.resourceone.directory.admin;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirEnterAssignPersonToOrgServlet extends ServletBase{

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		String strOrgUuid = ParamUtils.getParameter(request,"OrgUuid").trim();
		String strBackUrl = request.getParameter("backurl");
		DirectoryPerson dp = new DirectoryPerson();
		
		try {
			DirectoryManager directoryManager = DirectoryManager.getInstance();
			String[] selectedPersonid= request.getParameterValues("select1");
			
			if(selectedPersonid!=null){
				for(int i=0;i<selectedPersonid.length;i++){
					
					//根据ldap DN获取人员
					dp = directoryManager.findPersonByDN(selectedPersonid[i]);
					dp.setOrgUuid(strOrgUuid);
					directoryManager.updatePerson(dp);
					
				}
			}
			
			forward(request,response,strBackUrl);
		} catch (DirectoryException e) {
			handleError(e);
		}catch (Exception e) {
			handleError(e);
		}
	}
}
