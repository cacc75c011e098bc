/*
 * Finds organization move history records for OrgMoveList.jsp, optionally limited by a cnname
 * search. The search text becomes a subquery on ro_org that
 * OrgHistoryRecordHandler.findMoveHistoryRecord receives as its where clause. The result, the
 * search text and the operflag, OldPOrgid and NewOrgPuuid parameters are then forwarded.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.handler.OrgHistoryRecordHandler;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
* 在进行组织机构移动时，查找组织机构
* */
public class FindMoveOrgServlet extends ServletBase {
    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Connection c = null;
        OrgHistoryRecordHandler recordHandler = new OrgHistoryRecordHandler();
        String searchName = request.getParameter("searchName");
		String operflag = ParamUtils.getParameter(request, "operflag");
		String OldPOrgid = ParamUtils.getParameter(request, "OldPOrgid");
		String NewOrgPuuid = ParamUtils.getParameter(request, "NewOrgPuuid");
        List resultList = new Vector();
        // Stays empty when no search text is given, and that empty string is what
        // findMoveHistoryRecord receives.
        String whereClause = "";
        try {
            // For searchName ab the clause becomes orguuid in (select orguuid from ro_org where
            // cnname like '%ab%'), selecting history rows by the orguuid of any organization whose
            // name contains ab.
            c = getConnection("java:comp/env/ResourceOne/DataSource");
            // single quotes are doubled so the search text stays inside the SQL literal
            if(searchName!=null&&!searchName.equals("")) whereClause = "orguuid in (select orguuid from ro_org where cnname like '%"+searchName.replace("'", "''")+"%')";
            resultList = recordHandler.findMoveHistoryRecord(c, whereClause);

            request.setAttribute("recordList",  resultList);
            request.setAttribute("searchName", searchName);
			request.setAttribute("operflag",operflag);
			// These parameters are echoed back unchanged under their request names.
			request.setAttribute("OldPOrgid", OldPOrgid);
			request.setAttribute("NewOrgPuuid", NewOrgPuuid);
            forward(request, response, "/resourceone/org/OrgMoveList.jsp");

        } catch (Exception ex) {
                handleError(ex);
        }
        finally {
            try{
                if(c != null) c.close();
            }catch (SQLException sqle){
                // A close failure is only printed to standard output and never reaches
                // handleError.
                System.out.println("连接关闭异常");
            }
        }
    }
}
