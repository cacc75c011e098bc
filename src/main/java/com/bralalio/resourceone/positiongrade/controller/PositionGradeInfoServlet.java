/*
 * Handles position-grade maintenance, dispatching on the way request parameter: list, add, modify,
 * delete and AssignPerson, with an empty value treated as list. list and AssignPerson load data
 * into request attributes and forward to a JSP; add, modify and delete change grades through
 * PositionGradeDAO, write an audit record through the "system" Audit and redirect back to the list
 * at the same _page_num. DAO and number-format failures of the changing actions are audited as
 * failures before handleError runs, and the connection is closed in the finally block.
 */
package com.bralalio.resourceone.positiongrade.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.ServiceLocatorException;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.positiongrade.dao.PGPersonSearchDAO;
import com.bralalio.resourceone.positiongrade.dao.PersonPGDAO;
import com.bralalio.resourceone.positiongrade.dao.PositionGradeDAO;
import com.bralalio.resourceone.positiongrade.model.PGPersonVO;
import com.bralalio.resourceone.positiongrade.model.PositionGradeVO;
import com.bralalio.resourceone.right.exceptions.SynchronizerException;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PositionGradeInfoServlet extends ServletBase {
	public PositionGradeInfoServlet() {
	}

	public void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		PositionGradeDAO pgDAO;
		Connection conn = null;
		String way = "";
		String strPgName = "";
		String strPgMemo = "";
		String strPgCode = "";
		Integer intGrade = null;
		String strsequenceno = "";
		Integer intPgId = null;
		String strReturn = "";
		String strpage_num = "";
		String strUserID = "";
		Statement ppst = null;
		ResultSet res1 = null;
		// A blank way falls back to list; any other unknown value matches no branch, so nothing is
		// forwarded or redirected.
		way = ParamUtils.getParameter(request, "way").trim();
		if (way == null || way.equals("")) {
			way = "list";
		}
		strPgName = ParamUtils.getParameter(request, "pgName").trim();
		strPgMemo = ParamUtils.getParameter(request, "pgMemo").trim();
		// pgGrade and pgId default to 0 when missing.
		intGrade = ParamUtils.getIntegerParameter(request, "pgGrade",
				new Integer(0));
		strsequenceno = ParamUtils.getParameter(request, "pgSequenceNo")
				.trim();
		strPgCode = ParamUtils.getParameter(request, "pgCode").trim();
		intPgId = ParamUtils.getIntegerParameter(request, "pgId",
				new Integer(0));

		strpage_num = ParamUtils.getParameter(request, "_page_num");
		strUserID = ((UserInfo) getUser(request)).getUserID();
		try {
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoF = new DAOFactory(conn);
			pgDAO = new PositionGradeDAO();
			// The ordering by grade applies to the findAll on pgDAO in the list branch.
			pgDAO.addOrderBy("grade", true);
			daoF.setDAO(pgDAO);

			if (way.equals("list")) {
				// All PGCODE values are read with plain JDBC and sent as allPgcode next to the
				// full grade list in pgList.
				ppst = conn.createStatement();
				res1 = ppst.executeQuery("select PGCODE from ro_positiongrade");
				List allcodelist = new Vector();
				while (res1.next()) {
					allcodelist.add(res1.getString("PGCODE"));
				}
				// On success they are closed here; if the query throws, the SQLException handler
				// closes them instead.
				res1.close();
				ppst.close();
				List vectPG = daoF.findAll(new PositionGradeVO());

				request.setAttribute("allPgcode", allcodelist);
				request.setAttribute("pgList", vectPG);
				request.setAttribute("_page_num", strpage_num);
				forward(request, response,
						"/resourceone/positiongrade/PositionGradeInfo.jsp");
			} else if (way.equals("add")) {
				// The DAO is filled from the request and inserted; the audit and redirect run only
				// after create returns.
				pgDAO.setConnection(conn);
				pgDAO.setPgName(strPgName);
				pgDAO.setMemo(strPgMemo);
				pgDAO.setGrade(intGrade);
				pgDAO.setPgcode(strPgCode);
				// pgSequenceNo must parse as a float. An empty or non-numeric value throws
				// NumberFormatException, which fails the action like a DAOException below.
				pgDAO.setSequenceno(new Float(strsequenceno));

				pgDAO.create();

				Audit audit = AuditFactory.getFactory().getInstance("system");
				Parameters p = new Parameters();
				p.setParameter("ACTOR", new StringBuffer().append(request.getRemoteAddr()).append(strUserID).toString());
				p.setParameter("OBJECT", "职级维护");
				p.setParameter("ACTION", "职级添加");
				p.setParameter("MESSAGE", new StringBuffer().append("职级").append(strPgName).append("添加成功").toString());
				audit.record(p);
				response.sendRedirect(new StringBuffer().append(request.getContextPath()).append("/servlet/PositionGradeInfoServlet?way=list&_page_num=").append(strpage_num).toString());
			} else if (way.equals("modify")) {
				pgDAO.setConnection(conn);
				pgDAO.setPgId(intPgId);
				pgDAO.setPgName(strPgName);
				pgDAO.setMemo(strPgMemo);
				pgDAO.setGrade(intGrade);
				pgDAO.setPgcode(strPgCode);
				// The same float parsing rule as in add applies: a non-numeric pgSequenceNo aborts
				// the update before it runs.
				pgDAO.setSequenceno(new Float(strsequenceno));
				pgDAO.update(true);
				Audit audit = AuditFactory.getFactory().getInstance("system");
				Parameters p = new Parameters();
				p.setParameter("ACTOR", new StringBuffer().append(request.getRemoteAddr()).append(strUserID).toString());
				p.setParameter("OBJECT", "职级维护");
				p.setParameter("ACTION", "修改职级");
				p.setParameter("MESSAGE", new StringBuffer().append("职级").append(strPgName).append("修改成功").toString());
				audit.record(p);
				response.sendRedirect(new StringBuffer().append(request.getContextPath()).append("/servlet/PositionGradeInfoServlet?way=list&_page_num=").append(strpage_num).toString());
			} else if (way.equals("delete")) {
				// 权限同步接口
				RightSynchronizer.beforeDeletePositionGrade(conn, intPgId);

				// The synchronizer has already been told; now every person link for the grade is
				// batch-deleted through a PersonPGDAO carrying only pgId, and only then is the
				// grade row itself deleted.
				PersonPGDAO personPGDAO = new PersonPGDAO();
				personPGDAO.setConnection(conn);
				personPGDAO.setPgId(intPgId);
				daoF.setDAO(personPGDAO);
				daoF.batchDelete();
				pgDAO.setConnection(conn);
				pgDAO.setPgId(intPgId);
				pgDAO.delete();
				Audit audit = AuditFactory.getFactory().getInstance("system");
				Parameters p = new Parameters();
				p.setParameter("ACTOR", new StringBuffer().append(request.getRemoteAddr()).append(strUserID).toString());
				p.setParameter("OBJECT", "职级维护");
				p.setParameter("ACTION", "删除职级");
				// strPgName comes from the pgName parameter, so the message names the grade only
				// when the form sends it.
				p.setParameter("MESSAGE", new StringBuffer().append("职级").append(strPgName).append("删除成功").toString());
				audit.record(p);
				response.sendRedirect(new StringBuffer().append(request.getContextPath()).append("/servlet/PositionGradeInfoServlet?way=list&_page_num=").append(strpage_num).toString());
			} else if (way.equals("AssignPerson")) {
				// One search DAO is queried twice: condiWay personInPG gives members of the grade
				// and personOutPG gives candidates; the factory keeps pgSearch, so the second find
				// sees the changed mode.
				PGPersonSearchDAO pgSearch = new PGPersonSearchDAO();
				pgSearch.setPgId(intPgId);
				pgSearch.setCondiWay("personInPG");
				daoF.setDAO(pgSearch);
				List personInPG = daoF.find(new PGPersonVO());

				pgSearch.setCondiWay("personOutPG");
				List personOutPG = daoF.find(new PGPersonVO());

				request.setAttribute("personInPGLIst", personInPG);
				request.setAttribute("personOutPGLIst", personOutPG);
				request.setAttribute("pgId", intPgId);
				// backurl is the list URL at the current page, for the assignment form to return
				// to.
				request.setAttribute("backurl", new StringBuffer().append(
						request.getContextPath()).append(
						"/servlet/PositionGradeInfoServlet?way=list&_page_num=")
						.append(strpage_num).toString());
				forward(request, response,
						"/resourceone/positiongrade/AssignPersonPG.jsp");
			}
		} catch (ServiceLocatorException e3) {

			handleError(e3);
		} catch (DAOException | NumberFormatException e) {

			// strReturn stays empty for list or AssignPerson; only add, modify and delete write a
			// failure audit.
			if (way.equals("add")) {
				strReturn = new StringBuffer().append("职级").append(strPgName)
						.append("添加失败").toString();

			} else if (way.equals("modify")) {
				strReturn = new StringBuffer().append("职级").append(strPgName)
						.append("修改失败").toString();
			}
			if (way.equals("delete")) {
				strReturn = new StringBuffer().append("职级").append(strPgName)
						.append("删除失败").toString();
			}
			if (way.equals("add") || way.equals("modify")
					|| way.equals("delete")) {
				try {
					Audit audit = AuditFactory.getFactory().getInstance(
							"system");
					Parameters p = new Parameters();
					p.setParameter("ACTOR", new StringBuffer().append(request
							.getRemoteAddr()).append(strUserID).toString());
					p.setParameter("OBJECT", "职级维护");
					p.setParameter("ACTION", "职级维护操作");
					p.setParameter("MESSAGE", strReturn);
					audit.record(p);
				} catch (AuditConfigurationException ae) {
					// A failure in recording the failure audit is rethrown with only its message,
					// so handleError below is not reached.
					throw new AuditConfigurationException(ae.getMessage());
				}
			}

			handleError(e);
		} catch (AuditConfigurationException e2) {
			// Audit configuration errors from the success path are rethrown, not passed to
			// handleError.
			throw new AuditConfigurationException(e2.getMessage());
		} catch (SynchronizerException e) {

			handleError(e);
		} catch (SQLException e4) {
			// The plain Statement and ResultSet from the list branch are closed here when a SQL
			// error escapes; close failures are only printed.
			try {
				if (res1 != null) {
					res1.close();
				}
				if (ppst != null) {
					ppst.close();
				}
			} catch (SQLException ef) {
				System.out.println("result,statemate关闭异常");
			}
			handleError(e4);
		} finally {
			try {
				conn.close();
			} catch (Exception e5) {
				handleError(e5);
			}
		}
	}
}
