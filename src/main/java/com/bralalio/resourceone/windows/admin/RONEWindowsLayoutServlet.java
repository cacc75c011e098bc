/*
 * Renders a window layout: it loads the cells of window wuuid under template tuuid through
 * WinsCellHandler, loads the template itself through WinsTemplateHandler, and forwards both to
 * windowsContainer.jsp. When no template matches tuuid, the request goes to result.jsp with
 * message "1" instead. The statuses parameter is passed through untouched; it is the same
 * parameter that TemplateUtil.getIframe encodes into the icon links pointing back to this servlet.
 */
package com.bralalio.resourceone.windows.admin;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.util.ParamUtils;
import com.bralalio.resourceone.windows.handler.WinsCellHandler;
import com.bralalio.resourceone.windows.handler.WinsTemplateHandler;
import com.bralalio.resourceone.windows.model.WindowsTemplate;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RONEWindowsLayoutServlet extends ServletBase {

    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {

        Connection con = null;
        String contextPath = request.getContextPath();
        Log logger = LogFactory.getFactory().getInstance("system");
        try {
            HttpSession httpSession = request.getSession(true);
            con = getConnection("java:comp/env/ResourceOne/DataSource"); //primary datasource
            String wuuid = ParamUtils.getParameter(request, "wuuid");
            String tuuid = ParamUtils.getParameter(request, "tuuid");
            String flag = ParamUtils.getParameter(request, "flag");
            String statuses = ParamUtils.getParameter(request, "statuses");
            String id = ParamUtils.getParameter(request, "id");
            String forwardPage = "/resourceone/windows/windowsContainer.jsp";
            WindowsTemplate found = null;
            List cellList = new ArrayList();
            WinsCellHandler wdCellHandler = new WinsCellHandler(con);
            // Cells are looked up before the template, so a missing template still leaves cellList
            // filled.
            cellList = wdCellHandler.find(wuuid, tuuid, "2");
            WindowsTemplate template = new WindowsTemplate();
            WinsTemplateHandler htmlTemplateHandler = new WinsTemplateHandler(con);
            template.setTuuid(tuuid);
            found = htmlTemplateHandler.findByPrimaryKey(template);

            // The template, cell and statuses attributes are set on both paths, so result.jsp sees
            // template as null.
            if (found == null) {
                request.setAttribute("message", "1");
                forwardPage = "/resourceone/windows/result.jsp";
            }
            request.setAttribute("template", found);
            request.setAttribute("cellList", cellList);
            request.setAttribute("statuses", statuses);
            forward(request, response, forwardPage);
        }

        catch (Exception ex) {
            handleError(ex);
        }
        finally {
            try {
                // Rolls back any work left uncommitted and resets auto-commit before closing,
                // logging the case as an error.
                if ((!con.isClosed())) {
                    if (!con.getAutoCommit()) {
                        con.rollback();
                        con.setAutoCommit(true);
                        logger.error("WindowsLayoutServlet|Error while closing connection.");
                    }
                    con.close();
                }

            }
            catch (Exception e) {
                handleError(e);
            }
        }
    }
}
