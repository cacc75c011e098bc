/*
 * Forwards to the generic password-change JSP. Unlike the similar servlets, it routes errors to
 * CommonUtils.errorHandle and always calls CommonUtils.finalHandle afterwards.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.util.CommonUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 请求进入修改密码界面的Servlet
 * 
 */
public class EnterPasswordModify extends ServletBase
{

    /**
     * 进入修改密码界面：forward到修改页面
     * 
     * @param request
     *            from client
     * @param response
     *            send to client
     * @throws ServletException
     * @throws IOException
     */
    protected void performTask( HttpServletRequest request,
            HttpServletResponse response ) throws ServletException, IOException
    {
        try
        {

            // The target is the same JSP used by EnterPasswordModifyServlet; only the error
            // handling differs.
            forward( request, response, "/resourceone/user/ModifyPassword.jsp" );

        }
        catch ( Exception e )
        {

            // Errors are passed to the shared CommonUtils handler instead of the base class's
            // handleError.
            CommonUtils.errorHandle( e );

        } finally
        {
            // finalHandle runs after both success and failure, so any cleanup it does happens on
            // every request.
            CommonUtils.finalHandle();
        }

    }
}
