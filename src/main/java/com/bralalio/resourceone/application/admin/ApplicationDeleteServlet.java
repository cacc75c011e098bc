/*
 * Deletes an application inside one transaction. For each subsystem the application is linked to,
 * it refreshes the role-right links and removes the application's roles from that subsystem. It
 * then deletes the application itself and commits.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.subsystem.dao.AppSystemRelDAO;
import com.bralalio.resourceone.subsystem.handler.SystemRoleHandler;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 本程序提供删除应用应用信息的功能。
 */

public class ApplicationDeleteServlet extends ServletBase
{
    public void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException
    {
        Connection con = null;
        Log log = LogFactory.getFactory().getInstance("system");
        try
        {
            con = getConnection("java:comp/env/ResourceOne/DataSource");
            // Auto-commit is turned off so that the role cleanup and the delete commit together or
            // not at all.
            con.setAutoCommit(false);

            DAOFactory daoFactory = new DAOFactory(con);
            String strAppUuid = request.getParameter("appuuid");

            AppSystemRelDAO appSysRelDAO = new AppSystemRelDAO();
            appSysRelDAO.setAppUuid(strAppUuid);
            daoFactory.setDAO(appSysRelDAO);
            List appSysRelList = daoFactory.find();
            Iterator appSysIter = appSysRelList.iterator();
            while (appSysIter.hasNext())
            {
                appSysRelDAO = (AppSystemRelDAO) appSysIter.next();
                //用户角色和应用级角色的关系应该删除
                Integer sysId = appSysRelDAO.getSysId();
                // Both handler calls receive this same connection, so their changes belong to the
                // open transaction.
                SystemRoleHandler.refreshRoleRightRel(strAppUuid, sysId, con);
                //应用从系统中清除，系统角色授权和应用角色授权的关系将被删除
                SystemRoleHandler.RemoveAppRoleFromSystem(strAppUuid, sysId, con);
            }

            //删除应用及相关信息
            ApplicationDAO applicationDAO = new ApplicationDAO();
            applicationDAO.setConnection(con);
            applicationDAO.setAppuuid(strAppUuid);
            applicationDAO.delete();
            con.commit();
            response.sendRedirect(request.getContextPath() + "/servlet/ApplicationListServlet");
        }
        catch (Exception ex)
        {
            // The error is written to the "system" log as well as passed to handleError; the
            // rollback in finally then undoes any uncommitted work.
            log.error(ex.toString());
            handleError(ex);
        }
        finally
        {
            try
            {
                if (con != null)
                {
                    // After a successful commit the rollback has nothing to undo, and after a
                    // failure it discards the partial changes; auto-commit is restored before the
                    // connection is closed.
                    if (!con.getAutoCommit())
                    {
                        con.rollback();
                        con.setAutoCommit(true);
                    }
                    con.close();
                }
            }
            catch (SQLException ex1)
            {
                handleError(ex1);
            }
        }
    }
}
