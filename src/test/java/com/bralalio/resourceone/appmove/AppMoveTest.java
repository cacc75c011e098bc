/*
 * Drives the application export and import pages end to end through one admin HTTP session, and
 * checks the database directly over JDBC. Each test builds a fresh application with the add
 * servlets in buildApp, then exports it to a package file under FOLDER. It then removes rows and
 * uploads the package bytes again, and compares the carried rows before and after through rows().
 * Wizard pages are walked with follow, which chases one redirect, and with submit, which reposts a
 * page's first form with its hidden and checked radio values, so each step advances on its default
 * choices. Every test deletes its package file and its application rows in finally.
 */
package com.bralalio.resourceone.appmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** Application export, import into the database and the import wizard's conflict pages. */
public class AppMoveTest {
    /**
     * The export writes package files into this web-app folder, each named from the package name
     * plus the bracketed publish date, and the tests delete them by that name.
     */
    private static final String FOLDER = "src/main/webapp/resourceone/appmove/configfile/";
    /** Each table the package carries: the columns it keeps (no times, no menu ids) and the app's rows. */
    private static final String[] ROWS = {
        "appuuid, appname, developer, version, remark, homepage, serialindex from ro_application where appuuid = ?",
        "appuuid, muuid from ro_appmodule where appuuid = ?",
        "muuid, cnname, enname, navurl, serialindex, leftframeenabled, enabled, needright, adminflag, memo, developer,"
            + " leftfirst from ro_module where muuid in (select muuid from ro_appmodule where appuuid = ?)",
        "resuuid, muuid, resourcecode, cnname, memo, version, resurl, resparentuuid, resourcelevelcode, status, entryflag,"
            + " serialindex, fentryflag from ro_moduleres where muuid in (select muuid from ro_appmodule where appuuid = ?)",
        "actid, resuuid, actname, actcode, acturl, remark from ro_resact where resuuid in (select resuuid from ro_moduleres"
            + " where muuid in (select muuid from ro_appmodule where appuuid = ?))",
        "appuuid, cnname, enname, funcurl, navurl, leftframeenabled, enabled, adminflag, serialindex, memo"
            + " from ro_modulegroup where appuuid = ?",
        "muuid, displayname, serialindex, enabled from ro_modulerelation where mgid in"
            + " (select mgid from ro_modulegroup where appuuid = ?)",
        "approleuuid, appuuid, appname, rolename, rolecode, sequenceno, createby, roledesc from ro_approle where appuuid = ?",
        "approleuuid, resuuid from ro_approleright where approleuuid in (select approleuuid from ro_approle where appuuid = ?)"};
    /**
     * Every helper goes through this one session, and follow reads its status and location as the
     * last request left them.
     */
    private final Http admin;

    public AppMoveTest() throws IOException {
        // JUnit 4 creates a new instance for each test method, so each test logs in afresh and
        // gets its own session.
        admin = Session.admin();
    }

    /** The page after the last request, following its redirect (if any) once. */
    private String follow(String body) throws IOException {
        if (admin.status == 302) {
            body = admin.get(admin.location.substring(admin.location.indexOf('/', "http://".length())));
        }
        // Any final status other than 200 fails, with the page body as the message.
        assertEquals(body, 200, admin.status);
        return body;
    }

    private String post(String servlet, String... pairs) throws IOException {
        // Pairs alternate name and value, and the servlet name is placed under /servlet/.
        return follow(admin.post("/servlet/" + servlet, pairs));
    }

    /** Posts the page's first plain form with its hidden fields and checked (default) choices. */
    private String submit(String page) throws IOException {
        // (?s) lets the form body span lines. Only a form written with method before action
        // matches, and the first one found is used.
        Matcher form = Pattern.compile("(?s)<form method=\"post\" action=\"([^\"]*)\">(.*?)</form>").matcher(page);
        assertTrue(page, form.find());
        List<String> pairs = new ArrayList<String>();
        // Attributes must appear in the order type, name, value, then an optional checked flag.
        Matcher in = Pattern.compile("<input type=\"(hidden|radio)\" name=\"([^\"]*)\" value=\"([^\"]*)\"( checked)?>")
            .matcher(form.group(2));
        while (in.find()) {
            // Hidden fields are always sent, but a radio only when it is checked, so each radio
            // group contributes just its default choice.
            if (in.group(1).equals("hidden") || in.group(4) != null) {
                pairs.add(in.group(2));
                pairs.add(in.group(3));
            }
        }
        // The form's action is posted as written, so it has to be a path this session can request.
        return follow(admin.post(form.group(1), pairs.toArray(new String[0])));
    }

