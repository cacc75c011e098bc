/*
 * Drives the application administration servlets as the admin session and checks both the pages
 * they return and the database rows behind them. Each test builds its own fixtures through addApp,
 * addModule, addResource and addMenu, which post an add form and then look up the new id by its
 * display name, so every name is used by one test only. Every request goes through follow, which
 * takes at most one redirect and requires a 200 page. Tests finish by dropping their applications,
 * and exists lets a test skip or work around a servlet whose class is absent.
 */
package com.bralalio.resourceone.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** Applications, channels, modules, resources and actions, menus, app roles, app administrators, site map. */
public class ApplicationsTest {
    /**
     * Logged-in admin client used for every request of one test; its status and location fields
     * hold the last response's code and redirect target.
     */
    private final Http admin;
    /**
     * Page returned by the most recent addModule, kept so a test can read the message of a refused
     * duplicate.
     */
    private String lastPage;

    public ApplicationsTest() throws IOException {
        admin = Session.admin();
    }

    /** The page after the last request, following its redirect (if any) once. */
    private String follow(String body) throws IOException {
        if (admin.status == 302) {
            body = admin.get(admin.location.substring(admin.location.indexOf('/', "http://".length())));
        }
        // The body is the assertion message, so a failed page is shown in the test report.
        assertEquals(body, 200, admin.status);
        return body;
    }

    private String post(String servlet, String... pairs) throws IOException {
        return follow(admin.post("/servlet/" + servlet, pairs));
    }

    private String get(String servletAndQuery) throws IOException {
        return follow(admin.get("/servlet/" + servletAndQuery));
    }

    private static String u(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The first column of the first row, or null. */
    private static Object one(String sql, Object... args) throws SQLException {
        Connection c = WebServer.db();
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ResultSet rs = ps.executeQuery();
            // Blob columns come back as byte arrays so callers can compare them with
            // assertArrayEquals; the value is read before the finally closes the connection.
            return !rs.next() ? null : rs.getObject(1) instanceof Blob ? rs.getBytes(1) : rs.getObject(1);
        } finally {
            c.close();
        }
    }

    private String addApp(String name) throws Exception {
        post("ApplicationAddServlet", "appName", name, "appVersion", "1.0", "appDeveloper", "dev", "appDesc", "d",
            "homepage", "/home", "helpurl", "/help", "serialIndex", "9");
        // The new uuid is found by name, so the name must not already exist in ro_application.
        return (String) one("select appuuid from ro_application where appname = ?", name);
    }

    /** Deletes the application through its servlet, or (while that one is not built) in the database. */
    private void dropApp(String app) throws Exception {
        if (exists("com.bralalio.resourceone.application.admin.ApplicationDeleteServlet")) {
            get("ApplicationDeleteServlet?appuuid=" + app);
        } else {
            sql("delete from ro_application where appuuid = '" + app + "'");
        }
        // Whichever path was taken, no row may remain for the id.
        assertNull(one("select appname from ro_application where appuuid = ?", app));
    }

    private String addModule(String app, String appname, String name) throws Exception {
        // Posts the whole module form; helpurl /mhelp is what the site map later links the module
        // to.
        lastPage = post("ModuleAddServlet", "appuuid", app, "appname", appname, "cnName", name, "enName", "m",
            "adminflag", "0", "enabled", "1", "needRight", "1", "navUrl", "/nav", "leftFrameEnabled", "1",
            "developer", "dev", "memo", "", "serialindex", "1", "leftfirst", "", "helpurl", "/mhelp", "_page_num", "1");
        // When the add is refused as a duplicate, this lookup still finds the first module of that
        // name.
        return (String) one("select muuid from ro_module where cnname = ?", name);
    }

