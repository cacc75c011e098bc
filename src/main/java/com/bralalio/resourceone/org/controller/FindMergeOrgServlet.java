/*
 * Shows the organization merge history and carries the current merge selection to
 * OrgMergeList.jsp. It reads operflag, the three MergePOrguuid values and AfterMergePOrguuid, and
 * fetches the records from OrgHistoryRecordHandler.findMergeHistoryRecord. The records and those
 * parameters go to the page as request attributes.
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

public class FindMergeOrgServlet extends ServletBase {
    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Connection c = null;
        String operflag = ParamUtils.getParameter(request, "operflag");
        String MergePOrguuid1= ParamUtils.getParameter(request, "MergePOrguuid1");
        String MergePOrguuid2= ParamUtils.getParameter(request, "MergePOrguuid2");
        String MergePOrguuid3= ParamUtils.getParameter(request, "MergePOrguuid3");
        String AfterMergePOrguuid=ParamUtils.getParameter(request, "AfterMergePOrguuid");
        OrgHistoryRecordHandler recordHandler=new OrgHistoryRecordHandler();
        List resultList=new Vector();
        String whereClause = "";
        try {
            c = getConnection("java:comp/env/ResourceOne/DataSource");
		    // The handler runs its own query on the open connection, and no search condition is
		    // passed from this servlet.
		    request.setAttribute("recordList",recordHandler.findMergeHistoryRecord(c));
			request.setAttribute("operflag", operflag);
			// The merge parameters are echoed back unchanged, under the same names they arrived
			// with.
			request.setAttribute("MergePOrguuid1", MergePOrguuid1);
			request.setAttribute("MergePOrguuid2", MergePOrguuid2);
			request.setAttribute("MergePOrguuid3", MergePOrguuid3);
			request.setAttribute("AfterMergePOrguuid", AfterMergePOrguuid);
			// Forwarding happens before finally, so the connection stays open until the page has
			// been produced.
			forward(request, response, "/resourceone/org/OrgMergeList.jsp");

        } catch (Exception ex) {
                handleError(ex);
        }
        finally {
            try{
                if (c != null) c.close();
            }catch (SQLException sqle){
                // A close failure is only printed to standard output and never reaches
                // handleError.
                System.out.println("连接关闭异常");
            }
        }
    }
}
