package com.bralalio.resourceone.datachannel.admin;

import com.bralalio.j2ee.util.FileUtil;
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
public class DCInitServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/html; charset=GBK";

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        try {
            String resourceOneHome = config.getInitParameter("resourceOneHome");

            if (resourceOneHome == null || resourceOneHome.equals("")) {
                resourceOneHome = "/ResourceOneHome";
            }

            // The path is canonicalised once here and stored in Globals, so every later path is
            // built from the resolved form.
            Globals.resourceOneHome = (new File(resourceOneHome)).getCanonicalPath();
            Globals.resourceOneCoreConfigPath = config.getInitParameter("resourceOneCoreConfigPath");
            Globals.resourceOneAppConfigPath = config.getInitParameter("resourceOneAppConfigPath");

            // Both paths end with a separator so file names can be appended directly. For example,
            // home "/r1" and core path "conf" give "/r1/conf/". An absent init parameter is
            // concatenated as the text "null".
            String sysConfigPath = Globals.resourceOneHome + File.separator + Globals.resourceOneCoreConfigPath + File.separator;
            String appConfigPath = Globals.resourceOneHome + File.separator +
            Globals.resourceOneAppConfigPath + File.separator;
            File sysConfigFolder = new File(sysConfigPath);
            if (sysConfigFolder == null) {
                throw new Exception("目录错误！sysConfigPath = " + sysConfigPath);
            }
            // mkdirs also creates any missing parent folders, including the home directory itself.
            if (!sysConfigFolder.isDirectory()) {
                sysConfigFolder.mkdirs();
            }
            File appConfigFolder = new File(appConfigPath);
            if (appConfigFolder == null) {
                throw new Exception("目录错误！appConfigPath = " + appConfigPath);
            }
            if (!appConfigFolder.isDirectory()) {
                appConfigFolder.mkdirs();
            }

            //初始化数据通道组件所需的配置文件（不存在时从 WEB-INF 复制）
            File sysConfig = new File(sysConfigPath + "dcConfig.xml").getCanonicalFile();
            //系统配置文件
            if (!sysConfig.exists()) {
                // A file is copied only when it does not exist yet. Edited files under the home
                // directory are never overwritten and survive restarts. getResourceAsStream gives
                // null when the file is not packaged under WEB-INF.
                FileUtil.copy(getServletContext().getResourceAsStream("/WEB-INF/dcConfig.xml"), sysConfig);
            }
            File globalDcConfig = new File(sysConfigPath + "globalDcConfig.xml").getCanonicalFile();
            //系统配置文件
            if (!globalDcConfig.exists()) {
                FileUtil.copy(getServletContext().getResourceAsStream("/WEB-INF/globalDcConfig.xml"), globalDcConfig);
            }
            // The config files are handled independently. Deleting one file restores only
            // that file from WEB-INF.
            File localDcConfig = new File(sysConfigPath + "localDcConfig.xml").getCanonicalFile();
            //系统配置文件
            if (!localDcConfig.exists()) {
                FileUtil.copy(getServletContext().getResourceAsStream("/WEB-INF/localDcConfig.xml"), localDcConfig);
            }
            // the JMS path's local settings, read by jms.util.ConfigureFileUitl from the app config path
            File dcLocalConfig = new File(appConfigPath + "dcLocalConfig.xml").getCanonicalFile();
            if (!dcLocalConfig.exists()) {
                FileUtil.copy(getServletContext().getResourceAsStream("/WEB-INF/dcLocalConfig.xml"), dcLocalConfig);
            }

        } catch (IOException ex) {
            // IOException comes from canonicalising the paths. The cause is kept on the
            // ServletException.
            ex.printStackTrace();
            throw new ServletException("Home Path Setup Error" + ex.getMessage(), ex);
        } catch (Exception ex) {
            // Everything else, including the exceptions thrown above, makes the container treat
            // the servlet as unavailable.
            ex.printStackTrace();
            throw new UnavailableException(ex.getMessage());

        }
    }

    public void destroy() {

    }

}
