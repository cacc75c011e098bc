/*
 * Serves the application-selection page, the first step of a configuration export. Unless the
 * request carries a "back" parameter, the six header fields typed by the user are copied into
 * session attributes prefixed configfileIE_. ExportDataServlet later reads these to fill the
 * exported file's header. Every call then loads the application list through ApplicationDAO,
 * exposes it as the "applicationlist" request attribute and forwards to the selection JSP. The
 * connection is rolled back if left in manual-commit mode and closed in the finally block.
 */
package com.bralalio.resourceone.appmove.dataexport.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.appmove.dataexport.dao.ApplicationDAO;
import com.bralalio.resourceone.appmove.dataexport.model.ApplicationVO;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AppListIEServlet extends ServletBase {
    public AppListIEServlet() {
    }

    public void performTask(HttpServletRequest request,
                               HttpServletResponse response) throws ServletException {
        //****************************************************************************
        //  [功能]  给出应用列表
        //****************************************************************************
        Connection connection = null;
        try {
            HttpSession session;
            // A "back" parameter means the user returned from a later page, so the header values
            // already stored in the session are kept rather than overwritten with absent
            // parameters.
            if (request.getParameter("back") == null) //非后退时
            {
                String configfileIE_name = request.getParameter("name");
                String configfileIE_desc = request.getParameter("desc");
                String configfileIE_creator = request.getParameter("creator");
                String configfileIE_company = request.getParameter("company");
                String configfileIE_version = request.getParameter("version");
                String configfileIE_publishdate = request.getParameter(
                        "publishdate");
                // Passing true creates a session if none exists, so the attributes below always
                // have somewhere to go.
                session = request.getSession(true);
                session.setAttribute("configfileIE_name", configfileIE_name);
                session.setAttribute("configfileIE_desc", configfileIE_desc);
                session.setAttribute("configfileIE_creator",
                                     configfileIE_creator);
                session.setAttribute("configfileIE_company",
                                     configfileIE_company);
                session.setAttribute("configfileIE_version",
                                     configfileIE_version);
                session.setAttribute("configfileIE_publishdate",
                                     configfileIE_publishdate);
            }

            // Looks up the pooled data source by its JNDI name; the same connection is closed in
            // the finally block.
            connection = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory daoFactory = new DAOFactory(connection);
            ApplicationDAO dao = new ApplicationDAO();
            daoFactory.setDAO(dao);
            // A new ApplicationVO with no fields set is handed to find as the criteria object; its
            // result goes straight into the request for the JSP to list.
            ApplicationVO vo = new ApplicationVO();
            request.setAttribute("applicationlist", daoFactory.find(vo));
            forward(request, response,
                    "/resourceone/appmove/dataExport_app.jsp");
        } catch (Exception e) {
            // Errors are passed to the base-class handler first and then logged to the "system"
            // log with the class, method and message.
            handleError(e);
            com.bralalio.j2ee.log.LogFactory.getFactory().getInstance(
                    "system").error(new StringBuffer().append(
                    "AppListIEServlet" +
                    " performTask()" + '|' +
                    "给出应用列表" + '|' +
                    "Exception" +
                    ':' +
                    e.toString()).toString());
        }
        finally {
            try {
                // If anything switched the connection to manual commit, uncommitted work is rolled
                // back and auto-commit restored before the connection goes back to the pool.
                if (connection != null && !connection.getAutoCommit()) {
                    connection.rollback();
                    connection.setAutoCommit(true);
                }
                if (connection != null) {
                    connection.close();
                }
            }
            catch (SQLException ex) {
                // A failure while cleaning up is only reported; it cannot mask an exception
                // already handled above.
                super.handleError(ex);
            }
        }
    }

}
