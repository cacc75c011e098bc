package com.bralalio.j2ee.login;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.user.User;
import com.bralalio.j2ee.util.ConfigurationUtil;

/**
 * Runs a login: performLogin of the subclass checks the request and answers the user, which is
 * kept in the session as "_j2ee_user" before the browser is sent on to getRedirectTo(). A refused
 * login puts its Message in the request attribute "ecexpress_message" and forwards to the sign-on
 * page (setting Login.SignOnPage of j2ee.properties).
 */
public abstract class LoginHandler {
    public static final String USER = "_j2ee_user";
    public static final String MESSAGE = "ecexpress_message";

    /** A new handler of the named class, or null when it cannot be made. */
    public static LoginHandler getInstance(String className) {
        try {
            return (LoginHandler) Class.forName(className).newInstance();
        } catch (Exception e) {
            LogFactory.getFactory().getInstance("system").warn("LoginHandler " + className + ": " + e);
            return null;
        }
    }

    protected abstract User performLogin(HttpServletRequest request, HttpServletResponse response)
        throws LoginException;

    /** Where a logged-in user is sent; a path starting with "/" lies in this application. */
    protected abstract String getRedirectTo();

    public void login(HttpServletRequest request, HttpServletResponse response) throws LoginException {
        User user;
        try {
            user = performLogin(request, response);
        } catch (LoginException e) {
            Message message = e.getExceptionMessage();
            if (message == null) {
                message = new Message(3, "error", e.getMessage());
            }
            request.setAttribute(MESSAGE, message);
            try {
                request.getRequestDispatcher(ConfigurationUtil.getInstance().getProperty("Login.SignOnPage"))
                    .forward(request, response);
            } catch (ServletException ex) {
                throw new LoginException(ex.getMessage(), ex);
            } catch (IOException ex) {
                throw new LoginException(ex.getMessage(), ex);
            }
            return;
        }
        if (request.getSession(false) != null) {
            request.changeSessionId();
        }
        request.getSession(true).setAttribute(USER, user);
        String to = getRedirectTo();
        try {
            response.sendRedirect(to.startsWith("/") ? request.getContextPath() + to : to);
        } catch (IOException e) {
            throw new LoginException(e.getMessage(), e);
        }
    }
}
