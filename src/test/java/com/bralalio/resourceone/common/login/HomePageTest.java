/*
 * Exercises the admin's home page. Every job in JOBS must appear as a menu link whose redirect
 * target shows the expected title. A newly added navigation link and the admin's online entry must
 * show on the page. Opening one module must add exactly one visit row to RO_ACTION_RECORD. menus
 * pulls the module links out of the page by name, and open follows one such link's single
 * redirect.
 */
package com.bralalio.resourceone.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.bralalio.resourceone.actionrecord.handler.ActionRecorderDeftImpl;
import com.bralalio.test.Http;
import com.bralalio.test.LdapServer;
import com.bralalio.test.Session;
import com.bralalio.test.Sql;
import com.bralalio.test.WebServer;

/** The home page (/servlet/LoginOkToPage): its menus, navigation links and online users, the visits it records. */
public class HomePageTest {
    /** Each admin job: its menu and a text of the page that the menu opens. */
    private static final String[][] JOBS = {
        {"职级管理", "<title>职级维护"}, {"用户组管理", "<title>用户组管理"}, {"子系统导航链接", "<title>子系统导航链接"},
        {"窗口布局", "<title>窗口布局模板"}, {"应用导出", "<title>应用导出"}, {"应用导入", "<title>应用导入"},
        {"系统日志", "<title>系统日志"}, {"日志控制台", "<title>日志配置"}, {"角色管理", "<title>角色管理"},
        {"按组织和人员授权", "<title>授权：选择组织"}, {"按岗位授权", "<title>授权：选择组织"},
        {"按岗位级别授权", "<title>按岗位级别授权"}, {"按用户组授权", "<title>按用户组授权"},
        {"权限暂停", "<title>暂停权限"}, {"安全策略", "<title>安全策略"}, {"全局变量", "<title>全局变量"},
        {"个性化设置", "<title>个性化设置"}, {"信任域节点", "<title>信任域节点"}, {"目录浏览", "<title>组织树"},
        {"省份与城市代码", "<title>省份代码"}, {"政治面貌代码", "<title>政治面貌代码"}, {"婚姻状况代码", "<title>婚姻状况代码"},
        {"学位代码", "<title>学位代码"}, {"学历代码", "<title>学历代码"}, {"证件类型代码", "<title>证件类型代码"},
        {"通道管理", "<title>通道管理"}, {"队列管理", "<title>队列管理"}, {"本地节点", "<title>本地节点"},
        {"可恢复消息", "<title>可恢复消息"}, {"待转发消息", "<title>待转发消息"}, {"适配器注册", "<title>适配器注册"},
        {"节点树", "<title>数据通道节点树"}};

    /** The module links of the home page, by menu name. */
    private static Map<String, String> menus(String page) {
        Map<String, String> links = new HashMap<String, String>();
        // Menu links are HTML-escaped, so "&amp;" is restored. A later link with the same name
        // replaces an earlier one in the map.
        Matcher m = Pattern.compile("<a href=\"(/servlet/LoginOkToPage\\?muuid=[^\"]*)\">([^<]*)</a>").matcher(page);
        while (m.find()) {
            links.put(m.group(2), m.group(1).replace("&amp;", "&"));
        }
        return links;
    }

    /** Opens a module link: the page it redirects to. */
    private static String open(Http http, String link) throws Exception {
        http.get(link);
        assertEquals(link, 302, http.status);
        // The Location is absolute, so the server URL prefix is cut off to leave the path.
        String page = http.get(http.location.substring(WebServer.url().length()));
        assertEquals(http.location, 200, http.status);
        return page;
    }

    @Test
    public void eachAdminJobOpensFromTheMenus() throws Exception {
        LdapServer.port();
        Http admin = Session.admin();
        Map<String, String> links = menus(admin.get("/servlet/LoginOkToPage"));
        for (String[] job : JOBS) {
            assertTrue(job[0], links.containsKey(job[0]));
            String page = open(admin, links.get(job[0]));
            assertTrue(job[0] + ": " + page, page.contains(job[1]));
        }
    }

    @Test
    public void showsNavigationLinksAndOnlineUsersAndRecordsTheModuleVisits() throws Exception {
        // The last six digits of nanoTime make the link name, URL and hint differ between runs;
        // for example 123456789012 % 1000000 gives 789012.
        String n = String.valueOf(System.nanoTime() % 1000000);
        Http admin = Session.admin();
        admin.post("/servlet/AddGuideServlet", "sysId", "1", "GuideName", "首页链接" + n, "GuideURL", "http://localhost/" + n,
            "LinkAlt", "提示" + n, "DisplayNo", "1");
        String page = admin.get("/servlet/LoginOkToPage");
        assertTrue(page, page.contains("<a href=\"http://localhost/" + n + "\" title=\"提示" + n + "\">首页链接" + n + "</a>"));
        // The online list is read from the opening of its paragraph up to the first "</p>" after
        // it.
        String online = page.substring(page.indexOf("<p id=\"online\">"));
        assertTrue(page, online.substring(0, online.indexOf("</p>")).contains("平台管理员（admin）"));

        // This picks the admin's visits to the system log module, with every module, menu and
        // application field pinned.
        String visits = "RO_ACTION_RECORD WHERE USERID = 'admin' AND ACTIONTYPE = 3 AND APPMODULEUUID = 'ro-mod-log'"
            + " AND APPMODULENAME = '系统日志' AND MGRPID = '3' AND MGRPNAME = '安全审计' AND APPUUID = 'ro-app-admin'"
            + " AND APPNAME = '资源一号管理平台'";
        ActionRecorderDeftImpl.forceInsert();
        int before = Sql.count(visits);
        assertTrue(open(admin, menus(page).get("系统日志")).contains("<title>系统日志"));
        ActionRecorderDeftImpl.forceInsert();
        // Both counts follow a forceInsert, and the difference must be exactly one row for the
        // single module that was opened.
        assertEquals(before + 1, Sql.count(visits));
    }
}
