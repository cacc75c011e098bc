/*
 * Exercises the org and person sync service two ways: a hand-built SOAP envelope posted to
 * /services/OUWebServer, and the OUWebClient console program run with System.in and System.out
 * replaced. org() and person() build the XML documents both paths send, and one() reads a single
 * column back to check what was stored. The @Before method skips every test when Axis or the sync
 * classes can't be loaded. Names and uuids end in n so repeated runs don't collide.
 */
package com.bralalio.resourceone.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import com.bralalio.resourceone.webservices.client.OUWebClient;
import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** The SOAP person and org sync service (OUWebServer under Axis) and its console client. */
public class OUWebServiceTest {
    /**
     * Given as ParentOrgUuid of every org that org() builds.
     */
    private static final String TOP = "0000000000000000000000000000000000000000000000000000000000000000";
    private final String n = String.valueOf(System.nanoTime() % 100000);

    @Before
    public void built() {
        // Because this runs before each test, a false assumption marks the test skipped rather
        // than failed.
        assumeTrue("needs Apache Axis", exists("org.apache.axis.transport.http.AxisServlet"));
        assumeTrue("the sync classes need right.handler.RightSynchronizer",
            exists("com.bralalio.resourceone.org.synchronization.SyncDBOrg") && exists("com.bralalio.resourceone.user.synchronization.SyncDBPerson"));
    }

