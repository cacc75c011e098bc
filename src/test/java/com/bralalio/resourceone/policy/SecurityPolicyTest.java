/*
 * Checks the login security policies over HTTP against a running test server: switching the
 * password and IP policies on and off through the admin pages, the password-age warning, and the
 * IP rules that refuse or allow a login. The class setup opens an admin session and adds the
 * PolicyLogin servlet to the server's web app, so each login call runs every switched-on policy
 * for a userid without a real sign-in. Tests share the server, its database and the runtime
 * SystemConfig.xml. Each test switches on the policies it needs, and the class teardown switches
 * both off again. Helpers read a policy's state back from the config file and run raw SQL to set
 * up or break the data the policies read.
 */
package com.bralalio.resourceone.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** Login security policies behind the licence check: switches, password age, IP rules. */
public class SecurityPolicyTest {
    /**
     * Admin session shared by every test and opened once in the class setup; the teardown switches
     * the policies off only when it was opened.
     */
    private static Http admin;

    /**
     * Test-only /test/policylogin: the security-policy step of RoLoginHandler.performLogin (after
     * its licence check) for the posted userid; 403 with the message when a policy refuses.
     */
    public static class PolicyLogin extends HttpServlet {
        /**
         * Runs the policies in list order with one shared parameter map holding the userid and the
         * request. The first policy returning 2 ends the request with 403 and its message, while
         * the messages of the others are joined after "ok ". With nothing to warn about, the body
         * is exactly "ok ", which the tests compare against.
         */
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
            response.setContentType("text/plain; charset=UTF-8");
            StringBuffer warn = new StringBuffer();
            List policyList = SecurityPolicyManager.getPolicyList();
            Map paramMap = new HashMap();
            paramMap.put("userID", request.getParameter("userid"));
            paramMap.put("request", request);
            for (Iterator it = policyList.iterator(); it.hasNext();) {
                AbstractSecurityPolicy policy = (AbstractSecurityPolicy) it.next();
                // State "2" is the off state that switchPolicies writes, so such policies are left
                // out entirely.
                if (policy.getState().equals("2")) {
                    continue;
                }
                int result = policy.excute(paramMap);
                // A policy reports through the "MSG" key of the shared map; removing the key keeps
                // one policy's message from being read again as the next policy's.
                String msg = (String) paramMap.remove("MSG");
                if (result == 2) {
                    response.setStatus(403);
                    response.getWriter().print(msg);
                    return;
                }
                // A null message adds nothing, so a policy that neither refuses nor warns leaves
                // the body unchanged.
                warn.append(msg == null ? "" : msg);
            }
            response.getWriter().print("ok " + warn);
        }
    }

    @BeforeClass
    public static void login() throws Exception {
        admin = Session.admin();
        // The running Jetty server is reached through WebServer's private static field, hence
        // get(null), and the servlet is added to its web app context at runtime.
        Field field = WebServer.class.getDeclaredField("server");
        field.setAccessible(true);
        ((WebAppContext) ((Server) field.get(null)).getHandler()).addServlet(PolicyLogin.class, "/test/policylogin");
    }

    @AfterClass
    public static void allOff() throws Exception {
        if (admin != null) {
            // Leaves both policies off, so logins in later test classes are not checked.
            switchPolicies("2", "2");
        }
    }

    private static void switchPolicies(String password, String ip) throws IOException {
        // One form post sets both policies: totalname lists the policy names, and each name
        // carries its state, "1" for on and "2" for off, as the state checks in the tests show.
        admin.post("/servlet/MainOperateServlet", "totalname", "密码策略;IP策略", "密码策略", password, "IP策略", ip);
        // A successful save redirects back to the policy page; the location doubles as the failure
        // message.
        assertTrue(admin.location, admin.location.endsWith("/servlet/MainInitServlet"));
    }

    /** The state element of a policy in the runtime SystemConfig.xml. */
    private static String state(String name) throws Exception {
        // Reads the file under the runtime home and core config path without validation. The
        // result is the state text of the first policy element whose name matches, or null when
        // none does.
        File file = new File(new File(Globals.resourceOneHome, Globals.resourceOneCoreConfigPath), "SystemConfig.xml");
        Element section = new SAXBuilder(false).build(file).getRootElement().getChild("R1SecurityPolicyConfig");
        for (Iterator it = section.getChildren("policy").iterator(); it.hasNext();) {
            Element policy = (Element) it.next();
            if (name.equals(policy.getChildText("name"))) {
                return policy.getChildText("state");
            }
        }
        return null;
    }

    private static String login(String userid) throws IOException {
        // A fresh client without the admin's session cookies, so the request carries only the
        // posted userid.
        Http http = new Http();
        String body = http.post("/test/policylogin", "userid", userid);
        // Status and body in one string, for example "200 ok " for a login that no policy warned
        // about, or "403 " followed by the refusing policy's message.
        return http.status + " " + body;
    }

    private static void sql(String sql) throws Exception {
        Connection db = WebServer.db();
        Statement st = db.createStatement();
        st.executeUpdate(sql);
        db.close();
    }

    @Test
    public void aPolicySwitchedOffAndOnIsWrittenToSystemConfig() throws Exception {
        assertTrue(admin.get("/servlet/MainInitServlet").contains("IP策略"));
        // Password policy on, IP policy off; the saved state must reach SystemConfig.xml.
        switchPolicies("1", "2");
        assertEquals("1", state("密码策略"));
        switchPolicies("2", "2");
        assertEquals("2", state("密码策略"));
        // After the switch-off, the policy page renders the off radio button as checked.
        assertTrue(admin.get("/servlet/MainInitServlet").contains("value=\"2\" checked"));
    }

    @Test
    public void thePasswordAgePolicyIsSetAndWarnsAtLogin() throws Exception {
        // MaxTime 30 is the maximum password age used below; the save redirects with
        // errorMessage=success.
        admin.post("/servlet/AccountOperateServlet", "MaxTime", "30", "MinTime", "1", "MinLength", "8", "MixLevel", "3");
        assertTrue(admin.location, admin.location.endsWith("errorMessage=success"));
        assertTrue(admin.get("/servlet/AccountInitServlet").contains("name=\"MaxTime\" value=\"30\""));
        // A non-numeric MaxTime is rejected with errorMessage=error.
        admin.post("/servlet/AccountOperateServlet", "MaxTime", "thirty", "MinTime", "1", "MinLength", "8", "MixLevel", "3");
        assertTrue(admin.location.endsWith("errorMessage=error"));

        // Sets the admin's last password change 40 days back; MERGE inserts or replaces the row by
        // USERID. With the policy on, 40 days exceed the MaxTime of 30, so the login passes with a
        // warning that names 40 days.
        sql("MERGE INTO RO_UPDATE_PASSWORD_TIME (USERID, UPDATETIME) KEY (USERID) VALUES ('admin', DATEADD(DAY, -40, LOCALTIMESTAMP))");
        switchPolicies("1", "2");
        String warned = login("admin");
        assertTrue(warned, warned.startsWith("200 ok 您已经有40天没有更新密码了"));
        switchPolicies("2", "2");
        // With the password policy off, the same login passes with no warning at all.
        assertEquals("200 ok ", login("admin"));
    }

    @Test
    public void anIpRuleForOnePersonRefusesTheLoginFromThatIpUntilItIsDeleted() throws Exception {
        admin.post("/servlet/IpOperateServlet", "type", "add", "cnName", "全员允许", "desc", "d", "radiotype", "1",
            "radioip", "single", "singleip", "127.0.0.1", "assigntype", "2", "assignedobject", "all");
        admin.post("/servlet/IpOperateServlet", "type", "add", "cnName", "本机禁止", "desc", "d", "radiotype", "2",
            "radioip", "single", "singleip", "127.0.0.1", "assigntype", "2", "assignedobject", "some",
            "assignedname", "平台管理员(admin)");
        assertTrue(admin.location, admin.location.contains("/servlet/IpInitServlet"));
        Connection db = WebServer.db();
        // The person-specific rule is also kept in RO_IP_POLICY_SHORTCUT as a row of userid, IP
        // and type. Its rule id is needed later to delete the rule through the page.
        ResultSet rs = db.createStatement().executeQuery("SELECT S.USERID, S.IP, S.TYPE, R.ID FROM RO_IP_POLICY_SHORTCUT S,"
            + " RO_IP_POLICY_RULE R WHERE S.RULEID = R.ID AND R.NAME = '本机禁止'");
        assertTrue(rs.next());
        assertEquals("admin 127.0.0.1 2", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
        String ruleid = rs.getString(4);
        db.close();
        String page = admin.get("/servlet/IpInitServlet");
        assertTrue(page, page.contains("人员：平台管理员(admin)"));

        switchPolicies("2", "1");
        String refused = login("admin");
        assertTrue(refused, refused.startsWith("403 您不允许在127.0.0.1登录"));

        // Deleting the rule by id lifts the refusal; the allow-all rule is removed afterwards by
        // SQL.
        admin.post("/servlet/IpOperateServlet", "type", "delete", "ruleid", ruleid, "radioip", "single", "assigntype", "2",
            "assignedobject", "all");
        assertEquals("200 ok ", login("admin"));
        // Looking up the admin's rules after the deletion must render without an out-of-bounds
        // error on the page.
        assertTrue(!admin.get("/servlet/IpFindUserServlet?finduserid=admin").contains("out of bounds"));
        assertTrue(!admin.get("/servlet/IpInitServlet").contains("本机禁止"));
        sql("DELETE FROM RO_IP_POLICY_RULE WHERE NAME = '全员允许'");
    }

    @Test
    public void aPersonWithoutIpRulesLogsInWhileTheIpPolicyIsOn() throws Exception {
        // guest has no rule of its own, so the IP policy lets the login through.
        switchPolicies("2", "1");
        assertEquals("200 ok ", login("guest"));
    }

    @Test
    public void anIpCheckThatCannotReadItsRulesRefusesTheLogin() throws Exception {
        switchPolicies("2", "1");
        // Renaming the IP column makes reading the rules fail, and the policy must then refuse
        // rather than let the login pass. The finally block renames the column back so later tests
        // find the table as before.
        sql("ALTER TABLE RO_IP_POLICY_SHORTCUT ALTER COLUMN IP RENAME TO IP_AWAY");
        try {
            assertTrue(login("guest").startsWith("403 "));
        } finally {
            sql("ALTER TABLE RO_IP_POLICY_SHORTCUT ALTER COLUMN IP_AWAY RENAME TO IP");
        }
    }

    @Test
    public void aNewerRuleForbiddingAnotherIpLetsThePersonLogInFromAGloballyAllowedIp() throws Exception {
        admin.post("/servlet/IpOperateServlet", "type", "add", "cnName", "全员本机允许", "desc", "d", "radiotype", "1",
            "radioip", "single", "singleip", "127.0.0.1", "assigntype", "2", "assignedobject", "all");
        // The pause makes the forbidding rule be added after the allowing one.
        Thread.sleep(5);
        admin.post("/servlet/IpOperateServlet", "type", "add", "cnName", "访客他处禁止", "desc", "d", "radiotype", "2",
            "radioip", "single", "singleip", "10.0.0.1", "assigntype", "2", "assignedobject", "some",
            "assignedname", "访客(guest)");
        switchPolicies("2", "1");
        assertEquals("200 ok ", login("guest"));
        sql("DELETE FROM RO_IP_POLICY_RULE WHERE NAME IN ('全员本机允许', '访客他处禁止')");
    }
}
