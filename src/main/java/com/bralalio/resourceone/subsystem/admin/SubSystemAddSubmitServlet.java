/*
 * Creates a subsystem from the submitted form unless one matching the given name already exists. A
 * DAO with only the name set serves as the search criteria. A non-empty result stores an error
 * text in the session under ssError and skips creation. Otherwise the remaining fields, the
 * current time and the node codes are set on that same DAO and it inserts itself. Both paths end
 * in the same redirect check, and the connection is closed in finally.
 */
package com.bralalio.resourceone.subsystem.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.subsystem.dao.SubSystemDAO;
import com.bralalio.resourceone.user.controller.PersonToOrgServlet;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SubSystemAddSubmitServlet extends ServletBase {

    protected void performTask(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // 获取数据库连接
        Connection con = null;
        // 获取数据库连接
        try {
            con = DBConnectionLocator.getInstance().getConnection(
                    "java:comp/env/ResourceOne/DataSource");
        } catch (Exception e1) {
            handleError(e1);
            return;
        }
        try {
            // 获取名称
            String subSystemName = request.getParameter("subSystemName");
            // 获取描述
            String subSystemDesc = request.getParameter("subSystemDesc");
            // 获取游客状态
            String guestEnable = request.getParameter("guestEnable");
            // 获取类型
            String subSystemType = request.getParameter("subSystemType");
            //获取图像url
            String sysIconUrl = request.getParameter("sysIconUrl");
            //重定向的URL
            String redirectTo = request.getParameter("redirectTo");
            //获取已选择的节点权限
            String limitDeployNodeCode = ParamUtils.getSelectParameter(request,"limitDeployNodeCode");
            // Drops the last character of the combined selection, so n1,n2, becomes n1,n2; a null
            // or empty value is kept as is.
            if(limitDeployNodeCode!=null&&!limitDeployNodeCode.equals("")){
            	limitDeployNodeCode = limitDeployNodeCode.substring(0,limitDeployNodeCode.length()-1);
			}
            System.out.println(limitDeployNodeCode);

            SubSystemDAO subSystem = new SubSystemDAO();
            subSystem.setConnection(con);

            subSystem.setSysName(subSystemName);

            DAOFactory factory = new DAOFactory(con);
            factory.setDAO(subSystem);

            List result = factory.find();

            // The error goes into the session rather than the request because the response is a
            // redirect, so request attributes would not reach the next page.
            if (result != null && result.size() > 0) {
                HttpSession session = request.getSession(true);
                session.setAttribute("ssError","添加的子系统已存在");
            } else {
                subSystem.setSysDesc(subSystemDesc);
                // Integer.valueOf throws NumberFormatException when guestEnable is missing or not
                // numeric. Only DAOException is caught, so it leaves the method after finally
                // closes the connection.
                subSystem.setGuestEnable(Integer.valueOf(guestEnable));
                subSystem.setSysProp(subSystemType);
                subSystem.setSysIconUrl(sysIconUrl);
                subSystem.setCreateTime(new Timestamp(System.currentTimeMillis()));
                subSystem.setLimitdeploynodecode(limitDeployNodeCode);
                
                // No transaction is opened here, so the insert follows the connection's own
                // auto-commit setting.
                subSystem.create();
            }

            // 重定向
            if (PersonToOrgServlet.isLocalRedirect(redirectTo, request)) {
                response.sendRedirect(redirectTo);
            } else {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            }
        } catch (DAOException e) {
            handleError(e);
        } finally {
            try {
                con.close();
            } catch (SQLException e) {
                handleError(e);
            }
        }
    }
}
