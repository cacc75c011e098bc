/*
 * Searches for candidate parent organizations by name for AssignParentOrg.jsp. The ParentOrgName
 * text is matched with LIKE against RO_ORG.CNNAME, rows with DELTAG '0' are kept and ordered by
 * sequenceno. The list is stored as ParentOrgList next to the orguuid, orgcnname and ParentOrgName
 * parameters echoed from the request.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.model.OrgVO;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FindOrgServlet extends ServletBase {
    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Connection c = null;
        
        String orguuid = ParamUtils.getParameter(request, "orguuid");
        String orgcnname = ParamUtils.getParameter(request, "orgcnname");
        String parentOrgName = ParamUtils.getParameter(request, "ParentOrgName")	;

        try {
            c = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(c);

            // For ParentOrgName Bei'an the clause becomes ORGUUID IN (SELECT ORGUUID FROM RO_ORG
            // WHERE CNNAME LIKE '%Bei''an%') and DELTAG = '0'. An empty name yields '%%', which
            // matches every non-null CNNAME.
            OrgDAO orgDAO = new OrgDAO();
            factory.setDAO(orgDAO);

            // single quotes are doubled so the search text stays inside the SQL literal
            orgDAO.setWhereClause(
                        "ORGUUID IN (SELECT ORGUUID FROM RO_ORG WHERE CNNAME LIKE '%" +
                        (parentOrgName == null ? null : parentOrgName.replace("'", "''")) + "%') and DELTAG = '0'");

            orgDAO.addOrderBy("sequenceno", true);

            request.setAttribute("ParentOrgList", factory.find(new OrgVO()));

            // The flag is displayResult here, whereas FindNoParentOrgServlet sets none for its
            // list.
            request.setAttribute("operationFlag", "displayResult");
            request.setAttribute("orguuid", orguuid);
            request.setAttribute("orgcnname", orgcnname);
            request.setAttribute("ParentOrgName", parentOrgName);

            // The forward runs inside the try, so a failure while producing the page is caught and
            // passed to handleError, and the connection is closed only afterwards.
            forward(request,response,"/resourceone/org/AssignParentOrg.jsp");

        } catch (Exception ex) {
            handleError(ex);
        }
        finally {
            try{
                if (c != null) c.close();
            }catch (SQLException sqle){
                // A close failure is passed to handleError after the page has already been
                // forwarded.
                handleError(sqle);
            }
        }
    }
}
