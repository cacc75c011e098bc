/*
 * Forwards to the org tree page OrgLeft.jsp, passing the ParentCnName, ParentOrgID and Url request
 * parameters on as request attributes along with a new OrgTree. No database connection is opened;
 * con is still null when it reaches closeConnection.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OrgListTreeServlet extends ServletBase
{

    protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
    {
        Connection con = null;
        String ParentCnName = ParamUtils.getParameter(request, "ParentCnName");
        String ParentOrgID = ParamUtils.getParameter(request, "ParentOrgID");        
        String url = ParamUtils.getParameter(request,"Url");

        try
        {
        
            // The tree is built with no arguments and is exposed to the JSP under the name
            // "OrgTree".
            OrgTree orgtree = new OrgTree();            
         
            request.setAttribute("ParentCnName", ParentCnName);
            request.setAttribute("ParentOrgID", ParentOrgID);
            request.setAttribute("OrgTree", orgtree);
            request.setAttribute("Url", url);
            this.forward(request, response, "/resourceone/org/OrgLeft.jsp");
        }
        catch (Exception ex)
        {
            // Any exception, including one from the forward, goes to CommonUtils.errorHandle.
            CommonUtils.errorHandle(ex);
        }
        finally
        {
            CommonUtils.closeConnection(con);
            CommonUtils.finalHandle();
        }

    }

}
