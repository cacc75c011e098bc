/*
 * Handles permanent deletion of organizations already flagged deleted, using one connection with
 * autocommit off so every read and delete of a request commits or rolls back together. For each
 * checked uuid it loads the row and takes its level code. It then finds and batch-deletes every
 * matching row, and clears each removed row's history through OrgHistoryDAO on the same factory.
 * The extension call comes only after the commit, and its failure is only logged.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.services.MutiDBSupportUtil;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.dao.OrgHistoryDAO;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.org.handler.DB2OrgSyncSqlHandler;
import com.bralalio.resourceone.org.handler.IOrgSyncSqlHandler;
import com.bralalio.resourceone.org.handler.MSSQLOrgSqlHandler;
import com.bralalio.resourceone.org.handler.OracleOrgSyncSqlHandler;
import com.bralalio.resourceone.org.handler.OrgExtensionManager;
import com.bralalio.resourceone.sdk.extension.HrOrg;
import com.bralalio.resourceone.sdk.extension.OrgManageExtendException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Permanently removes each checked organization, every deleted row matched by its level code and
 * their change history in one transaction, then notifies extensions and returns to the
 * deleted-organization list.
 */
public class PermanenceDeleteOrgServlet extends ServletBase {
	/**
	 * Chosen once per servlet instance from the default connection's database type and shared by
	 * every request; it supplies the dialect's opening of the level-code comparison used in the
	 * where clause.
	 */
	private IOrgSyncSqlHandler sqlhandler = null;
	public PermanenceDeleteOrgServlet() {
		String dbtype = MutiDBSupportUtil.getDefaultConnDBType();
		if (dbtype.equals("IBMDB2")) {
			sqlhandler = new DB2OrgSyncSqlHandler();
		} else if (dbtype.equals("MSSQLSERVER")) {
			sqlhandler = new MSSQLOrgSqlHandler();
		} else if (dbtype.equals("ORACLE")) {
			sqlhandler = new OracleOrgSyncSqlHandler();
		}
	}
	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException,
	java.io.IOException {
		// Null when no box was checked; then nothing is deleted, yet the commit, an extension call
		// with an empty list and the redirect still run.
		String checkName[] = request.getParameterValues("checkName");
		Connection conn = null;
		String result = "";
		OrgXmlDAO orgdao = new OrgXmlDAO();
		OrgXmlDAO orgdao1 = new OrgXmlDAO();
		OrgHistoryDAO orghistory= new OrgHistoryDAO();
		try {
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			// Autocommit is off so all deletes for all checked organizations commit together
			// below, or are rolled back on any failure.
			conn.setAutoCommit(false);
			DAOFactory factory = new DAOFactory(conn);
			
			orgdao.setDeltag("1");
			orgdao.setConnection(conn);
			if(checkName!=null){
			  for (int i = 0; i < checkName.length; i++)
			   {
				orgdao.setOrguuid(checkName[i]);
				factory.setDAO(orgdao);
				// The row found replaces orgdao, so the next pass sets the next uuid on the
				// returned object; its level code builds the clause below.
				orgdao = (OrgXmlDAO) factory.findByPrimaryKey();
				// The handler's fragment is closed with the code length and compared to the code,
				// e.g. code "001002" appends 6)='001002'. Only deleted rows match: a live org may
				// carry the code of a deleted one.
				orgdao1.setDeltag("1");
				orgdao1.setWhereClause(sqlhandler.getOrgLevelSql()+orgdao.getOrglevelcode().length() + ")" + "='" + orgdao.getOrglevelcode() + "'");
				factory.setDAO(orgdao1);
				List orgList=new Vector();
				// find runs before batchDelete on the same criteria because the matched rows'
				// uuids are needed afterwards to clear their history, once the rows themselves are
				// gone.
				orgList = factory.find();
				factory.batchDelete();
				
				factory.setDAO(orghistory);
				// Same connection as the org deletes, so history removal joins the still
				// uncommitted transaction.
				orghistory.setConnection(conn);
				//删除对应组织变更历史记录
				for (int j = 0; j < orgList.size(); j++)
				{
					orgdao1=(OrgXmlDAO)orgList.get(j);
					orghistory.setOrguuid(orgdao1.getOrguuid());
					List orghislist=new Vector();
					orghislist=factory.find();
					// batchDelete runs only when this org has history rows, with the uuid just set
					// as the criterion.
					if(orghislist!=null&&orghislist.size()!=0)
					{
						factory.batchDelete();
					}
				}
			  }
			}
			// Commit comes before the extension call, so a failing extension cannot undo the
			// deletion.
			conn.commit();
			try {
				List orgList = new ArrayList();
				if (checkName != null) {
					for (int i = 0; i < checkName.length; i++) {
						String orgUuid = checkName[i];
						// Extensions get one HrOrg per checked uuid with only the uuid set, not
						// one for each descendant row deleted above.
						HrOrg org = new HrOrg();
						org.setOrgUuid(orgUuid);
						orgList.add(org);
					}
				}
		    	OrgExtensionManager.doDeleteOrgPermanentExtended(orgList);
			}
			catch(OrgManageExtendException ex){
				LogFactory.getFactory().getInstance("system").error("组织管理扩展管理类（组织永久删除时出错）错误信息为：" + ex.getMessage() + ":" + ex.toString());
			}
			response.sendRedirect(request.getContextPath() + "/servlet/FindDeleteOrgServlet");
		} catch (Exception dbe) {
			try {
				if (conn != null) conn.rollback();
			} catch (SQLException sql) {
				System.out.println("PermanenceDeleteOrgServlet：回滚异常");
			}
			handleError(dbe);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException ex) {
				System.out.println("关闭连接异常");
			}
		}
	}
}
