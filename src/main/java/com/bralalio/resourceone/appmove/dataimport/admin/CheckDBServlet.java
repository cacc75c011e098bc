/*
 * Runs the first step of an import: it resolves the uploaded config file inside the upload temp
 * directory, then has checkDB parse it and look up every application, module and role uuid by
 * primary key. checkDB joins the uuids already in the database into three underscore-terminated
 * strings. performTask then loads every stored application, module and role as {uuid, name} rows
 * and puts these, the strings and the file path into the session before redirecting to the check
 * page. A rejected path or a failed check redirects to the error page instead.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.appmove.dataexport.dao.ApplicationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApproleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.model.ApplicationVO;
import com.bralalio.resourceone.appmove.dataexport.model.ApproleVO;
import com.bralalio.resourceone.appmove.dataexport.model.ModuleVO;

import java.io.File;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * First import step: checks the uploaded config file against the database and lists the
 * applications, modules and roles already there for the check page.
 */
public class CheckDBServlet extends ServletBase {
    /**
     * 校验应用，模块，角色
     * 
     * @param request
     * @param response
     * @throws ServletException
     */
    public void performTask(HttpServletRequest request,
            HttpServletResponse response) throws ServletException {
        Connection connection = null;
        DAOFactory factory = null;

        try {
            // 文件名，注意文件的跟路径
            String fileName = getUploadFileName(request, "configfile");
            // The file name comes from the "configfile" upload field and is joined to
            // resourceOneHome/upload/temp; the check below decides whether this path may be used.
            String configfilepath = Globals.resourceOneHome + File.separator
                    + "upload" + File.separator + "temp" + File.separator
                    + fileName;

            // The connection is taken before the path check, so the early returns below still pass
            // through finally, which closes it.
            connection = super
                    .getConnection("java:comp/env/ResourceOne/DataSource");
            // getCanonicalPath resolves ".." and similar parts, so both paths can be compared as
            // plain strings.
            String tempDir = new File(Globals.resourceOneHome + File.separator
                    + "upload" + File.separator + "temp").getCanonicalPath();
            String configCanonical = new File(configfilepath).getCanonicalPath();
            // The canonical path must lie inside the upload temp directory, which rejects names
            // that climb out through ".." or separators; appending the separator to tempDir also
            // rejects sibling directories whose names merely start with "temp".
            if (fileName == null
                    || !configCanonical.startsWith(tempDir + File.separator)) {
                // The error text is URL-encoded because it carries Chinese characters and "|"
                // inside a query parameter.
                response.sendRedirect(request.getContextPath()
                        + "/resourceone/appmove/db_checkError.jsp?error="
                        + URLEncoder
                                .encode("错误发生在|CheckDBServlet|performTask()"));
                return;
            }
            // 核对数据库标志
            factory = new DAOFactory(connection);
            // 核对 应用 模块 角色
            String[] have = this.checkDB(factory, configfilepath);
            // checkDB returns null only when parsing or a lookup failed.
            if (have == null) {
                response.sendRedirect(request.getContextPath()
                        + "/resourceone/appmove/db_checkError.jsp?error="
                        + URLEncoder
                                .encode("错误发生在|CheckDBServlet|checkDB()"));
                return;
            }

            // 以下为展示所有已发布的 应用 模块 角色
            factory.setDAO(new ApplicationDAO());
            // Each of the three lists is copied into a fixed array sized from the list, so an
            // empty table yields a zero-row array rather than null.
            List appList = factory.find(new ApplicationVO());
            int size = appList.size();
            int i = 0;
            // Each row is {uuid, name}, in the order the DAO returned them.
            String[][] app = new String[size][2];
            for (Iterator it = appList.iterator(); it.hasNext();) {
                ApplicationVO applicationVO = (ApplicationVO) it.next();
                String uuid = applicationVO.getAppuuid();
                String name = applicationVO.getAppname();
                app[i][0] = uuid;
                app[i][1] = name;
                i++;
            }
            factory.setDAO(new ModuleDAO());
            List moduleList = factory.find(new ModuleVO());
            // size and i are reused for each list, so they are reset before filling the next
            // array.
            size = moduleList.size();
            i = 0;
            String[][] module = new String[size][2];
            for (Iterator it = moduleList.iterator(); it.hasNext();) {
                ModuleVO moduleVO = (ModuleVO) it.next();
                String uuid = moduleVO.getMuuid();
                String name = moduleVO.getCnname();
                module[i][0] = uuid;
                module[i][1] = name;
                i++;
            }
            factory.setDAO(new ApproleDAO());
            List approleList = factory.find(new ApproleVO());
            size = approleList.size();
            i = 0;
            String[][] approle = new String[size][2];
            for (Iterator it = approleList.iterator(); it.hasNext();) {
                ApproleVO approleVO = (ApproleVO) it.next();
                String uuid = approleVO.getApproleuuid();
                String name = approleVO.getRolename();
                approle[i][0] = uuid;
                approle[i][1] = name;
                i++;
            }
            // 以上为展示所有已发布的 应用 模块 角色
            HttpSession session = request.getSession(true);
            // have holds checkDB's three uuid lists; configfilepath is kept alongside so the same
            // uploaded file is used after the check page.
            session.setAttribute("have", have);
            // The three {uuid, name} arrays are stored under separate keys for the check page to
            // read.
            session.setAttribute("app", app);
            session.setAttribute("module", module);
            session.setAttribute("approle", approle);
            session.setAttribute("configfilepath", configfilepath);
            response.sendRedirect(request.getContextPath()
                    + "/resourceone/appmove/dataImport_check.jsp");
        } catch (Exception e) {
            LogFactory.getFactory().getInstance("system").error(
                    "CheckDBServlet performTask()|校验数据库|Exception:" + e.toString());
            this.handleError(e);
        } finally {
            try {
                // Uncommitted work is rolled back and auto-commit restored before closing.
                if (connection != null && !connection.getAutoCommit()) {
                    connection.rollback();
                    // Auto-commit is turned back on before close so the connection goes back in
                    // its default mode.
                    connection.setAutoCommit(true);
                }
                if (connection != null) connection.close();
            } catch (SQLException ex) {
                this.handleError(ex);
            }
        }
    }

