/*
 * Checks the admin password against the Base64-decoded PASSWORD entry in the web app's
 * config.properties and, on success, opens the base configuration page. Before forwarding it looks
 * up the R1CONTEXT variable through a DAO on the ResourceOne data source. When no row is found it
 * falls back to the request's context path.
 */
package com.bralalio.resourceone.admin.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;
import com.bralalio.resourceone.variable.dao.VariableDAO;
import com.bralalio.resourceone.variable.model.VariableVO;

import java.io.FileInputStream;
import java.sql.Connection;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Description: 检查登录密码
 * </p>
 */
public class ValidateConfigPasswordServlet extends ServletBase
{
    protected void performTask(HttpServletRequest request, HttpServletResponse response)
        throws ServletException
    {
        try
        {
            String fileName=this.getServletContext().getRealPath("/")+"/resourceone/admin/config.properties";
            Properties prop=new Properties();
            FileInputStream in=new FileInputStream(fileName);
            try
            {
                prop.load(in);
            } finally
            {
                in.close();
            }
            String pw=prop.getProperty("PASSWORD");
            pw = StringUtil.decodeBase64(pw);
            // A wrong or missing password parameter fails this comparison and sends the user back
            // to the login page with an error message.
            if (pw.equals(ParamUtils.getParameter(request, "password")))
            {
                String context=request.getContextPath();
                VariableDAO pDAO=new VariableDAO();
                pDAO.setVname("R1CONTEXT");// 设置查询属性
                // The connection is closed in the finally block right after the query, before the
                // results are used, so it is released even when find throws.
                Connection con=getConnection("java:comp/env/ResourceOne/DataSource");
                List list;
                try
                {
                    DAOFactory Factory=new DAOFactory(con);
                    Factory.setDAO(pDAO);//设置DAO为 VariableDAO
                    list=Factory.find(new VariableVO());
                } finally
                {
                    CommonUtils.closeConnection(con);
                }
                // Only the first matching row is used; its value replaces the request context path
                // as r1Context.
                if(list!=null&&list.size()>0)
                {
                    VariableVO variableVO=(VariableVO)list.get(0);
                    context=variableVO.getVvalue();
                }
                request.setAttribute("r1Context", context);
                forward(request, response, "/resourceone/admin/baseconfig.jsp");
            } else
            {
                request.setAttribute("errorMessage", "您输入的密码不正确");
                forward(request, response, "/resourceone/admin/index.jsp");
            }
        } catch (Exception ex)
        {
            System.out.println("e=" + ex.getMessage());
            this.handleError(ex);
        }

    }
}