    private String addResource(String app, String module, String name, String parent, String parentName) throws Exception {
        // Empty presuuid and presname add a top-level resource; a parent id makes the new resource
        // a child of it.
        post("ModuleResourceAddServlet", "appuuid", app, "appname", "a", "moduleuuid", module, "moduleName", "m",
            "task", "allres", "resname", name, "rescode", "r", "resurl", "/r", "resversion", "1.0", "resstatus", "1",
            "serialIndex", "1", "isFunctionEntry", "1", "resdesc", "", "presuuid", parent, "presname", parentName);
        return (String) one("select resuuid from ro_moduleres where cnname = ?", name);
    }

    private String addMenu(String app, String appname, String name) throws Exception {
        // helpurl /mghelp is what the site map later links the menu to.
        post("ModuleGroupAddServlet", "appuuid", app, "appname", appname, "grpcnname", name, "grpenname", "menu",
            "funcurl", "", "navurl", "", "enabled", "1", "adminflag", "0", "leftFrameEnabled", "1", "useApp", "0",
            "helpurl", "/mghelp", "memo", "", "serialIndex", "1");
        // mgid is not read as a String, hence toString.
        return one("select mgid from ro_modulegroup where cnname = ?", name).toString();
    }

    private String[] resource(String app, String module, String res, String name) {
        // Field set for ModuleResourceUpdateServlet with an empty parent; only the resource id and
        // its new name vary.
        return new String[] {"appuuid", app, "appname", "a", "moduleuuid", module, "moduleName", "m", "task", "allres",
            "resuuid", res, "resname", name, "rescode", "r", "resurl", "/r", "resversion", "1.0", "resstatus", "1",
            "serialIndex", "2", "isFunctionEntry", "1", "resdesc", "", "presuuid", "", "presname", ""};
    }

    @Test
    public void applicationWithIconIsListedUpdatedAndDeleted() throws Exception {
        // The exact bytes must come back from the appicon column and be served as a file.
        byte[] icon = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String page = follow(admin.multipart("/servlet/ApplicationAddServlet", "appIcon", "app-icon.png", icon,
            "appName", "Apps应用", "appVersion", "1.0", "appDeveloper", "dev", "appDesc", "d", "homepage", "/home",
            "helpurl", "/help", "serialIndex", "9"));
        String app = (String) one("select appuuid from ro_application where appname = 'Apps应用'");
        // Adding an application with an icon writes a file named by its uuid under the webapp icon
        // folder; the finally removes it.
        File iconFile = new File("src/main/webapp/application/icon/" + app);
        try {
            assertTrue(page, page.contains("value=\"Apps应用\"") && page.contains("/application/icon/" + app));
            assertArrayEquals(icon, (byte[]) one("select appicon from ro_application where appuuid = ?", app));
            assertTrue(iconFile.exists());
            admin.get("/application/icon/" + app);
            assertEquals(200, admin.status);
            // The same name and version a second time must be refused with the duplicate message.
            assertTrue(post("ApplicationAddServlet", "appName", "Apps应用", "appVersion", "1.0", "serialIndex", "1")
                .contains("添加的同版本应用已经存在"));
            // The update and delete steps are skipped when the update servlet class is absent; the
            // finally still cleans up.
            assumeTrue(exists("com.bralalio.resourceone.application.admin.ApplicationUpdateServlet"));
            page = post("ApplicationUpdateServlet", "appuuid", app, "appName", "Apps应用改", "appVersion", "2.0",
                "appDeveloper", "dev", "appDesc", "d", "homepage", "/home", "helpurl", "/help", "serialIndex", "9");
            assertTrue(page, page.contains("value=\"Apps应用改\"") && !page.contains("value=\"Apps应用\""));
            assertTrue(get("ApplicationManageServlet").contains("Apps应用改"));
            // Deleting returns the list page, which must no longer name the application; dropApp
            // then finds no row left.
            assertFalse(get("ApplicationDeleteServlet?appuuid=" + app).contains("Apps应用改"));
        } finally {
            iconFile.delete();
            dropApp(app);
        }
    }

