package com.bralalio.resourceone.datachannel.admin;

import com.bralalio.j2ee.util.Globals;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;

/**
 *
 * <p>Title: 初始化系统目录</p>
 *
 */
public class DCAppInitServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/html; charset=GBK";

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        try {
            String resourceOneHome = config.getInitParameter("resourceOneHome");

            // A missing or empty init parameter falls back to "/ResourceOneHome", so the home path
            // is never null when it is canonicalised below.
            if (resourceOneHome == null || resourceOneHome.equals("")) {
                resourceOneHome = "/ResourceOneHome";
            }

            // getCanonicalPath resolves "." and ".." segments and can throw IOException. That
            // exception becomes a ServletException, so the servlet is not put into service.
            Globals.resourceOneHome = (new File(resourceOneHome)).getCanonicalPath();
            Globals.resourceOneCoreConfigPath = config.getInitParameter("resourceOneCoreConfigPath");
            Globals.resourceOneAppConfigPath = config.getInitParameter("resourceOneAppConfigPath");

            String sysConfigPath = Globals.resourceOneHome + File.separator + Globals.resourceOneCoreConfigPath + File.separator;
            String appConfigPath = Globals.resourceOneHome + File.separator +
            Globals.resourceOneAppConfigPath + File.separator;

        } catch (IOException ex) {
            ex.printStackTrace();
            throw new ServletException("Home Path Setup Error" + ex.getMessage(), ex);
        } catch (Exception ex) {
            // Any other failure marks the servlet unavailable instead.
            ex.printStackTrace();
            throw new UnavailableException(ex.getMessage());
        }
    }

    public void destroy() {

    }
}
