/*
 * Sends the browser on after a login attempt. Error text comes from the "ecexpress_message"
 * request attribute. If "_link_Page" is set, the browser is redirected there with msg and popup in
 * the query string. Otherwise the login mode, a CA-certificate flag from a class named in
 * configuration and a configured flag are set as request attributes, and the request is forwarded
 * to the sign-on JSP. Any exception is wrapped in a Message and forwarded to the common page.
 */
package com.bralalio.resourceone.common.login;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.util.ConfigurationUtil;
import com.bralalio.resourceone.admin.util.SysConfigManagerUtil;
import com.bralalio.resourceone.common.login.ca.ILoginCAValidate;
import com.bralalio.resourceone.configuration.system.SysConfigManager;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>登录页面控制类</p>
 */

public class SignOnServlet extends HttpServlet {

    /**
     * 根据用户是否登录成功，反向到不同的页面。
     * @param request 登录用户请求
     * @param response 返回用户登录信息响应
     * @throws ServletException servlet异常
     * @throws IOException IO异常
     */

    public void service(HttpServletRequest request, HttpServletResponse response) throws
            ServletException, IOException {
        try {

            String targetLogin = "/resourceone/common/SignOn.jsp";
            //获取用户登录信息
            Message message = (Message) request.getAttribute("ecexpress_message");
            String popup = (String) request.getAttribute("_login_popup");
            String linkPage = (String) request.getAttribute("_link_Page");
            //assin null value to String msg
            String msg = null;
            // A message here means the attempt failed, so its description becomes the text shown
            // or sent on.
            if (message != null) {
                msg = message.getMsgDesc();
                LogFactory.getFactory().getInstance("system").
                error("登录|error|SignOn servlet|登录出错!");
            }

            if ( linkPage != null) {
                String link = "";
                // The separator depends on whether linkPage already has a query: "/home.jsp"
                // becomes "/home.jsp?", while "/home.jsp?a=1" becomes "/home.jsp?a=1&".
                if (linkPage.indexOf("?") == -1) {
                    link = linkPage + "?";
                }
                else {
                    link = linkPage + "&";
                }
                // A null msg is sent as an empty value, while popup is appended as is, so a
                // missing popup shows up as the text null.
                link += "msg=" + URLEncoder.encode(msg == null ? "" : msg) + "&popup=" + popup;
                response.sendRedirect(request.getContextPath() + link);
            }
            else {
                //根据配置文件设置不同的登录方式
                String loginMode = SysConfigManager.getInstance().
                                   getLogInOutConfig().getLogInConfig().
                                   getLoginMode();
                //是否有CA证书
                boolean hasCA = ((ILoginCAValidate)Class.forName(SysConfigManager.
                        getInstance().getLogInOutConfig().getLogInConfig().
                        getLoginCAImplClassName()).newInstance()).
                        hasCACertificate(request);

                // The CA class is loaded by name from the login configuration and instantiated on
                // every request; both flags reach the JSP as the strings "true" or "false".
                String hasCACert = String.valueOf(hasCA);

                String hasconfig = String.valueOf(SysConfigManagerUtil.getIsConfig
                        (getServletContext().getRealPath("")));

                //设置所需字段值
                request.setAttribute("failString",msg);
                request.setAttribute("popup",popup);
                request.setAttribute("loginmode",loginMode);
                request.setAttribute("hasCACert",hasCACert);
                request.setAttribute("hasconfig",hasconfig);
                getServletContext().
                getRequestDispatcher(targetLogin).forward(request, response);
            }
        }
        catch (Exception ex) {
            // Code 40 and the exception text go to the common page; if that forward fails too,
            // only the second error's message is kept in the ServletException.
            request.setAttribute("ecexpress_message",new Message(40,"错误！",ex.getMessage()));
            //失败则跳转到common页面
            try {
                getServletContext().getRequestDispatcher(
                        ConfigurationUtil.getInstance().getCommonPage()).forward(request, response);
            }
            catch (Exception e) {
                throw new ServletException(e.getMessage());
            }
        }
    }
}
