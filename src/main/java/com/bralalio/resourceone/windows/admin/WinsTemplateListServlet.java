/*
 * Searches window templates. Five request parameters fill a WindowsTemplate that serves as the
 * search condition, WinsTemplateHandler runs the search on a pooled connection, and
 * templateList.jsp receives the result as templateList. The connection is closed in finally, after
 * a rollback if it was left in manual-commit mode.
 */
package com.bralalio.resourceone.windows.admin;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.windows.handler.WinsTemplateHandler;
import com.bralalio.resourceone.windows.model.WindowsTemplate;

import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WinsTemplateListServlet extends ServletBase {
    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        Connection con = null;
        Log logger = LogFactory.getFactory().getInstance("system");
        try {
        	 con = getConnection("java:comp/env/ResourceOne/DataSource"); //primary datasource
            // get parameters from request
            String cnname = request.getParameter("cnname");
            String arrtype = request.getParameter("arrtype");
            String array = request.getParameter("array");
            String tcode = request.getParameter("tcode");
            String wuuid = request.getParameter("wuuid");
            // Parameters are copied as given, including nulls for absent ones, so what an empty or
            // null field means is left to WinsTemplateHandler.find.
            WindowsTemplate htmlTCondition = new WindowsTemplate();
            htmlTCondition.setCnname(cnname);
            htmlTCondition.setArrtype(arrtype);
            htmlTCondition.setArray(array);
            htmlTCondition.setTcode(tcode);
            htmlTCondition.setWuuid(wuuid);
            WinsTemplateHandler htmlTHandler = new WinsTemplateHandler(con);
            request.setAttribute("templateList",htmlTHandler.find(htmlTCondition));
            forward(request, response, "/resourceone/windows/templateList.jsp");
        } catch (Exception ex) {
            // Failures are printed to standard error before being passed to handleError.
            ex.printStackTrace();
            handleError(ex);
        } finally {
            try {
                if ((!con.isClosed())) {
                    // Reaching this point with auto-commit off is logged as an error after the
                    // rollback.
                    if (!con.getAutoCommit()) {
                        con.rollback();
                        con.setAutoCommit(true);
                        logger.error("WinsTemplateListServlet|Error while closing connection.");
                    }
                    con.close();
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    }
}
