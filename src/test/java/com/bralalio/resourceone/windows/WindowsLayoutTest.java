/*
 * Drives the portal window template servlets as admin against fixture rows in RO_MODULE and
 * RO_MODULERES. It checks the pages, then the stored template, cell and resource rows. fixture()
 * uses MERGE ... KEY so rows already there are replaced, not duplicated, when the tests run again.
 * cells() builds the two-cell form shared by preview and create. The second test runs the whole
 * flow: create, reject a duplicate code, configure, preview, save the cells and open the URL
 * written into the window resource.
 */
package com.bralalio.resourceone.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

import com.bralalio.test.Http;
import com.bralalio.test.Session;
import com.bralalio.test.WebServer;

/** Portal window layouts: a template with two cells, configured for a window resource, previewed and applied. */
public class WindowsLayoutTest {

    private static int count(String page, String part) {
        // Counts occurrences of part. The limit -1 keeps trailing empty pieces, so a match at the
        // very end still counts: "acbc" split on "c" gives ["a", "b", ""], so 2. Pattern.quote
        // matches part literally.
        return page.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static String[] cells(String operate, String tuuid) {
        // Cells 00 and 01 are 40% and 60% wide, both 120px high, holding tw-a and tw-b, with empty
        // u fields.
        return new String[] {"operate", operate, "tuuid", tuuid, "wuuid", "tw-win", "arrType", "2", "array", "2", "flag", "2",
            "w00", "40", "wm00", "%", "h00", "120", "hm00", "px", "r00", "tw-a", "u00", "",
            "w01", "60", "wm01", "%", "h01", "120", "hm01", "px", "r01", "tw-b", "u01", ""};
    }

    /** The window resource tw-win and two resources to lay out in it, of the module tw-mod. */
    private static Statement fixture(Connection db) throws Exception {
        Statement st = db.createStatement();
        st.executeUpdate("MERGE INTO RO_MODULE (MUUID, CNNAME, ENABLED) KEY (MUUID) VALUES ('tw-mod', '门户', 1)");
        st.executeUpdate("MERGE INTO RO_MODULERES (RESUUID, MUUID, CNNAME, RESURL, STATUS, SERIALINDEX) KEY (RESUUID) VALUES"
            + " ('tw-win', 'tw-mod', '首页', '/x', '1', 1), ('tw-a', 'tw-mod', '新闻', '/news', '1', 2), ('tw-b', 'tw-mod', '公告', '/notice', '1', 3)");
        return st;
    }

    @Test
    public void twoNewTemplatesListWithTheirOwnIdsAndConfigure() throws Exception {
        Connection db = WebServer.db();
        Statement st = fixture(db);
        Http admin = Session.admin();
        // q carries the window and module ids to the list and config pages.
        String n = String.valueOf(System.nanoTime() % 100000), q = "&wuuid=tw-win&muuid=tw-mod";
        for (String code : new String[] {"A" + n, "B" + n}) {
            admin.post("/servlet/WinsTemplateServlet", "operate", "create", "cnname", code, "tcode", code, "arrType", "1", "array", "1");
        }
        String list = admin.get("/servlet/WinsTemplateListServlet?x=" + q);
        // Both templates' TUUIDs are read back. Each must appear in a list link, and its config
        // page must show the window's name and not the missing-template message.
        ResultSet rs = st.executeQuery("SELECT TUUID FROM RO_WINDOWS_TEMPLATE WHERE TCODE IN ('A" + n + "', 'B" + n + "')");
        for (int i = 0; i < 2; i++) {
            assertTrue(rs.next());
            // The list escapes '&' in links, hence "&amp;wuuid".
            assertTrue(list, list.contains("tuuid=" + rs.getString(1) + "&amp;wuuid"));
            String config = admin.get("/servlet/WinsTemplateServlet?operate=config&tuuid=" + rs.getString(1) + q);
            assertTrue(config, config.contains("首页") && !config.contains("模板不存在"));
        }
        db.close();
    }

    @Test
    public void aTemplateWithTwoCellsIsPreviewedAndApplied() throws Exception {
        Connection db = WebServer.db();
        Statement st = fixture(db);
        Http admin = Session.admin();
        String page = admin.post("/servlet/WinsTemplateServlet", "operate", "create", "cnname", "左右两栏", "tcode", "LR2",
            "arrType", "2", "array", "2", "memo", "", "wuuid", "tw-win", "muuid", "tw-mod");
        assertTrue(page, page.contains("左右两栏") && page.contains("operate=config"));
        // A second template reusing tcode LR2 is refused with the duplicate-code message.
        assertTrue(admin.post("/servlet/WinsTemplateServlet", "operate", "create", "cnname", "重复", "tcode", "LR2",
            "arrType", "1", "array", "1").contains("添加模板的模板代码重复"));
        ResultSet rs = st.executeQuery("SELECT TUUID FROM RO_WINDOWS_TEMPLATE WHERE TCODE = 'LR2'");
        assertTrue(rs.next());
        String tuuid = rs.getString(1);

        page = admin.get("/servlet/WinsTemplateServlet?operate=config&tuuid=" + tuuid + "&wuuid=tw-win&muuid=tw-mod");
        // The config page offers a w01 field and tw-b as a choice, and shows the window's name.
        assertTrue(page, page.contains("name=\"w01\"") && page.contains("<option value=\"tw-b\"") && page.contains("首页"));

        page = admin.post("/servlet/WindowsCellServlet", cells("preview", tuuid));
        // The preview must hold exactly two cells with the two posted widths.
        assertEquals(page, 2, count(page, "class=\"cell\""));
        assertTrue(page, page.contains("width=\"40%\"") && page.contains("width=\"60%\""));

        assertTrue(admin.post("/servlet/WindowsCellServlet", cells("create", tuuid)).contains("保存成功"));
        // Saving stores both cells for tw-win with the FLAG "2" posted by cells().
        rs = st.executeQuery("SELECT COUNT(*) FROM RO_WINDOWS_CELL WHERE WUUID = 'tw-win' AND FLAG = '2'");
        rs.next();
        assertEquals(2, rs.getInt(1));
        rs = st.executeQuery("SELECT RESURL FROM RO_MODULERES WHERE RESUUID = 'tw-win'");
        rs.next();
        String url = rs.getString(1);
        // Saving also rewrites the window's RESURL to the layout servlet with the template and
        // window ids, behind the ${R1CONTEXT} placeholder.
        assertEquals("${R1CONTEXT}/RONEWindowsLayoutServlet?tuuid=" + tuuid + "&wuuid=tw-win", url);
        db.close();

        // The placeholder is stripped to request the path directly. The layout shows tw-a's name
        // and a frame named w2 loading tw-b's /notice.
        page = admin.get(url.replace("${R1CONTEXT}", ""));
        assertEquals(page, 200, admin.status);
        assertTrue(page, page.contains("新闻") && page.contains("src=/notice name=w2"));
        // With these extra parameters the page shows 公告 but no longer 新闻.
        page = admin.get(url.replace("${R1CONTEXT}", "") + "&statuses=3,3&id=2&flag=1");
        assertTrue(page, page.contains("公告") && !page.contains("新闻"));
    }
}
