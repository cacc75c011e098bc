/*
 * Exercises the configuration console over HTTP and checks its effects in files on disk. The
 * servlets rewrite config.properties in the webapp folder and SystemConfig.xml under the
 * configured home, so the class snapshots config.properties before all tests and writes it back
 * after them, while each test that changes SystemConfig.xml or the password puts the old value
 * back itself. form scrapes the text inputs of a returned page so a test can resubmit the whole
 * base configuration with one field changed, and upload posts a hand-built multipart body and
 * returns the redirect it is answered with.
 */
package com.bralalio.resourceone.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.bralalio.j2ee.util.ConfigurationUtil;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.test.Http;
import com.bralalio.test.Sql;
import com.bralalio.test.WebServer;

/** The configuration console: password, base configuration, Initlet parameters, licence import. */
public class AdminConsoleTest {
    /**
     * A relative path, so it resolves against the working directory and the tests must run from
     * the project root.
     */
    private static final File PROPS = new File("src/main/webapp/resourceone/admin/config.properties");
    /**
     * Bytes of config.properties before any test ran; set by keep and written back by restore.
     */
    private static byte[] props;
    private final Http http = new Http();

    @BeforeClass
    public static void keep() throws Exception {
        WebServer.url();
        props = Files.readAllBytes(PROPS.toPath());
    }

    /** The servlets rewrite config.properties in the webapp folder; put it back. */
    @AfterClass
    public static void restore() throws Exception {
        Files.write(PROPS.toPath(), props);
    }

    private static String systemConfig() throws Exception {
        // Read as GB2312 so that assertions can match Chinese parameter values written into the
        // file.
        return new String(Files.readAllBytes(new File(new File(Globals.resourceOneHome, Globals.resourceOneCoreConfigPath),
            "SystemConfig.xml").toPath()), "GB2312");
    }