    private static boolean exists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Binds one string parameter and returns the first column of the first row, or null when no
     * row matches. The connection is closed in finally even when the query throws.
     */
    private static Object one(String sql, String arg) throws Exception {
        Connection c = WebServer.db();
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, arg);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        } finally {
            c.close();
        }
    }

    private String org(String uuid, String name) {
        // OrgCode "W" + n and OrgLevelCode "95" + n are the same on every call within a test, so
        // updateorg and deleteorg send the codes addorg stored.
        return "<allorg><org><OrgCnName>" + name + "</OrgCnName><OrgUuid>" + uuid + "</OrgUuid><ParentOrgUuid>" + TOP
            + "</ParentOrgUuid><OrgCode>W" + n + "</OrgCode><OrgLevel>0</OrgLevel><OrgLevelCode>95" + n
            + "</OrgLevelCode><SequenceNo>1</SequenceNo><SerialIndex>0</SerialIndex></org></allorg>";
    }

    private String person(String pid, String name, String org) {
        // Orguuid ties the person to an org, and failedBatchAddsNoOne passes "" for it. UserId is
        // "ws" + n and PgId is left empty.
        return "<allperson><person><PersonUUID>" + pid + "</PersonUUID><CnName>" + name + "</CnName><Sex>1</Sex><SequnceNO>1</SequnceNO>"
            + "<UserId>ws" + n + "</UserId><Password>pw</Password><TTLFlag>0</TTLFlag><AccountTTL>0</AccountTTL><Flag>1</Flag>"
            + "<Orguuid>" + org + "</Orguuid><PgId></PgId></person></allperson>";
    }

    /** Another program calls addOrg over SOAP; the org is stored and the call answers the handler's result. */
    @Test
    public void service() throws Exception {
        // The org XML travels as a string parameter, so it is escaped to stay text inside the
        // envelope. '&' is replaced first so the ampersands added for '<' aren't escaped again.
        String xml = org("soap-" + n, "服务机构" + n).replace("&", "&amp;").replace("<", "&lt;");
        // An rpc/encoded call to addOrg with two xsd:string parts: the escaped XML and the flag
        // "noSync".
        String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><e:Body>"
            + "<s:addOrg xmlns:s=\"http://server.webservices.resourceone.bralalio.com\" e:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
            + "<xmlString xsi:type=\"xsd:string\">" + xml + "</xmlString><flag xsi:type=\"xsd:string\">noSync</flag></s:addOrg></e:Body></e:Envelope>";
        HttpURLConnection c = (HttpURLConnection) new URL(WebServer.url() + "/services/OUWebServer").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        // An empty quoted SOAPAction is sent.
        c.setRequestProperty("SOAPAction", "\"\"");
        OutputStream out = c.getOutputStream();
        out.write(envelope.getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
        String answer = new String(readAll(c.getInputStream()), "UTF-8");
        // The reply may encode characters as hex character references. Each is turned back into
        // its character so the Chinese message can be matched: "&#x41;" becomes "A".
        // Character.toChars also yields surrogate pairs for code points above U+FFFF.
        Matcher chars = Pattern.compile("&#x([0-9A-Fa-f]+);").matcher(answer);
        StringBuffer text = new StringBuffer();
        while (chars.find()) {
            chars.appendReplacement(text, new String(Character.toChars(Integer.parseInt(chars.group(1), 16))));
        }
        chars.appendTail(text);
        // Including the closing tag checks that the message is the whole return value.
        assertTrue(answer, text.toString().contains(">组织信息添加成功</addOrgReturn>"));
        assertEquals("服务机构" + n, one("select cnname from ro_org where orguuid = ?", "soap-" + n));
    }

    /** The console client adds an org and a person in it, updates both, then deletes them, as the admin pages show. */
    @Test
    public void consoleClient() throws Exception {
        Http admin = Session.admin();
        String org = "wso-" + n;
        String pid = "wsp-" + n;
        // Each client step's printed result is checked, then the admin list page confirms the
        // change.
        assertEquals("组织信息添加成功", client("addorg", org(org, "接口机构" + n)));
        assertTrue(admin.get("/servlet/EnterOrgListServlet").contains("接口机构" + n));
        assertEquals("人员信息添加成功", client("addperson", person(pid, "接口人员" + n, org)));
        assertTrue(admin.get("/servlet/PersonListServlet?orgid=" + org).contains("接口人员" + n));

        assertEquals("组织信息修改成功", client("updateorg", org(org, "改名机构" + n)));
        assertTrue(admin.get("/servlet/EnterOrgListServlet").contains("改名机构" + n));
        assertEquals("人员信息修改成功", client("updateperson", person(pid, "改名人员" + n, org)));
        assertTrue(admin.get("/servlet/PersonListServlet?orgid=" + org).contains("改名人员" + n));

        // Deleting a person needs only its uuid with Deltag and Flag set to 1.
        assertEquals("人员信息删除成功", client("deleteperson",
            "<allperson><person><PersonUUID>" + pid + "</PersonUUID><Deltag>1</Deltag><Flag>1</Flag></person></allperson>"));
        assertFalse(admin.get("/servlet/PersonListServlet?orgid=" + org).contains("改名人员" + n));
        assertEquals("组织信息删除成功", client("deleteorg", org(org, "改名机构" + n)));
        assertFalse(admin.get("/servlet/EnterOrgListServlet").contains("改名机构" + n));
        // After deleteorg the row is still there with deltag "1"; the admin list hid it without
        // removing it.
        assertEquals("1", one("select deltag from ro_org where orguuid = ?", org));
    }

    /** A file that is not well-formed XML gets the person handler's own parse error back. */
    @Test
    public void malformedXml() throws Exception {
        // The CnName element is never closed, so the result must start with the handler's parse
        // error.
        String result = client("addperson", "<allperson><person><CnName>坏</person>");
        assertTrue(result, result.startsWith("解析xml文件错误"));
    }

    /** A file of two persons whose second repeats the first's uuid adds neither of them. */
    @Test
    public void failedBatchAddsNoOne() throws Exception {
        String pid = "wsb-" + n;
        String first = person(pid, "批量" + n, "");
        // Replacing the closing tag with the first document minus its opening tag gives one
        // allperson holding two person elements with the same uuid.
        String result = client("addperson", first.replace("</allperson>", first.substring("<allperson>".length())));
        assertFalse(result, "人员信息添加成功".equals(result));
        // Neither the person row nor an account row may exist, so the first person was not kept
        // either.
        assertEquals(null, one("select cnname from ro_person where personuuid = ?", pid));
        assertEquals(null, one("select userid from ro_personaccount where personuuid = ?", pid));
    }

    /**
     * Runs the console client as a person at a terminal would: the operation, then the path of a
     * file holding the XML, a line at a time. The client calls http://localhost:9080/services/OUWebServer;
     * Axis's own proxy settings (http.proxyHost/http.proxyPort) carry that call to the test server.
     * Returns what the client prints after "result= ".
     */
    private static String client(String operation, String xml) throws Exception {
        File file = File.createTempFile("ouweb", ".xml");
        Files.write(file.toPath(), xml.getBytes("UTF-8"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", WebServer.url().substring(WebServer.url().lastIndexOf(':') + 1));
        // The original streams are kept so the finally block can restore them. It also clears the
        // proxy properties and deletes the temp file, even when main throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The client reads two typed lines: the operation, then the file path.
        System.setIn(new Terminal(operation + "\n" + file.getPath() + "\n"));
        // Autoflush and UTF-8 let the Chinese result be decoded below.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            OUWebClient.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            file.delete();
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("result= "));
        // Everything after the first "result= " is returned, trimmed.
        return text.substring(text.indexOf("result= ") + "result= ".length()).trim();
    }

    /** Typed input: each read hands over at most one line, and nothing more is ready. */
    private static class Terminal extends InputStream {
        /**
         * The typed text as UTF-8 bytes.
         */
        private final byte[] typed;
        /**
         * Index of the next byte to hand out.
         */
        private int pos;

        Terminal(String lines) throws Exception {
            typed = lines.getBytes("UTF-8");
        }

        public int read() {
            // Masking with 0xff turns UTF-8 bytes of 0x80 and up into 128 to 255, so they aren't
            // read as negative values or end of stream.
            return pos < typed.length ? typed[pos++] & 0xff : -1;
        }

        /**
         * Copies up to and including the next '\n' and stops, so each read delivers one line. For
         * "addorg\n" plus a path, the first read returns 7 bytes. -1 comes only once every byte is
         * gone.
         */
        public int read(byte[] b, int off, int len) {
            if (pos >= typed.length) {
                return -1;
            }
            int i = 0;
            while (i < len && pos < typed.length) {
                b[off + i++] = typed[pos];
                if (typed[pos++] == '\n') {
                    break;
                }
            }
            return i;
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies until read returns -1 or 0, then closes the stream.
        for (int k; (k = in.read(buf)) > 0;) {
            bytes.write(buf, 0, k);
        }
        in.close();
        return bytes.toByteArray();
    }
}
