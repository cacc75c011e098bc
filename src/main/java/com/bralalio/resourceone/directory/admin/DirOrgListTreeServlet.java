/*
 * Copies the ParentCnName, ParentDN and Url request parameters unchanged into request attributes
 * of the same names, then forwards to DirOrgLeft.jsp.
 */
package com.bralalio.resourceone.directory.admin;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirOrgListTreeServlet extends ServletBase {
  public DirOrgListTreeServlet() {
  }
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws
      ServletException, IOException {
    String ParentCnName;
    String ParentDN;
    String url;

    ParentCnName = ParamUtils.getParameter(request, "ParentCnName");
    ParentDN = ParamUtils.getParameter(request, "ParentDN");
    url = ParamUtils.getParameter(request, "Url");

    try {
      request.setAttribute("ParentCnName", ParentCnName);
      request.setAttribute("ParentDN", ParentDN);
      request.setAttribute("Url", url);
      forward(request, response,
              "/resourceone/directory/DirOrgLeft.jsp");
    }
    catch (Exception exception) {
      // Any failure, including one thrown by forward, is logged and then rethrown wrapped in a
      // ServletException, so the container sees the request fail.
      System.out.println("occur exception =" + exception.toString());
      throw new ServletException(exception);
    }
  }

}
