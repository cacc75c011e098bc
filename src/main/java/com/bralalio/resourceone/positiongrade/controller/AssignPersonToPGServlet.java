/*
 * Replaces the whole membership of one position grade with the people ticked on the request.
 * Inside one transaction it loads the grade's current members, notifies RightSynchronizer before
 * each is removed, batch-deletes them, then creates a PersonPGDAO row per selected UUID and
 * notifies RightSynchronizer after each add. On success it commits and redirects to backurl when
 * that is a local path, else to the grade list; on SQL, DAO or synchronizer errors it rolls back,
 * and the finally block switches auto-commit back on and closes the connection if it is still
 * open.
 */
package com.bralalio.resourceone.positiongrade.controller;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.ServiceLocatorException;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.positiongrade.dao.PersonPGDAO;
import com.bralalio.resourceone.positiongrade.model.PersonPGVO;
import com.bralalio.resourceone.right.exceptions.SynchronizerException;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssignPersonToPGServlet extends ServletBase
{
	public AssignPersonToPGServlet() {
	}

	public void performTask(HttpServletRequest httpservletrequest,
			HttpServletResponse httpservletresponse)
			throws ServletException, IOException {
		Connection conn = null;
		// A missing pgId falls back to 0.
		Integer pgId = ParamUtils.getIntegerParameter(httpservletrequest,"pgId", new Integer(0));
		String strBackUrl = httpservletrequest.getParameter("backurl");
		PersonPGDAO personpgdao = new PersonPGDAO();
		try
		{
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			// Auto-commit is off so the deletes and the new rows commit together or are all rolled
			// back.
			conn.setAutoCommit(false);
			DAOFactory daofactory = new DAOFactory(conn);

			daofactory.setDAO(personpgdao);
			personpgdao.setConnection(conn);
			// 删除该职级下已有的人员
			PersonPGDAO tmppgdao = new PersonPGDAO();
			tmppgdao.setConnection(conn);
			tmppgdao.setPgId(pgId);
			// tmppgdao replaces personpgdao in the factory, so both find and batchDelete below
			// work on tmppgdao, whose only value set is pgId.
			daofactory.setDAO(tmppgdao);
			List pgList = daofactory.find(new PersonPGVO());
			if (pgList != null){
				for (int i = 0; i< pgList.size(); i++){
					PersonPGVO pgvo = (PersonPGVO)pgList.get(i);
					
					//权限同步接口
					RightSynchronizer.beforeRemovePersonFromPositionGrade(conn, pgvo.getPersonUuid(), pgvo.getPgId().toString());
				}
			}
			daofactory.batchDelete();
			// 重新分配所选人员到该职级
			String tmp[] = httpservletrequest.getParameterValues("select1");
			// With no select1 values the grade is left with no members after the commit.
			if (tmp != null)
			{
				for (int i = 0; i < tmp.length; i++)
				{
					String personUuid = tmp[i];
					
					personpgdao.setPersonUuid(personUuid);
					personpgdao.setPgId(pgId);
					personpgdao.setCteatetime(new Timestamp(System.currentTimeMillis()));
					personpgdao.create();
					
					RightSynchronizer.afterAddPersonToPositionGrade(conn, personUuid, pgId);
				}
			}

			conn.commit();
			if (!isLocalPath(strBackUrl))
			{
				strBackUrl = new StringBuffer().append(httpservletrequest.getContextPath())
						.append("/servlet/PositionGradeInfoServlet?way=list").toString();
			}
			httpservletresponse.sendRedirect(strBackUrl);

		} catch (ServiceLocatorException e)
		{
			
			handleError(e);
		} catch (SQLException sqlexception)
		{
			rollbackQuietly(conn);
			handleError(sqlexception);
		} catch (DAOException e)
		{
			rollbackQuietly(conn);
			
			handleError(e);
		} catch (SynchronizerException e)
		{
			rollbackQuietly(conn);
			
			handleError(e);
		} finally
		{
			try
			{
				// Auto-commit is switched back on before the connection is closed.
				if (!conn.isClosed())
				{
					if (!conn.getAutoCommit())
					{
						conn.setAutoCommit(true);
					}
					conn.close();
				}
			} catch (Exception e)
			{
				handleError(e);
			}
		}
	}

	private static void rollbackQuietly(Connection conn)
	{
		try
		{
			// Rollback is skipped when auto-commit is on, and a rollback failure is only printed
			// so the original error still reaches handleError.
			if (conn != null && !conn.getAutoCommit())
			{
				conn.rollback();
			}
		} catch (SQLException exe)
		{
			exe.printStackTrace();
		}
	}

	// accepts only paths on this server, such as "/context/servlet/..."
	private static boolean isLocalPath(String url)
	{
		if (url == null || !url.startsWith("/") || url.startsWith("//") || url.startsWith("/\\"))
		{
			return false;
		}
		for (int i = 0; i < url.length(); i++)
		{
			// Control characters below 0x20, such as CR and LF, and DEL make the path invalid.
			if (url.charAt(i) < 0x20 || url.charAt(i) == 0x7f)
			{
				return false;
			}
		}
		return true;
	}
}
