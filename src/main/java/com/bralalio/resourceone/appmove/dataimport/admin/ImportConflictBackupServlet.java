/*
 * Handles the upload of an application configuration file: it finds which applications in the file
 * already exist and backs up their current data before import. The file is parsed with
 * ImportApplicationHandler.initApps, each entry is checked against the database with checkApp, and
 * the parsed list is put in the session as "apps". If there is no conflict, the request goes to
 * CheckAppConflictServlet; otherwise FormConfigFile exports the conflicting applications and the
 * backup page is shown. The pooled connection is rolled back if it is in manual-commit mode, and
 * then closed.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.appmove.dataexport.admin.FormConfigFile;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ApplicationConfig;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * Title: 功能 校验数据重复并备份原有的数据
 * </p>
 */
public class ImportConflictBackupServlet extends ServletBase {

    /**
     * 功能 校验数据重复并备份原有的数据,并且查找重复的应用并且备份数据
     * 
     * @param request
     *            HTTP 请求
     * @param response
     *            HTTP 响应
     * @throws ServletException
     */
    public void performTask(HttpServletRequest request,
            HttpServletResponse response) throws ServletException {
        //数据库连接
    	Connection conn = null;
        // If initApps returns null, size stays 0, so the check loop is skipped and the no-conflict
        // redirect follows.
        List doLiist = null;
        int size = 0;
        try {
        	 // 获取HttpSession对象
        	HttpSession session = request.getSession(true);
            // 从连接池获取连接
           
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            /*获得DAO工厂类*/
            DAOFactory factory = new DAOFactory(conn);
            // 解析配置文件的父类
            ImportApplicationHandler importApplication = new ImportApplicationHandler();
            //文件名
            String backupname = "";
            //导出版本时间
            String datetime=System.currentTimeMillis()+"";
            //导出的应用配置信息
            ApplicationConfig appConfig = new ApplicationConfig();
            // This configuration describes the backup export, not the uploaded file; datetime is
            // the current epoch milliseconds as text.
            appConfig.setApplicationCompany("icss");
            appConfig.setApplicationCreateBy("icss");
            appConfig.setApplicationDescription("导出冲突备份内容");
            appConfig.setApplicationName(backupname);//导出的名字
            appConfig.setApplicationPublishDate(datetime);
            appConfig.setApplicationVersion("3.4.0");
            
            String path = getUploadFileName(request, "configfile");
            // The uploaded name is resolved inside the temporary upload directory under the
            // ResourceOne home.
            String tempDir = Globals.resourceOneHome+File.separator+"upload"+File.separator+"temp";
            String configPath = tempDir+File.separator+path;
            // Canonical paths resolve .. segments and links, so a name such as ../x.xml that leads
            // outside tempDir fails the prefix test below.
            String baseDir = new File(tempDir).getCanonicalPath();
            // The trailing separator stops a sibling directory such as temp2 from passing the
            // startsWith check against temp.
            if (!baseDir.endsWith(File.separator)) {
                baseDir = baseDir + File.separator;
            }
            if (!new File(configPath).getCanonicalPath().startsWith(baseDir)) {
                throw new ServletException("Invalid config file name: " + path);
            }
            doLiist =importApplication.initApps(configPath);
            if (doLiist != null) {
                size = doLiist.size();
            }
            //冲突应用的UUID列表
            List appConfigs = new ArrayList();
            // checkApp gets the whole list and an index; entries it reports as conflicting are
            // collected by their application UUID.
            for (int i = 0; i < size; i++) {
                //检查重复开始
                if (importApplication.checkApp(doLiist, i, factory)) {
                	appConfigs.add(((AppConfig)doLiist.get(i)).getAppUUID());
                }
            }
            // The parsed list goes into the session before branching, so both redirect targets can
            // read it.
            session.setAttribute("apps", doLiist);
            if (appConfigs.size()==0){//如果没有冲突的就转回数据校验
            	response.sendRedirect(request.getContextPath() + "/servlet/CheckAppConflictServlet");	
            }else{
           // 文件生成路径
            String filePath = this.getServletContext().getRealPath(
                    File.separator);
            //备份冲突的应用数据
            FormConfigFile formConfig = new FormConfigFile(appConfig, appConfigs);
            // The backup files are written under the web application's real root path.
            formConfig.doForm(filePath);
           // 将校验信息存入session,以供下一个页面使用。
            session.setAttribute("backupname", backupname);
            session.setAttribute("date", datetime);
            //重定向页面
            response.sendRedirect(request.getContextPath()
                    + "/resourceone/appmove/import/ImportConflictBackup.jsp");
            }
        } catch (Exception e) {
            //开始处理异常
            LogFactory.getFactory().getInstance("system")
                    .error("CheckAppConflictServlet performTask()|校验数据库|Exception:"
                            + e.toString());
            handleError(e);
        } finally {
            try {
                if (conn != null) {
                    // A connection left in manual-commit mode is rolled back and switched back to
                    // autocommit before it goes back to the pool.
                    if (conn.getAutoCommit() == false) {
                        conn.rollback();
                        conn.setAutoCommit(true);
                    }
                    conn.close();
                }
            } catch (SQLException se) {
                handleError(se);
            }
        }
    }
}