    /** The name/value pairs of the page's text inputs, with one value replaced. */
    private static String[] form(String page, String name, String value) {
        List<String> pairs = new ArrayList<String>();
        // Only inputs written with exactly this attribute order and quoting are matched; any
        // others are left out of the resubmitted form.
        Matcher m = Pattern.compile("<input type=\"text\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(page);
        while (m.find()) {
            pairs.add(m.group(1));
            // Entities are undone with &amp; last, so a stored &amp;lt; comes back as &lt; and not
            // as <; the replaced field takes the given value as is.
            pairs.add(m.group(1).equals(name) ? value
                : m.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&"));
        }
        return pairs.toArray(new String[0]);
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneSavesTheBaseConfiguration() throws Exception {
        assertTrue(http.get("/resourceone/admin/index.jsp").contains("ValidateConfigPasswordServlet"));
        assertTrue(http.post("/servlet/ValidateConfigPasswordServlet", "password", "wrong").contains("您输入的密码不正确"));
        String page = http.post("/servlet/ValidateConfigPasswordServlet", "password", "admin");
        // The right password returns the base configuration page, which must show waitInterval at
        // its starting value of 100.
        assertTrue(page, page.contains("name=\"waitInterval\" value=\"100\""));
        http.post("/servlet/RoneBaseConfigServlet", form(page, "waitInterval", "150"));
        assertEquals(200, http.status);
        assertTrue(systemConfig().contains("<waitInterval>150</waitInterval>"));
        // Posting 100 again restores the starting value for later tests and runs.
        http.post("/servlet/RoneBaseConfigServlet", form(page, "waitInterval", "100"));
        assertTrue(systemConfig().contains("<waitInterval>100</waitInterval>"));
    }

    @Test
    public void configLoginsGiveTheirConnectionsBack() throws Exception {
        http.post("/servlet/ValidateConfigPasswordServlet", "password", "admin");
        // One login before counting lets any first-time connection already exist, so only sessions
        // added by the further logins are measured.
        int open = Sql.count("INFORMATION_SCHEMA.SESSIONS");
        for (int i = 0; i < 5; i++) {
            assertTrue(http.post("/servlet/ValidateConfigPasswordServlet", "password", "admin").contains("平台基础配置"));
        }
        // Five more logins may add at most two sessions; a connection kept per login would raise
        // the count by five.
        assertTrue(Sql.count("INFORMATION_SCHEMA.SESSIONS") < open + 3);
    }

    @Test
    public void thePasswordIsChangedOnlyWithTheRightOldOne() throws Exception {
        String path = "/servlet/UpdateConfigPasswordServlet";
        assertTrue(http.post(path, "oldPassword", "wrong", "newPassword", "x").contains("您输入的原密码不正确"));
        assertTrue(http.post(path, "oldPassword", "admin", "newPassword", "新密码").contains("密码修改成功"));
        assertTrue(http.post("/servlet/ValidateConfigPasswordServlet", "password", "新密码").contains("平台基础配置"));
        // Setting the password back to admin keeps the other tests' logins working.
        assertTrue(http.post(path, "oldPassword", "新密码", "newPassword", "admin").contains("密码修改成功"));
    }

    @Test
    public void anInitletParameterIsAddedAndReloaded() throws Exception {
        String page = http.post("/servlet/RoneConfigInitServlet", "inittype", "OrgInitlet", "flag", "add",
            "ParamName", "TestParam", "ParamValue", "甲");
        assertTrue(page, page.contains("value=\"TestParam\""));
        assertTrue(systemConfig().contains("<Name>TestParam</Name><Value>甲</Value>"));
        assertTrue(http.post("/servlet/RoneConfigInitServlet", "inittype", "reload").contains("初始化配置已重新加载"));
        // A reload marks the console as configured in config.properties, which restore later
        // rewrites.
        assertTrue(new String(Files.readAllBytes(PROPS.toPath()), "UTF-8").contains("ISCONFIG=true"));
        // Deleting the parameter and reloading again leaves SystemConfig.xml and the loaded
        // settings as they were.
        http.post("/servlet/RoneConfigInitServlet", "inittype", "OrgInitlet", "flag", "delete",
            "orgParamName", "TestParam", "orgParamValue", "甲");
        assertFalse(systemConfig().contains("TestParam"));
        http.post("/servlet/RoneConfigInitServlet", "inittype", "reload");
    }

    /** Whether the class was built (the login handler waits for its SSO classes). */
    private static boolean built(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Posts a file as the licFile field; returns the redirect target. */
    private static String upload(String content) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(WebServer.url() + "/servlet/ImportLiceseServlet").openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        OutputStream out = c.getOutputStream();
        // Body built by hand with the fixed boundary XyZ declared in the Content-Type header; the
        // file field must be named licFile.
        out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"licFile\"; filename=\"new.lic\"\r\n"
            + "Content-Type: application/octet-stream\r\n\r\n" + content + "\r\n--XyZ--\r\n").getBytes("UTF-8"));
        out.close();
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    @Test
    public void anImportedLicenceIsStoredWithItsBackupAndLoginStillRefuses() throws Exception {
        // Two uploads make the second one replace the first, so a backup holding "licence one" is
        // produced.
        upload("licence one");
        String location = upload("licence two");
        assertTrue(location, location.contains("/resourceone/common/license.jsp?bakName="));
        // "bakName=" is 8 characters long, so the substring starts at the backup name itself.
        String bakName = location.substring(location.indexOf("bakName=") + 8);
        File licence = new File(ConfigurationUtil.getInstance().getLicensePath());
        assertEquals("licence two", new String(Files.readAllBytes(licence.toPath()), "UTF-8"));
        // The backup sits next to the licence file, named as the licence path plus a dot and
        // bakName.
        assertEquals("licence one", new String(Files.readAllBytes(new File(licence.getPath() + "." + bakName).toPath()), "UTF-8"));
        // The target is fetched from /resourceone/ onward, since Location may carry the scheme and
        // host.
        assertTrue(http.get(location.substring(location.indexOf("/resourceone/"))).contains(bakName));
        // The login check is skipped while the login handler class is not on the classpath.
        assumeTrue(built("com.bralalio.resourceone.common.login.RoLoginHandler"));
        String page = http.post("/servlet/LoginServlet", "userid", "admin", "password", "admin");
        // Neither upload is a valid licence, so login must still be refused with the
        // invalid-licence message.
        assertTrue(page, page.contains("无效的ResouceOne产品许可证书"));
    }
}