    // 返回三个数组结果的String数组 0：应用 1：模块 2：角色
    public String[] checkDB(DAOFactory factory, String configXML) {
        try {
            // Slots are fixed: 0 holds the existing applications, 1 the modules, 2 the roles.
            String[] result = new String[3];
            // Each string starts empty and gains uuid + "_" for each match, so no match leaves ""
            // and two matched applications "a1" and "b2" give "a1_b2_".
            String haveApp = "";
            String haveModule = "";
            String haveApprole = "";
            // 核对 应用 模块 角色
            DataBaseImport dataBaseImport = new DataBaseImport();
            dataBaseImport.setPath(configXML);
            // doParse must run before the getAppDAOs, getModuleDAOs and getArDAOs calls below,
            // which read what it parsed.
            dataBaseImport.doParse();

            Iterator it = dataBaseImport.getAppDAOs().iterator();
            while (it.hasNext()) {
                ApplicationDAO applicationDAO = (ApplicationDAO) it.next();
                String appuuid = applicationDAO.getAppuuid();
                // A fresh DAO holding only the uuid is the key for findByPrimaryKey; a non-null
                // result is taken as an existing record.
                ApplicationDAO appdao = new ApplicationDAO();
                appdao.setAppuuid(appuuid);
                factory.setDAO(appdao);
                appdao = (ApplicationDAO) factory.findByPrimaryKey();
                if (appdao != null) {
                    haveApp += appuuid + "_";
                }
            }
            System.out.println("appconflict-------" + haveApp);
            // The modules and roles below use the same lookup as the applications: a new DAO
            // holding only the uuid, then findByPrimaryKey, with a non-null result counted as
            // existing.
            it = dataBaseImport.getModuleDAOs().iterator();
            while (it.hasNext()) {
                ModuleDAO moduleDAO = (ModuleDAO) it.next();
                String muuid = moduleDAO.getMuuid();
                ModuleDAO mdao = new ModuleDAO();
                mdao.setMuuid(muuid);
                factory.setDAO(mdao);
                mdao = (ModuleDAO) factory.findByPrimaryKey();
                if (mdao != null) {
                    haveModule += muuid+"_";
                }
            }
            it = dataBaseImport.getArDAOs().iterator();
            while (it.hasNext()) {
                ApproleDAO approleDAO = (ApproleDAO) it.next();
                String approleuuid = approleDAO.getApproleuuid();
                ApproleDAO adao =  new ApproleDAO();
                adao.setApproleuuid(approleuuid);
                factory.setDAO(adao);
                adao = (ApproleDAO) factory.findByPrimaryKey();
                if (adao != null) {
                    haveApprole += approleuuid+"_";
                }
            }

            // A uuid that appears twice in the file and is in the database is appended twice,
            // since nothing removes repeats.
            result[0] = haveApp;
            result[1] = haveModule;
            result[2] = haveApprole;
            return result;
        } catch (Exception e) {
            LogFactory.getFactory().getInstance("system").error(
                    "CheckDBServlet checkDB()|校验数据库|Exception:" + e.toString());
            // Any failure while parsing or looking up drops the partial strings and returns null,
            // which performTask turns into the checkDB error redirect.
            return null;
        }
    }
}
