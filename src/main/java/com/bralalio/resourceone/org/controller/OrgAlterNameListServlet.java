/*
 * Searches the organization rename history by fragments of the old and current Chinese names. It
 * forwards the matching records, together with both search terms, to the rename list page.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.handler.OrgHistoryRecordHandler;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OrgAlterNameListServlet extends  ServletBase {
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		Connection con = null;
		OrgHistoryRecordHandler oh = new OrgHistoryRecordHandler();
		String oldName = request.getParameter("oldName");
		String curName = request.getParameter("curName");
		String where = "";
		Vector recordList = new Vector();
		try {
			con = getConnection("java:comp/env/ResourceOne/DataSource");
			// Each non-empty term becomes a LIKE '%term%' condition with single quotes doubled.
			// With neither term the where string stays empty and is passed on as it is.
			if(oldName != null && !oldName.equals("")){
				where = where + "ro_orghistory.oldcnname like '%" + oldName.replace("'", "''") + "%'";
			}	
			if(curName != null && !curName.equals("")){
				if(where.equals("")){
					where = where + "ro_orghistory.curcnname like '%" + curName.replace("'", "''") + "%'";	
				}else{
					where = where + "and" + " ro_orghistory.curcnname like '%" + curName.replace("'", "''") + "%'";	
				}
			}	
			// The handler uses the open connection, which is closed in finally whether the lookup
			// or the forward fails.
			recordList = (Vector) oh.findHistoryRecord(con,where);
			request.setAttribute("recordList",recordList );
			// The search terms go back to the page so the form can show what was searched.
			request.setAttribute("oldName",oldName );
			request.setAttribute("curName",curName );
			this.forward(request, response,
							"/resourceone/org/OrgAlterNameList.jsp");
		} catch (Exception e) {
			handleError(e);
		} finally {
			try {
				if(con != null) con.close();
			} catch (SQLException e) {
				System.out.println("连接关闭异常");
			}
		}
	}
}
