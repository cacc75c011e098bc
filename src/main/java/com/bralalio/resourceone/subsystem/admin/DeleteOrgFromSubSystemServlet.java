/*
 * Removes one department from a subsystem inside a single transaction. OrgSynchronizer's
 * pre-removal step runs first, while the relation row still exists, and only then is the row for
 * that department and subsystem deleted. Both are committed together before redirecting. Each
 * catch block does its own rollback, so nothing written by the synchronizer or the delete is
 * committed when one of those exceptions occurs.
 */
package com.bralalio.resourceone.subsystem.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.subsystem.dao.OrgSubSystemRelDAO;
import com.bralalio.resourceone.subsystem.exceptions.SynchronizerException;
import com.bralalio.resourceone.subsystem.handler.OrgSynchronizer;
import com.bralalio.resourceone.user.controller.PersonToOrgServlet;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteOrgFromSubSystemServlet extends ServletBase {
	
    public void performTask(HttpServletRequest req, HttpServletResponse rsp)
	    	throws ServletException,IOException {
        Connection con = null;
        try {
            con = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
            //不自动提交
            con.setAutoCommit(false);
        } catch (Exception e1) {
            handleError(e1);
            return;
       }
        try {
        	//获得子系统id
            String subSystemId = req.getParameter("subSystemId");
            //获得部门的id
            String orgUuid = req.getParameter("orgUuid");
            //重定向的URL
            String redirectTo = req.getParameter("redirectTo");
            
            //处理同步工作
            OrgSynchronizer synchronizer = OrgSynchronizer.getInstance(con);
            //子系统中删除部门的同步
            synchronizer.beforeRemoveOrgFromSubSystem(orgUuid,Integer.valueOf(subSystemId));
            
            //子系统删除部门
            OrgSubSystemRelDAO orgSubSystemRel = new OrgSubSystemRelDAO();
            orgSubSystemRel.setOrgUuid(orgUuid);
            orgSubSystemRel.setSysId(new Integer(subSystemId));
            orgSubSystemRel.setConnection(con);
            orgSubSystemRel.delete();
            //提交
            con.commit();
            //重定向
            if (PersonToOrgServlet.isLocalRedirect(redirectTo, req)) {
                rsp.sendRedirect(redirectTo);
            } else {
                // A rejected redirect target gets 400, but the removal has already been committed
                // at this point.
                rsp.sendError(HttpServletResponse.SC_BAD_REQUEST);
            }
        } catch (DAOException e) {
        	//回滚
        	try {
				con.rollback();
			} catch (SQLException e1) {
				handleError(e1);
			}
            handleError(e);
        } catch (SQLException e) {
        	//回滚
        	try {
				con.rollback();
			} catch (SQLException e1) {
				handleError(e1);
			}
            handleError(e);
       } catch (SynchronizerException se) {
       		//回滚
       		try {
				con.rollback();
			} catch (SQLException e1) {
				handleError(e1);
			}
			// For a synchronization failure the user sees a fixed error message after the
			// rollback, without the exception details.
			showMessage(new Message(40,"错误！","同步错误!"));
		} finally {
            try {
				con.close();
			} catch (SQLException e) {
				handleError(e);
			}
        }
    }

}