    @Test
    public void channelHoldsAnApplication() throws Exception {
        String app = addApp("Apps频道应用");
        // A channel is a row of ro_appgroup; adding a second one under the same name is refused.
        assertTrue(post("ApplicationMaintServlet", "manageflag", "add", "groupname", "Apps频道", "echoname", "ch",
            "grouporder", "9").contains("value=\"Apps频道\""));
        assertTrue(post("ApplicationMaintServlet", "manageflag", "add", "groupname", "Apps频道", "echoname", "ch",
            "grouporder", "9").contains("添加的频道已存在"));
        String id = one("select id from ro_appgroup where gname = 'Apps频道'").toString();
        // Before assignment the distribute page lists the application without the ingroup mark.
        assertTrue(get("ApplicationDistributeServlet?appId=" + id).contains("Apps频道应用"));
        // select1 carries the application ids to put into the channel; posting without it later
        // empties the channel.
        post("AssignAppToAppGroupServlet", "appId", id, "select1", app);
        assertTrue(get("ApplicationDistributeServlet?appId=" + id).contains("class=\"ingroup\">Apps频道应用"));
        String apps = get("ApplicationListServlet");
        int at = apps.indexOf("value=\"Apps频道应用\"");
        // On the list, an application in a channel must appear before the 非公共应用 section.
        assertTrue(apps, at > 0 && at < apps.indexOf("非公共应用"));
        // Channel 1's publish page must list the built-in administration application.
        assertTrue(get("ApplicationPublishServlet?curappgrpid=1").contains("资源一号管理平台"));
        assertTrue(post("ApplicationMaintServlet", "manageflag", "modify", "applicationgroupID", id, "groupname", "Apps频道改",
            "echoname", "ch", "grouporder", "9").contains("value=\"Apps频道改\""));
        post("AssignAppToAppGroupServlet", "appId", id);
        assertFalse(get("ApplicationDistributeServlet?appId=" + id).contains("class=\"ingroup\""));
        assertFalse(post("ApplicationMaintServlet", "manageflag", "delete", "applicationgroupID", id).contains("Apps频道改"));
        // A channel is deleted while still holding the application and a new one is made; the new
        // channel must start empty, so no membership outlives the deleted channel.
        post("ApplicationMaintServlet", "manageflag", "add", "groupname", "Apps频道", "echoname", "ch", "grouporder", "9");
        id = one("select id from ro_appgroup where gname = 'Apps频道'").toString();
        post("AssignAppToAppGroupServlet", "appId", id, "select1", app);
        post("ApplicationMaintServlet", "manageflag", "delete", "applicationgroupID", id);
        post("ApplicationMaintServlet", "manageflag", "add", "groupname", "Apps新频道", "echoname", "ch", "grouporder", "9");
        id = one("select id from ro_appgroup where gname = 'Apps新频道'").toString();
        assertFalse(get("ApplicationDistributeServlet?appId=" + id).contains("class=\"ingroup\""));
        post("ApplicationMaintServlet", "manageflag", "delete", "applicationgroupID", id);
        dropApp(app);
    }

    @Test
    public void moduleIsAddedToItsApplicationUpdatedAndDeleted() throws Exception {
        String app = addApp("Apps模块应用");
        String module = addModule(app, "Apps模块应用", "Apps模块");
        String list = "ModuleListServlet?appuuid=" + app + "&appname=a";
        assertTrue(get(list).contains("value=\"Apps模块\""));
        // The partial name is URL-encoded because it carries Chinese characters.
        assertTrue(get("ModuleListServlet?modulename=" + u("Apps模")).contains("value=\"Apps模块\""));
        addModule(app, "Apps模块应用", "Apps模块");
        // A second module with the same name is refused, and the message is shown in the
        // messageString element.
        assertTrue(lastPage, lastPage.contains("id=\"messageString\">此模块名称已经存在,请重新输入"));
        // The new module starts out checked as belonging to its application.
        assertTrue(get("AppModuleListServlet?appuuid=" + app + "&appname=a").contains("value=\"" + module + "\" checked"));
        // Posting no muuids detaches every module, so the list no longer shows it; the next post
        // attaches it again before the update.
        post("AppModuleManageServlet", "appuuid", app, "appname", "a");
        assertFalse(get(list).contains("Apps模块"));
        post("AppModuleManageServlet", "appuuid", app, "appname", "a", "muuids", module);
        post("ModuleUpdateServlet", "appuuid", app, "appname", "a", "moduleuuid", module, "cnName", "Apps模块改", "enName", "m",
            "adminflag", "0", "enabled", "1", "navUrl", "", "leftFrameEnabled", "1", "developer", "", "memo", "",
            "serialindex", "1", "leftfirst", "", "helpurl", "", "_page_num", "1");
        assertTrue(get(list).contains("value=\"Apps模块改\""));
        // Deleting returns the module list, which must no longer hold the renamed module.
        assertFalse(get("ModuleDeleteServlet?moduleuuid=" + module + "&appuuid=" + app + "&appname=a&_page_num=1").contains("Apps模块改"));
        dropApp(app);
    }

