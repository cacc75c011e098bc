/*
 * Exercises the log pages over HTTP. The log4j configuration editor's edits are checked in log.xml
 * on disk, and the system log list, search, detail and delete pages are checked over RO_LOG. Rows
 * come either from direct inserts with fixed ids or from a page error that the application logs
 * itself. Each test that makes rows deletes them at its end.
 */
package com.bralalio.resourceone.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** The log4j console (log.xml) and the system log pages (RO_LOG). */
public class LogPagesTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own client; its
     * status and location fields hold the last response.
     */
    private final Http http = new Http();

    @Test
    public void loggersAppendersAndRootEditedInLogXml() throws Exception {
        assertTrue(http.get("/servlet/LogConfigServlet").contains("value=\"console\""));
        // The logger is added at info and then modified to error, so the regex below proves the
        // modify replaced the level.
        http.post("/servlet/LogConfigServlet", "operateType", "C_add", "loggername", "com.bralalio.logtest",
            "selectlevel", "info", "selectappender", "console");
        String page = http.post("/servlet/LogConfigServlet", "operateType", "C_modify", "loggername", "com.bralalio.logtest",
            "selectlevel", "error", "selectappender", "console");
        assertTrue(page, page.contains("value=\"com.bralalio.logtest\""));
        String xml = logXml();
        // (?s) lets .* span lines; the logger element must hold the error level and then the
        // console appender-ref, with any whitespace between them.
        assertTrue(xml, xml.matches("(?s).*<logger name=\"com.bralalio.logtest\">\\s*<level value=\"error\"\\s*/>\\s*<appender-ref ref=\"console\"\\s*/>.*"));
        // Each of these edits is in log.xml right after it, with nothing edited after it.
        http.post("/servlet/LogConfigServlet", "operateType", "C_delete", "loggername", "com.bralalio.logtest");
        assertFalse(logXml().contains("com.bralalio.logtest"));
        http.post("/servlet/LogConfigServlet", "operateType", "A_add", "apptextfield", "logtestapp",
            "apptextfield2", "org.apache.log4j.ConsoleAppender");
        assertTrue(logXml().contains("\"logtestapp\""));
        http.post("/servlet/LogConfigServlet", "operateType", "A_delete", "apptextfield", "logtestapp");
        assertFalse(logXml().contains("logtestapp"));
        // Repeating selectappender gives root two appender-refs, checked in order below.
        http.post("/servlet/LogConfigServlet", "operateType", "C_modify", "loggername", "root", "selectlevel", "warn",
            "selectappender", "console", "selectappender", "database");
        xml = logXml();
        assertTrue(xml, xml.matches("(?s).*<root>\\s*<level value=\"warn\"\\s*/>\\s*<appender-ref ref=\"console\"\\s*/>"
            + "\\s*<appender-ref ref=\"database\"\\s*/>\\s*</root>.*"));
        // Root is left at level info with both appenders once the test ends.
        http.post("/servlet/LogConfigServlet", "operateType", "C_modify", "loggername", "root", "selectlevel", "info",
            "selectappender", "console", "selectappender", "database");
    }

    /**
     * Read again on each call, so every assertion sees the file as the last request left it.
     */
    private static String logXml() throws Exception {
        return new String(Files.readAllBytes(new File(new File(Globals.resourceOneHome,
            Globals.resourceOneCoreConfigPath), "log.xml").toPath()), "UTF-8");
    }

    @Test
    public void systemLogRowsAreListedSearchedShownAndDeleted() throws Exception {
        WebServer.url();
        // Rows of known ids and writer, inserted directly.
        Connection db = WebServer.db();
        // Fixed ids let the detail and delete requests below name the rows, and the writer
        // 'logtest' lets a search by writer find only these two.
        PreparedStatement ps = db.prepareStatement("INSERT INTO RO_LOG (LOG_ID, LOG_TIME, LOG_WRITOR, LOG_TYPE, LOG_LEVEL,"
            + " LOG_SOURCE, LOG_MESSAGE) VALUES (?, ?, 'logtest', 'system', ?, 'test', ?)");
        Object[][] rows = {{900001L, "INFO", "甲日志"}, {900002L, "ERROR", "乙日志"}};
        for (Object[] row : rows) {
            ps.setLong(1, (Long) row[0]);
            // LOG_TIME is stored as epoch milliseconds.
            ps.setLong(2, System.currentTimeMillis());
            ps.setString(3, (String) row[1]);
            ps.setString(4, (String) row[2]);
            ps.executeUpdate();
        }
        db.close();
        String list = http.get("/servlet/LogListServlet");
        assertTrue(list.contains("甲日志") && list.contains("乙日志"));
        // Writer logtest with level ERROR matches only the second row, the one at ERROR.
        String found = http.post("/servlet/LogSearchServlet", "textfield3", "logtest", "textfield4", "", "loglevel", "ERROR",
            "textfield5", "", "textfield7", "", "textfield6", "", "logMsg", "");
        assertTrue(found.contains("乙日志") && !found.contains("甲日志"));
        assertTrue(http.get("/servlet/LogDetailServlet?logId=900001").contains("甲日志"));
        // A search with no match answers with a redirect, and the page it leads to carries the
        // no-match message.
        http.post("/servlet/LogSearchServlet", "textfield3", "nobody", "textfield4", "", "loglevel", "ALL",
            "textfield5", "", "textfield7", "", "textfield6", "", "logMsg", "");
        // The redirect target is absolute, so only its path from /resourceone/ on is fetched.
        assertTrue(http.get(http.location.substring(http.location.indexOf("/resourceone/"))).contains("没有符合条件的日志"));
        // Each logs value names one row to delete; the servlet answers with a redirect.
        http.post("/servlet/LogManageServlet", "logs", "900001", "logs", "900002");
        assertEquals(302, http.status);
        list = http.get("/servlet/LogListServlet");
        assertFalse(list.contains("甲日志") || list.contains("乙日志"));
    }

    @Test
    public void noMatchSearchesLeaveThePagesWorking() throws Exception {
        // Sixty searches with no match in a row must each still redirect, and the list page must
        // still answer 200 afterwards.
        for (int i = 0; i < 60; i++) {
            http.post("/servlet/LogSearchServlet", "textfield3", "log-nobody", "textfield4", "", "loglevel", "ALL",
                "textfield5", "", "textfield7", "", "textfield6", "", "logMsg", "");
            assertEquals(302, http.status);
        }
        http.get("/servlet/LogListServlet");
        assertEquals(200, http.status);
    }

    @Test
    public void anErrorOfAPageIsWrittenToTheSystemLog() throws Exception {
        Http admin = Session.admin();
        // A token unique to this run; it ends up in the logged error text, where the list and the
        // search look for it.
        String token = "x" + System.nanoTime();
        // The minute is taken before and after the request, so the row's time matches one of them
        // even when the minute turns over in between.
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String start = minute.format(new Date());
        // A logId that is no number: ServletBase.handleError logs the error.
        admin.get("/servlet/LogDetailServlet?logId=" + token);
        String end = minute.format(new Date());
        // The tempered (?:(?!</tr>).) parts keep the match inside one table row. Group 1 is the
        // row holding a logId link whose text contains the token, and group 2 is that numeric
        // logId.
        Matcher row = Pattern.compile("<tr>((?:(?!</tr>).)*?logId=(\\d+)\">[^<]*" + token + "(?:(?!</tr>).)*)</tr>",
            Pattern.DOTALL).matcher(admin.get("/servlet/LogListServlet"));
        assertTrue(row.find());
        // The row must show the admin user, ServletBase, level ERROR, LogDetailServlet and the
        // NumberFormatException.
        assertTrue(row.group(1), (row.group(1).contains(start) || row.group(1).contains(end))
            && row.group(1).matches("(?s).*<td>admin</td><td>com.bralalio.j2ee.servlet.ServletBase</td>\\s*<td>ERROR</td>"
            + "<td>com.bralalio.resourceone.log.controller.LogDetailServlet</td>.*NumberFormatException.*"));
        String id = row.group(2);
        // A message search at level ERROR finds the same row by its token.
        String found = admin.post("/servlet/LogSearchServlet", "textfield3", "", "textfield4", "", "loglevel", "ERROR",
            "textfield5", "", "textfield7", "", "textfield6", "", "logMsg", token);
        assertTrue(found, found.contains("logId=" + id + "\""));
        // The detail page carries the stack trace down to LogDetailServlet.performTask.
        assertTrue(admin.get("/servlet/LogDetailServlet?logId=" + id)
            .contains("at com.bralalio.resourceone.log.controller.LogDetailServlet.performTask"));
        // The row is deleted so the list no longer shows the token.
        admin.post("/servlet/LogManageServlet", "logs", id);
        assertEquals(302, admin.status);
        assertFalse(admin.get("/servlet/LogListServlet").contains(token));
    }
}
