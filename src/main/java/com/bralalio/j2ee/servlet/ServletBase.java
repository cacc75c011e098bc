package com.bralalio.j2ee.servlet;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.bralalio.j2ee.dao.PageScrollParas;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.ServiceLocatorException;
import com.bralalio.j2ee.servlet.upload.MultiPartRequestAdapter;
import com.bralalio.j2ee.user.User;
import com.bralalio.j2ee.util.ConfigurationUtil;
import com.bralalio.j2ee.util.SystemUtil;

/**
 * Base of the application's servlets. GET and POST run performTask with the request and response
 * kept for the thread (handleError and showMessage use them), the session user and the requested
 * page (parameter _page_num) as thread attributes, and a multipart request read into parameters
 * and saved files.
 */
public abstract class ServletBase extends HttpServlet {
    private static final ThreadLocal current = new ThreadLocal();
    private static final String UPLOAD = "_j2ee_upload";
    private final Log log = LogFactory.getFactory().getInstance(ServletBase.class);

    protected abstract void performTask(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException;

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        process(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        process(request, response);
    }

    private void process(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        String type = request.getContentType();
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            try {
                MultiPartRequestAdapter adapter = new MultiPartRequestAdapter(getServletContext(), request,
                    ConfigurationUtil.getInstance().getUploadTempPath(),
                    ConfigurationUtil.getInstance().getUploadEncode());
                request = adapter.getRequest();
                request.setAttribute(UPLOAD, adapter);
            } catch (Exception e) {
                throw new ServletException(e.getMessage(), e);
            }
        }
        Object[] saved = (Object[]) current.get();
        current.set(new Object[] {request, response});
        PageScrollParas paras = new PageScrollParas();
        String page = request.getParameter("_page_num");
        if (page != null && page.trim().length() > 0) {
            try {
                paras.setPageNum(Integer.valueOf(page.trim()));
            } catch (NumberFormatException e) {
                // no page asked for
            }
        }
        SystemUtil.setCurThreadAttribute("_j2ee_pagescroll_paras", paras);
        SystemUtil.setCurThreadAttribute("_j2ee_user", getUser(request));
        try {
            performTask(request, response);
        } finally {
            current.set(saved);
            SystemUtil.removeCurThreadAllAttribute();
        }
    }

    private HttpServletRequest request() {
        Object[] pair = (Object[]) current.get();
        return pair == null ? null : (HttpServletRequest) pair[0];
    }

    /** The logged-in user of the session, or null. */
    public User getUser(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        return session == null ? null : (User) session.getAttribute("_j2ee_user");
    }

    public Connection getConnection(String jndi) throws ServiceLocatorException {
        return DBConnectionLocator.getInstance().getConnection(jndi);
    }

    /** Forwards to a path of the application or, without a leading "/", one relative to the request. */
    public void forward(HttpServletRequest request, HttpServletResponse response, String path)
        throws ServletException, IOException {
        request.getRequestDispatcher(path).forward(request, response);
    }

    /**
     * A parameter from the request, else from the servlet's init parameters, else the default;
     * a required one that is found nowhere is an error.
     */
    public String getParameter(HttpServletRequest request, String name, boolean checkRequest,
                               boolean checkInitParams, boolean required, String defaultValue)
        throws Exception {
        String value = null;
        if (checkRequest) {
            value = request.getParameter(name);
        }
        if ((value == null || value.length() == 0) && checkInitParams) {
            value = getInitParameter(name);
        }
        if (value == null || value.length() == 0) {
            if (required) {
                throw new Exception("Parameter " + name + " is required");
            }
            value = defaultValue;
        }
        return value;
    }

    /** The saved name of an uploaded file field, or null. */
    public String getUploadFileName(HttpServletRequest request, String field) {
        MultiPartRequestAdapter adapter = (MultiPartRequestAdapter) request.getAttribute(UPLOAD);
        return adapter == null ? null : adapter.getFileName(field);
    }

    /**
     * The full path of an uploaded file field's saved file, or "" when none was sent (callers
     * either test for "" or open it and take the FileNotFoundException as "no file").
     */
    public String getUploadFileFullName(HttpServletRequest request, String field) {
        String name = getUploadFileName(request, field);
        return name == null ? ""
            : new File(ConfigurationUtil.getInstance().getUploadTempPath(), name).getPath();
    }

    /** Shows the error on the common message page of the current request. */
    public void handleError(Exception e) throws ServletException {
        log.error(getClass().getName() + ": " + e, e, getClass().getName());
        Message message = null;
        if (e instanceof com.bralalio.j2ee.util.ExceptionBase) {
            message = ((com.bralalio.j2ee.util.ExceptionBase) e).getExceptionMessage();
        }
        showMessage(message != null ? message : new Message(40, "错误！", String.valueOf(e.getMessage())));
    }

    /** Forwards the current request to the common message page with the message. */
    public void showMessage(Message message) throws ServletException {
        Object[] pair = (Object[]) current.get();
        if (pair == null) {
            return;
        }
        HttpServletResponse response = (HttpServletResponse) pair[1];
        if (response.isCommitted()) {
            return;
        }
        request().setAttribute("ecexpress_message", message);
        try {
            forward(request(), response, ConfigurationUtil.getInstance().getCommonPage());
        } catch (IOException io) {
            throw new ServletException(io);
        }
    }
}