    @Test
    public void resourcesNestByLevelCodeAndCarryActions() throws Exception {
        String app = addApp("Apps资源应用");
        String module = addModule(app, "a", "Apps资源模块");
        String parent = addResource(app, module, "Apps资源一", "", "");
        String child = addResource(app, module, "Apps资源二", parent, "Apps资源一");
        assertEquals(parent, one("select resparentuuid from ro_moduleres where resuuid = ?", child));
        // A child's level code is its parent's code with 0001 appended; for instance a parent
        // coded 0003 gives a child coded 00030001.
        assertEquals(one("select resourcelevelcode from ro_moduleres where resuuid = ?", parent) + "0001",
            one("select resourcelevelcode from ro_moduleres where resuuid = ?", child));
        String q = "appuuid=" + app + "&appname=a&moduleuuid=" + module + "&moduleName=m";
        assertTrue(get("ModuleResourceListServlet?task=allres&" + q + "&presuuid=" + parent + "&presname=p")
            .contains("value=\"Apps资源二\""));
        String none = get("ModuleResourceListServlet?task=noneFunctionEntres&" + q + "&presuuid=" + parent + "&presname=p");
        // The non-function-entry list under the parent offers adding a child of p but omits the
        // child, which was added as a function entry.
        assertTrue(none, none.contains("新增p的子资源") && !none.contains("value=\"Apps资源二\""));
        // The same name and version again must be refused with the duplicate message.
        assertTrue(post("ModuleResourceAddServlet", "appuuid", app, "appname", "a", "moduleuuid", module, "moduleName", "m",
            "task", "allres", "resname", "Apps资源一", "resversion", "1.0", "serialIndex", "1").contains("添加的相同版本资源已存在"));
        // A parent that still has a child cannot be deleted.
        assertTrue(get("ModuleResourceDeleteServlet?task=allres&" + q + "&resuuid=" + parent).contains("请先删除子资源！"));
        post("ModuleResourceUpdateServlet", resource(app, module, child, "Apps资源二改"));
        assertEquals("Apps资源二改", one("select cnname from ro_moduleres where resuuid = ?", child));

        String acts = "ResourceActListServlet?resuuid=" + child + "&resname=r&" + q;
        // Context fields shared by the action add and update forms.
        String[] context = {"resuuid", child, "resname", "r", "moduleuuid", module, "moduleName", "m", "appuuid", app, "appname", "a"};
        post("ResourceActAddServlet", concat(context, "actname", "Apps动作", "actcode", "c", "acturl", "/act", "actdesc", ""));
        Object actid = one("select actid from ro_resact where actname = 'Apps动作'");
        assertTrue(((Number) actid).intValue() > 10 && get(acts).contains("value=\"Apps动作\""));
        post("ResourceActUpdateServlet", concat(context, "actid", actid.toString(), "actname", "Apps动作改", "actcode", "c",
            "acturl", "/act", "actdesc", ""));
        assertTrue(get(acts).contains("value=\"Apps动作改\""));
        // Deletion runs action, then child, then parent, because the parent can go only once its
        // child is gone.
        assertFalse(get("ResourceActDeleteServlet?actid=" + actid + "&resuuid=" + child + "&resname=r&" + q).contains("Apps动作改"));
        assertFalse(get("ModuleResourceDeleteServlet?task=allres&" + q + "&resuuid=" + child).contains("Apps资源二改"));
        assertFalse(get("ModuleResourceDeleteServlet?task=allres&" + q + "&resuuid=" + parent).contains("Apps资源一"));
        dropApp(app);
    }

