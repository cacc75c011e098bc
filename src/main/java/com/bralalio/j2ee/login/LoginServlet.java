/*
 * Handles the sign-on post for every HTTP method. It makes a new instance of the handler class
 * named in Login.Handler for each request and runs its login. A missing handler or a
 * LoginException becomes a ServletException.
 */
package com.bralalio.j2ee.login;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.bralalio.j2ee.util.ConfigurationUtil;

/**
 * The sign-on form posts here: runs the LoginHandler named by Login.Handler in j2ee.properties.
 */
public class LoginServlet extends HttpServlet {
    protected void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        // This must come before any parameter is read, so the form's fields decode as UTF-8.
        request.setCharacterEncoding("UTF-8");
        String name = ConfigurationUtil.getInstance().getProperty("Login.Handler");
        LoginHandler handler = LoginHandler.getInstance(name);
        if (handler == null) {
            throw new ServletException("No LoginHandler " + name);
        }
        try {
            handler.login(request, response);
        } catch (LoginException e) {
            throw new ServletException(e.getMessage(), e);
        }
    }
}