    /** Opens the page's first "show the database's row" link; the page shows both sides. */
    private void showConflict(String page, String expected) throws IOException {
        Matcher link = Pattern.compile("href=\"([^\"]*ImportOperateShowConflictServlet[^\"]*)\"").matcher(page);
        assertTrue(page, link.find());
        // The link is HTML-escaped in the page, so its "&amp;" is turned back into "&" before the
        // request.
        String shown = follow(admin.get(link.group(1).replace("&amp;", "&")));
        // These two header cells mark the side-by-side view of the database row and the package
        // row.
        assertTrue(shown, shown.contains("<th>数据库中</th><th>导入包中</th>") && shown.contains(expected));
    }

    private static Object one(String sql, Object... args) throws SQLException {
        List<String> rows = query(sql, args);
        // Because query sorts its rows, several matches give the first column of the smallest row,
        // not the first row the database returns; no match gives null.
        return rows.isEmpty() ? null : rows.get(0).split("\\|")[0];
    }

    /** The rows of a query, each "col|col|…", sorted. */
    private static List<String> query(String sql, Object... args) throws SQLException {
        // Each call opens its own connection and closes it in finally, even when the statement
        // fails.
        Connection c = WebServer.db();
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < args.length; i++) {
                // JDBC parameters are 1-based, and every argument is bound in order.
                ps.setObject(i + 1, args[i]);
            }
            List<String> rows = new ArrayList<String>();
            // execute returns false for a delete, so the statements that drop runs come back as an
            // empty list.
            if (ps.execute()) {
                ResultSet rs = ps.getResultSet();
                while (rs.next()) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        // Columns are joined with "|". A SQL NULL is appended as the text "null",
                        // so it still compares equal between two snapshots.
                        row.append(i == 1 ? "" : "|").append(rs.getString(i));
                    }
                    rows.add(row.toString());
                }
            }
            // Sorting makes two snapshots comparable whatever order the database returns rows in.
            Collections.sort(rows);
            return rows;
        } finally {
            c.close();
        }
    }

    /** Every row of the application that a package carries. */
    private static String rows(String app) throws SQLException {
        StringBuilder all = new StringBuilder();
        for (String q : ROWS) {
            // Each table adds its list's toString, such as "[a|b, c|d]", then a newline. An empty
            // table gives "[]\n", which the import test strips to prove that every table is empty.
            all.append(query("select " + q, app)).append('\n');
        }
        return all.toString();
    }

    /** An application with a module, a resource and its action, a menu holding the module, a role. */
    private String[] buildApp(String name) throws Exception {
        post("ApplicationAddServlet", "appName", name, "appVersion", "1.0", "appDeveloper", "dev", "appDesc", "d",
            "homepage", "/home", "helpurl", "/help", "serialIndex", "9");
        // Each lookup goes by the unique name just posted and reads back the id the server
        // generated.
        String app = (String) one("select appuuid from ro_application where appname = ?", name);
        post("ModuleAddServlet", "appuuid", app, "appname", name, "cnName", name + "模块", "enName", "m", "adminflag", "0",
            "enabled", "1", "needRight", "1", "navUrl", "/nav", "leftFrameEnabled", "1", "developer", "dev", "memo", "",
            "serialindex", "1", "leftfirst", "", "helpurl", "", "_page_num", "1");
        String module = (String) one("select muuid from ro_module where cnname = ?", name + "模块");
        post("ModuleResourceAddServlet", "appuuid", app, "appname", name, "moduleuuid", module, "moduleName", "m",
            "task", "allres", "resname", name + "资源", "rescode", "r", "resurl", "/r", "resversion", "1.0", "resstatus", "1",
            "serialIndex", "1", "isFunctionEntry", "1", "resdesc", "", "presuuid", "", "presname", "");
        String res = (String) one("select resuuid from ro_moduleres where cnname = ?", name + "资源");
        post("ResourceActAddServlet", "resuuid", res, "resname", "r", "moduleuuid", module, "moduleName", "m", "appuuid", app,
            "appname", name, "actname", name + "动作", "actcode", "c", "acturl", "/act", "actdesc", "");
        post("ModuleGroupAddServlet", "appuuid", app, "appname", name, "grpcnname", name + "菜单", "grpenname", "menu",
            "funcurl", "", "navurl", "/mg", "enabled", "1", "adminflag", "0", "leftFrameEnabled", "1", "useApp", "0",
            "helpurl", "", "memo", "", "serialIndex", "1");
        String mgid = (String) one("select mgid from ro_modulegroup where cnname = ?", name + "菜单");
        // The serial index field name carries the module id, for example "serialIndex" followed by
        // the module uuid.
        post("GroupModulesManageServlet", "mgid", mgid, "mgname", "m", "appuuid", app, "appname", name,
            "muuids", module, "serialIndex" + module, "1");
        // The resource is posted both as available and as chosen, which gives the role a row in
        // ro_approleright.
        post("ApplicationRoleAddServlet", "appuuid", app, "appname", name, "CNNAME", name + "角色", "ROLECODE", name,
            "ROLEDESC", "", "SEQUENCENO", "1", "ROLECREATEOR", "admin", "AllRoleRes", res, "RoleRes", res);
        String role = (String) one("select approleuuid from ro_approle where rolecode = ?", name);
        // Callers index this array: 0 is the application, 1 the module, 2 the resource, 3 the menu
        // and 4 the role.
        return new String[] {app, module, res, mgid, role};
    }

    /** Deletes every row of the application but its module links, then the application (its own page). */
    private void drop(String app) throws Exception {
        String modules = "(select muuid from ro_appmodule where appuuid = ?)";
        // Order matters. Role rights go before roles, menu links before menus, and actions before
        // resources, because each of those deletes finds its rows through a table that a later
        // delete empties.
        String[] deletes = {
            "ro_approleright where approleuuid in (select approleuuid from ro_approle where appuuid = ?)",
            "ro_approle where appuuid = ?",
            "ro_modulerelation where mgid in (select mgid from ro_modulegroup where appuuid = ?)",
            "ro_modulegroup where appuuid = ?",
            "ro_resact where resuuid in (select resuuid from ro_moduleres where muuid in " + modules + ")",
            "ro_moduleres where muuid in " + modules, "ro_module where muuid in " + modules};
        for (String d : deletes) {
            // The application id is bound once into each single-placeholder delete.
            query("delete from " + d, app);
        }
        // The ro_appmodule links and the application row are left to the delete page, and its
        // response is not checked.
        admin.get("/servlet/ApplicationDeleteServlet?appuuid=" + app);
    }

    /** Describes the package, picks the application and exports it; returns the package's text (GBK, as it declares). */
    private String export(String pkg, String app, String name) throws Exception {
        String list = post("AppListIEServlet", "name", pkg, "desc", "d", "creator", "admin", "company", "c", "version", "1.0",
            "publishdate", "2024-06-01");
        // The list page offers each application as a value of the form "uuid*name", which the
        // export form then posts.
        assertTrue(list, list.contains("value=\"" + app + "*" + name + "\""));
        String ok = follow(admin.post("/resourceone/appmove/dataExport_app.jsp", "export", "1", "appuuidarray", app + "*" + name));
        Matcher link = Pattern.compile("id=\"package\" href=\"([^\"]*)\"").matcher(ok);
        // The file name is the package name with the posted publish date in brackets, plus ".xml".
        File file = new File(FOLDER + pkg + "[2024-06-01].xml");
        assertTrue(ok, link.find() && file.exists());
        // Downloading through the page's link must also end with a 200.
        follow(admin.get(link.group(1)));
        // The file is read as GBK, and the tests re-encode it to GBK to get the upload bytes.
        return new String(Files.readAllBytes(file.toPath()), "GBK");
    }

    @Test
    public void exportWritesTheChosenApplicationWithAllItsParts() throws Exception {
        String[] ids = buildApp("Move导出");
        try {
            String xml = export("Move导出包", ids[0], "Move导出");
            assertTrue(xml, xml.contains("<Name>Move导出包</Name>") && xml.contains("<AppName>Move导出</AppName>"));
            for (String id : ids) {
                // Each id, application, module, resource, menu and role, must appear as the text
                // of some element.
                assertTrue(id, xml.contains(">" + id + "<"));
            }
            assertTrue(xml, xml.contains("<ActName>Move导出动作</ActName>") && xml.contains("<RelationResUUID>" + ids[2]));
            // The export page prefills the description of the last package.
            assertTrue(follow(admin.get("/resourceone/appmove/dataExport.jsp")).contains("name=\"name\" value=\"Move导出包\""));
        } finally {
            new File(FOLDER + "Move导出包[2024-06-01].xml").delete();
            drop(ids[0]);
        }
    }

    @Test
    public void importBringsEveryRowBackAndAgainWalksTheConflictPages() throws Exception {
        String[] ids = buildApp("Move导入");
        String app = ids[0];
        try {
            byte[] pkg = export("Move导入包", app, "Move导入").getBytes("GBK");
            String before = rows(app);
            drop(app);
            // After drop every table list is "[]", so removing each "[]\n" must leave nothing.
            assertEquals(0, rows(app).replace("[]\n", "").length());
            // The first upload meets an empty database, and submitting the check page's form
            // imports with its defaults.
            String check = follow(admin.multipart("/servlet/CheckDBServlet", "configfile", "move-import.xml", pkg));
            assertTrue(check, check.contains("配置包与数据库没有冲突"));
            assertTrue(submit(check).contains("id=\"imported\""));
            assertEquals(before, rows(app));

            // The second upload meets the rows just imported, so the application and its role are
            // reported as conflicts.
            check = follow(admin.multipart("/servlet/CheckDBServlet", "configfile", "move-import.xml", pkg));
            assertTrue(check, check.contains("Move导入（配置包中也有，冲突）") && check.contains("Move导入角色（配置包中也有，冲突）"));
            String page = follow(admin.multipart("/servlet/ImportConflictBackupServlet", "configfile", "move-import.xml", pkg));
            Matcher backup = Pattern.compile("id=\"backup\" href=\"([^\"]*)\">([^<]*)<").matcher(page);
            assertTrue(page, backup.find());
            // The link text is the backup file's name in FOLDER, and the file is removed when the
            // JVM exits.
            new File(FOLDER + backup.group(2)).deleteOnExit();
            assertTrue(follow(admin.get(backup.group(1))).contains("<AppUUID>" + app + "</AppUUID>"));
            // Each pair gives the heading expected on the next wizard page and a value its
            // conflict view must show. The six pages are submitted in this order on their default
            // choices.
            String[][] steps = {{"应用冲突", "Move导入"}, {"模块冲突", ids[1]}, {"资源冲突", ids[2]}, {"模块组冲突", "Move导入菜单"},
                {"模块组与模块冲突", ids[1]}, {"应用角色冲突", ids[4]}};
            for (String[] step : steps) {
                page = submit(page);
                assertTrue(page, page.contains("<h3>应用导入：" + step[0]));
                showConflict(page, step[1]);
            }
            // Submitting the last conflict page ends the wizard, and the rows must again equal the
            // snapshot.
            assertTrue(submit(page).contains("应用导入完成"));
            assertEquals(before, rows(app));
        } finally {
            new File(FOLDER + "Move导入包[2024-06-01].xml").delete();
            drop(app);
        }
    }

    @Test
    public void twoImportsInOneLoginEachRestoreTheirApp() throws Exception {
        String[] ids = buildApp("Move两次导入");
        try {
            byte[] pkg = export("Move两次导入包", ids[0], "Move两次导入").getBytes("GBK");
            String before = rows(ids[0]);
            for (int i = 0; i < 2; i++) {
                drop(ids[0]);
                // The backup upload answers with a redirect, and its target is requested by the
                // path from "/servlet/".
                admin.multipart("/servlet/ImportConflictBackupServlet", "configfile", "move-import-twice.xml", pkg);
                admin.get(admin.location.substring(admin.location.indexOf("/servlet/")));
                // follow gets an empty body, so the test passes only if the previous request
                // redirected to the completion page.
                assertTrue(follow("").contains("应用导入完成"));
                assertEquals(before, rows(ids[0]));
            }
        } finally {
            new File(FOLDER + "Move两次导入包[2024-06-01].xml").delete();
            drop(ids[0]);
        }
    }

    @Test
    public void anAppDeletedFromTheListIsImportedBackWithItsModules() throws Exception {
        String app = buildApp("Move回导")[0];
        String modules = "select appuuid, muuid from ro_appmodule where appuuid = ?";
        try {
            byte[] pkg = export("Move回导包", app, "Move回导").getBytes("GBK");
            List<String> before = query(modules, app);
            // Only the application's delete page runs here, not drop's table deletes.
            admin.get("/servlet/ApplicationDeleteServlet?appuuid=" + app);
            String done = submit(follow(admin.multipart("/servlet/CheckDBServlet", "configfile", "move-back.xml", pkg)));
            assertTrue(done, done.contains("id=\"imported\""));
            // The module links of the application must come back exactly as they were before the
            // delete.
            assertEquals(before, query(modules, app));
        } finally {
            new File(FOLDER + "Move回导包[2024-06-01].xml").delete();
            drop(app);
        }
    }

    @Test
    public void anAppOfTheSameNameAndVersionTakesThePackageWithoutASecondMenu() throws Exception {
        String[] old = buildApp("Move同名");
        String app = null;
        try {
            byte[] pkg = export("Move同名包", old[0], "Move同名").getBytes("GBK");
            drop(old[0]);
            // A new application with the same name and version gets its own menu before the
            // package is imported over it.
            post("ApplicationAddServlet", "appName", "Move同名", "appVersion", "1.0", "appDeveloper", "dev", "appDesc", "d",
                "homepage", "/home", "helpurl", "/help", "serialIndex", "9");
            app = (String) one("select appuuid from ro_application where appname = ?", "Move同名");
            post("ModuleGroupAddServlet", "appuuid", app, "appname", "Move同名", "grpcnname", "Move同名菜单", "grpenname", "menu",
                "funcurl", "", "navurl", "/mg", "enabled", "1", "adminflag", "0", "leftFrameEnabled", "1", "useApp", "0",
                "helpurl", "", "memo", "", "serialIndex", "1");
            String page = follow(admin.multipart("/servlet/ImportConflictBackupServlet", "configfile", "move-same-name.xml", pkg));
            Matcher backup = Pattern.compile("id=\"backup\" href=\"[^\"]*\">([^<]*)<").matcher(page);
            assertTrue(page, backup.find());
            new File(FOLDER + backup.group(1)).deleteOnExit();
            assertTrue(submit(page).contains("<h3>应用导入：应用冲突"));
            // The application conflict's choices are posted directly instead of the page's
            // defaults, and the redirect is followed as in the two-imports test.
            admin.post("/servlet/CheckModuleConflictServlet", "SelfImportMode", "2", "ChildImportMode", "1");
            admin.get(admin.location.substring(admin.location.indexOf("/servlet/")));
            assertTrue(follow("").contains("应用导入完成"));
            // The new application's own menu must be its only module group, so the package's menu
            // was not added as a second.
            assertEquals("[Move同名菜单]", query("select cnname from ro_modulegroup where appuuid = ?", app).toString());
        } finally {
            new File(FOLDER + "Move同名包[2024-06-01].xml").delete();
            // Both the old and the new application are dropped. app stays null if the test failed
            // before the new one was found.
            drop(old[0]);
            if (app != null) {
                drop(app);
            }
        }
    }

    @Test
    public void aFileThatIsNotAPackageGetsTheCheckErrorPage() throws Exception {
        assertTrue(follow(admin.get("/resourceone/appmove/dataImport.jsp")).contains("action=\"/servlet/CheckDBServlet\""));
        // A file that is not a package fails in checkDB(), while an upload with no file name and
        // no bytes fails in performTask().
        String page = follow(admin.multipart("/servlet/CheckDBServlet", "configfile", "move-not-a-package.xml", "no package".getBytes()));
        assertTrue(page, page.contains("id=\"error\">错误发生在|CheckDBServlet|checkDB()"));
        page = follow(admin.multipart("/servlet/CheckDBServlet", "configfile", "", new byte[0]));
        assertTrue(page, page.contains("id=\"error\">错误发生在|CheckDBServlet|performTask()"));
    }
}