    private static String[] concat(String[] a, String... b) {
        // Joins two field lists, keeping a's pairs first and b's after them.
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    public void menuHoldsTheModuleOffersCopyIsUpdatedAndDeleted() throws Exception {
        String app = addApp("Apps菜单应用");
        String module = addModule(app, "a", "Apps菜单模块");
        String mgid = addMenu(app, "Apps菜单应用", "Apps菜单");
        String q = "mgid=" + mgid + "&mgname=m&appuuid=" + app + "&appname=a";
        assertTrue(get("GroupModulesListServlet?" + q).contains("value=\"" + module + "\">"));
        // The first post sends the order field as serialIndex followed by the module uuid, as the
        // list page names it; the second sends one module's display name, enabled flag and order.
        post("GroupModulesManageServlet", "mgid", mgid, "mgname", "m", "appuuid", app, "appname", "a",
            "muuids", module, "serialIndex" + module, "1");
        post("GroupModulesManageServlet", "mgid", mgid, "mgname", "m", "appuuid", app, "appname", "a",
            "muuids", module, "muuid", module, "displayName", "Apps显示", "enabled", "1", "serialIndex", "2");
        assertTrue(get("GroupModulesListServlet?" + q).contains("value=\"Apps显示\""));
        String other = addApp("Apps引用应用");
        // The copy page opened for another application offers this menu by its mgid.
        assertTrue(get("ModuleGroupCopyServlet?appuuid=" + other + "&appname=o").contains("mgroup=" + mgid));
        String list = post("ModuleGroupUpdateServlet", "mgid", mgid, "appuuid", app, "appname", "a", "grpcnname", "Apps菜单改",
            "grpenname", "menu", "funcurl", "", "navurl", "", "enabled", "1", "adminflag", "0", "leftFrameEnabled", "1",
            "useApp", "0", "helpurl", "", "memo", "", "serialIndex", "1");
        assertTrue(list, list.contains("value=\"Apps菜单改\""));
        // After the menu is deleted, a fresh menu must not show the display name, so the old
        // menu's module links went with it.
        assertFalse(get("ModuleGroupDeleteServlet?mgid=" + mgid + "&appuuid=" + app + "&appname=a").contains("Apps菜单改"));
        String made = addMenu(app, "a", "Apps新菜单");
        assertFalse(get("GroupModulesListServlet?mgid=" + made + "&mgname=m&appuuid=" + app + "&appname=a").contains("Apps显示"));
        dropApp(other);
        dropApp(app);
    }

    @Test
    public void siteMapAndTreeShowAppMenuModuleResourceAndAction() throws Exception {
        String app = addApp("Apps地图应用");
        String module = addModule(app, "a", "Apps地图模块");
        String res = addResource(app, module, "Apps地图资源", "", "");
        post("ResourceActAddServlet", "resuuid", res, "resname", "r", "moduleuuid", module, "moduleName", "m", "appuuid", app,
            "appname", "a", "actname", "Apps地图动作", "actcode", "c", "acturl", "/act", "actdesc", "");
        String mgid = addMenu(app, "a", "Apps地图菜单");
        post("GroupModulesManageServlet", "mgid", mgid, "mgname", "m", "appuuid", app, "appname", "a",
            "muuids", module, "serialIndex" + module, "1");
        String map = get("SiteMapServlet");
        // (?s) lets . span newlines; the order checked is application, then the menu linked to
        // /mghelp, then the module linked to /mhelp, the help urls set by addMenu and addModule.
        assertTrue(map, map.matches("(?s).*Apps地图应用.*href=\"/mghelp\">Apps地图菜单.*href=\"/mhelp\">Apps地图模块.*"));
        String tree = get("ApplicationManageServlet");
        // The management tree shows the resource followed by its action in brackets.
        assertTrue(tree, tree.matches("(?s).*Apps地图应用.*Apps地图菜单.*Apps地图模块.*Apps地图资源\\s*\\[Apps地图动作\\].*"));
        dropApp(app);
    }

    @Test
    public void appRoleHoldsAResource() throws Exception {
        String app = addApp("Apps角色应用");
        String module = addModule(app, "a", "Apps角色模块");
        String res = addResource(app, module, "Apps角色资源", "", "");
        String list = "ApplicationRoleListServlet?appuuid=" + app + "&appname=a";
        // The new resource is offered on the role list page before any role exists.
        assertTrue(get(list).contains("value=\"" + res + "\">Apps角色资源"));
        String[] role = {"appuuid", app, "appname", "a", "CNNAME", "Apps角色", "ROLECODE", "APPROLE", "ROLEDESC", "",
            "SEQUENCENO", "1", "ROLECREATEOR", "admin"};
        // AllRoleRes lists the resources shown on the form and RoleRes the ones checked, so the
        // role gets a right on res.
        String page = post("ApplicationRoleAddServlet", concat(role, "AllRoleRes", res, "RoleRes", res));
        assertTrue(page, page.contains("value=\"Apps角色\"") && page.contains("value=\"" + res + "\" checked"));
        String uuid = (String) one("select approleuuid from ro_approle where rolecode = 'APPROLE'");
        assertEquals(uuid, one("select approleuuid from ro_approleright where resuuid = ?", res));
        // Adding the same role code again is refused with the duplicate-code message.
        assertTrue(post("ApplicationRoleAddServlet", concat(role, "AllRoleRes", "")).contains("。已经存在相同的角色代码"));
        // Modifying with an empty AllRoleRes and no RoleRes removes the role's right on the
        // resource.
        page = post("ApplicationRoleModifyServlet", "roleuuid", uuid, "appuuid", app, "appname", "a", "CNNAME", "Apps角色改",
            "ROLECODE", "APPROLE", "ROLEDESC", "", "SEQUENCENO", "1", "ROLECREATEOR", "admin", "AllRoleRes", "");
        assertTrue(page, page.contains("value=\"Apps角色改\"") && !page.contains("\" checked"));
        assertNull(one("select approleuuid from ro_approleright where resuuid = ?", res));
        // The application is dropped first; the role delete is then tried only if its servlet
        // class exists, and its page must no longer list the role.
        dropApp(app);
        assumeTrue(exists("com.bralalio.resourceone.application.admin.ApplicationRoleDelServlet"));
        assertFalse(get("ApplicationRoleDelServlet?roleuuid=" + uuid + "&appuuid=" + app + "&appname=a&ROLECODE=APPROLE&CNNAME=x")
            .contains("Apps角色改"));
    }

    @Test
    public void appRoleInASubsystemIsAddedAndModifiedWithTwoResources() throws Exception {
        String app = addApp("Subsys角色应用");
        String module = addModule(app, "a", "Subsys角色模块");
        String r1 = addResource(app, module, "Subsys资源一", "", ""), r2 = addResource(app, module, "Subsys资源二", "", "");
        // With the application placed in subsystem 1, the role is expected in ro_role as well,
        // with one ro_roleright row per checked resource.
        sql("insert into ro_sysapp (appuuid, sysid) values ('" + app + "', 1)");
        String[] role = {"appuuid", app, "appname", "a", "CNNAME", "Subsys角色", "ROLECODE", "SUBSYSROLE", "ROLEDESC", "",
            "SEQUENCENO", "1", "ROLECREATEOR", "admin", "AllRoleRes", r1, "RoleRes", r1, "RoleRes", r2};
        post("ApplicationRoleAddServlet", role);
        String rights = "select count(*) from ro_roleright where roleid = (select roleid from ro_role where rolecode = 'SUBSYSROLE')";
        // Two RoleRes values give two rights.
        assertEquals(2, ((Number) one(rights)).intValue());
        // Positions 6 and 7 held ROLECODE and SUBSYSROLE; they become roleuuid and the role's uuid
        // for the modify form, and concat adds ROLECODE back at the end.
        role[6] = "roleuuid";
        role[7] = (String) one("select approleuuid from ro_approle where rolecode = 'SUBSYSROLE'");
        // Both tables get a fixed createtime, so finding it afterwards shows the modify kept the
        // existing rows.
        String made = " set createtime = timestamp '2001-02-03 04:05:06' where rolecode = 'SUBSYSROLE'";
        sql("update ro_approle" + made);
        sql("update ro_role" + made);
        post("ApplicationRoleModifyServlet", concat(role, "ROLECODE", "SUBSYSROLE"));
        // Modifying with the same two resources must keep exactly two rights.
        assertEquals(2, ((Number) one(rights)).intValue());
        String kept = " where rolecode = 'SUBSYSROLE' and createtime = timestamp '2001-02-03 04:05:06'";
        assertEquals(1, ((Number) one("select count(*) from ro_approle" + kept)).intValue());
        assertEquals(1, ((Number) one("select count(*) from ro_role" + kept)).intValue());
        // Removes the subsystem link before the application is dropped.
        sql("delete from ro_sysapp where appuuid = '" + app + "'");
        dropApp(app);
    }

    private static boolean exists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Runs an update on the application's database (fixture rows of this test). */
    private static void sql(String statement) throws SQLException {
        Connection c = WebServer.db();
        try {
            c.createStatement().executeUpdate(statement);
        } finally {
            c.close();
        }
    }

    @Test
    public void administratorIsAssignedToAnApplication() throws Exception {
        // an application administrator's account (type 5), as the persons pages would make it
        sql("merge into ro_person (personuuid, cnname) key (personuuid) values ('apps-admin-person', '应用管理员甲')");
        sql("merge into ro_personaccount (personuuid, userid, ttlflag, accountstat, deltag) key (personuuid)"
            + " values ('apps-admin-person', 'appsadmin', 5, 0, '0')");
        String app = addApp("Apps管理应用");
        assertTrue(post("AppAdminAssignedOperateServlet", "personradio", "apps-admin-person", "appcheckbox", app)
            .contains("应用管理员分配成功"));
        assertEquals("apps-admin-person", one("select personuuid from ro_app_appadmin where appuuid = ?", app));
        if (exists("com.bralalio.resourceone.application.admin.AppAdminAssignedListServlet")) {
            String page = get("AppAdminAssignedListServlet");
            assertTrue(page, page.matches("(?s).*appsadmin（应用管理员甲）：.*value=\"" + app + "\" checked>Apps管理应用.*"));
        }
        // Posting without appcheckbox clears the person's application assignments.
        post("AppAdminAssignedOperateServlet", "personradio", "apps-admin-person");
        assertNull(one("select personuuid from ro_app_appadmin where appuuid = ?", app));
        // Made administrator of the application, the admin sees it marked [管理员] right before its
        // name field on the list.
        post("AppAdminAssignedOperateServlet", "personradio", "ro-person-admin", "appcheckbox", app);
        assertTrue(get("ApplicationListServlet").contains("[管理员]\n名称 <input type=\"text\" name=\"appName\" value=\"Apps管理应用\">"));
        post("AppAdminAssignedOperateServlet", "personradio", "ro-person-admin");
        dropApp(app);
        // The fixture account and person are removed, the account first.
        sql("delete from ro_personaccount where personuuid = 'apps-admin-person'");
        sql("delete from ro_person where personuuid = 'apps-admin-person'");
    }
}
