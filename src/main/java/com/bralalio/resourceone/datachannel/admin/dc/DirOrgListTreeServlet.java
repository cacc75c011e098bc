/*
 * Serves the organization tree page: the three tree parameters reach OrgTree.jsp only as request
 * attributes. Any failure during the forward is printed to standard output and rethrown wrapped in
 * ServletException, so showing the error is left to the caller.
 */
package com.bralalio.resourceone.datachannel.admin.dc;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/***************************
 * 显示机构树
 */
public class DirOrgListTreeServlet extends DTBaseServlet {

    /**
     * Copies ParentCnName, ParentDN and Url from parameters into request attributes of the same
     * names, then forwards to OrgTree.jsp. No directory lookup happens here.
     */
    public void performTask(HttpServletRequest inRequest,
                            HttpServletResponse inResponse) throws
        ServletException, IOException {

        String ParentCnName = ParamUtils.getParameter(inRequest, "ParentCnName");
        String ParentDN = ParamUtils.getParameter(inRequest, "ParentDN");
        String Url = ParamUtils.getParameter(inRequest, "Url");
        try {
            inRequest.setAttribute("ParentCnName", ParentCnName);
            inRequest.setAttribute("ParentDN", ParentDN);
            inRequest.setAttribute("Url", Url);

            // The dispatcher comes from the servlet context, so the path is taken from the context
            // root, and the forward fails if the response is already committed.
            getServletContext().getRequestDispatcher("/resourceone/dc/dir/OrgTree.jsp").forward(inRequest, inResponse);
        }
        catch (Exception e) {
            System.out.println("occur exception =" + e.toString());
            throw new ServletException(e);
        }
    }
}
