/*
 * Checks the code-table maintenance pages over HTTP, with one client per test. Each form is an
 * array whose first element is the servlet name and whose rest are name/value pairs. go posts such
 * a form, follows a redirect and requires a 200 page. crud runs list, add, update and delete in
 * that order on one row, checking by value="..." text in the pages. The tests use fixed codes such
 * as T9, P9 and C9.
 */
package com.bralalio.resourceone.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import com.bralalio.test.Http;

/** The seven code-table pages: list, add, update and delete a row over HTTP. */
public class CodeTablesTest {
    private final Http http = new Http();

    /** Posts a form to a servlet and follows its redirect, if any; returns the page. */
    private String go(String[] form) throws IOException {
        // copyOfRange drops the servlet name and leaves the alternating pairs; a list array of one
        // element posts no pairs.
        String body = http.post("/servlet/" + form[0], Arrays.copyOfRange(form, 1, form.length));
        if (http.status == 302) {
            // Only the redirect target's path from /servlet/ on is fetched.
            body = http.get(http.location.substring(http.location.indexOf("/servlet/")));
        }
        assertEquals(body, 200, http.status);
        return body;
    }

    /** Lists, adds (page shows added), updates (page shows updated) and deletes (gone). */
    private void crud(String list, String[] add, String[] update, String[] delete, String added, String updated)
        throws IOException {
        // The added value must be absent before the add, so a leftover row from an earlier run
        // fails here.
        assertFalse(go(new String[] {list}).contains(added));
        assertTrue(go(add).contains(added));
        String page = go(update);
        assertTrue(page.contains(updated));
        // The update must replace the added value, not add a second row.
        assertFalse(page.contains(added));
        assertFalse(go(delete).contains(updated));
        // After the delete, the list still renders to its closing tag.
        assertTrue(go(new String[] {list}).contains("</html>"));
    }

    /** A two-column table whose pages post code and name as codeP/nameP and the row as radio. */
    private void twoColumns(String name, String list, String codeP, String nameP, String radio) throws IOException {
        // For politics this posts pCode=T9 and pStat=甲一 to AddPoliticsCodeServlet. It then posts
        // politicsRadio=T9 with pCode=T9 and pStat=乙二 to the update, and finally politicsRadio=T9
        // to the delete.
        crud(list, new String[] {"Add" + name, codeP, "T9", nameP, "甲一"},
            new String[] {"Update" + name, radio, "T9", codeP, "T9", nameP, "乙二"},
            new String[] {"Delete" + name, radio, "T9"}, "value=\"甲一\"", "value=\"乙二\"");
    }

    @Test
    public void politics() throws IOException {
        twoColumns("PoliticsCodeServlet", "PoliticsCodeListServlet", "pCode", "pStat", "politicsRadio");
    }

    @Test
    public void marriage() throws IOException {
        twoColumns("MarriageStateServlet", "MarriageStateListServlet", "mCode", "mStat", "marriageRadio");
    }

    @Test
    public void degree() throws IOException {
        // The degree, education and certificate pages use the marriage page's field names mCode,
        // mStat and marriageRadio.
        twoColumns("DegreeCodeServlet", "DegreeCodeListServlet", "mCode", "mStat", "marriageRadio");
    }

    @Test
    public void education() throws IOException {
        twoColumns("EduLevelServlet", "EduLevelListServlet", "mCode", "mStat", "marriageRadio");
    }

    @Test
    public void certificate() throws IOException {
        twoColumns("CertificateCodeServlet", "CertificateCodeListServlet", "mCode", "mStat", "marriageRadio");
    }

    @Test
    public void province() throws IOException {
        crud("ProvinceCodeListServlet",
            new String[] {"AddProvinceCodeServlet", "ProvinceId", "P9", "prCnName", "甲省", "prEnName", "Jia", "prCode", "J"},
            new String[] {"UpdateProvinceCodeServlet", "provinceRadio", "P9", "prCnName", "乙省", "prEnName", "Yi", "prCode", "Y"},
            new String[] {"DeleteProvinceCodeServlet", "provinceRadio", "P9"}, "value=\"甲省\"", "value=\"乙省\"");
    }

    /**
     * The same id goes in as both CityId and CityRadio, so one array serves both add and update;
     * every city is put under province P8.
     */
    private static String[] city(String servlet, String id, String cnName) {
        return new String[] {servlet, "CityId", id, "CityRadio", id, "ProvinceId", "P8", "CnName", cnName,
            "EnName", "c", "Abbreviate", "a", "Code", "1", "CityCode", "2"};
    }

    @Test
    public void city() throws IOException {
        // The list is filtered to province P8, the province the city arrays name.
        crud("CityCodeListServlet?ProvinceId=P8", city("AddCityCodeServlet", "C9", "甲市"),
            city("UpdateCityCodeServlet", "C9", "乙市"),
            new String[] {"DeleteCityCodeServlet", "CityRadio", "C9", "ProvinceId", "P8"},
            "value=\"甲市\"", "value=\"乙市\"");
    }

    @Test
    public void addingAnExistingCodeIsReportedAsAnError() throws IOException {
        String[] add = {"AddDegreeCodeServlet", "mCode", "T8", "mStat", "丙三"};
        assertTrue(go(add).contains("value=\"丙三\""));
        // Posted directly rather than through go, because the second add of T8 answers 500 and go
        // would fail on it.
        http.post("/servlet/AddDegreeCodeServlet", "mCode", "T8", "mStat", "丁四");
        assertEquals(500, http.status);
        // Removes T8 so the test can run again.
        go(new String[] {"DeleteDegreeCodeServlet", "marriageRadio", "T8"});
    }

    @Test
    public void addingAnExistingProvinceIdShowsTheEnteredCodeAgain() throws IOException {
        go(new String[] {"AddProvinceCodeServlet", "ProvinceId", "P7", "prCnName", "丙省", "prEnName", "Bing", "prCode", "B"});
        // The second add of P7 is refused, and the page shows the entered prCode again,
        // HTML-escaped.
        String page = go(new String[] {"AddProvinceCodeServlet", "ProvinceId", "P7", "prCnName", "丙省", "prEnName", "Bing", "prCode", "J&K"});
        assertTrue(page, page.contains("value=\"J&amp;K\""));
        go(new String[] {"DeleteProvinceCodeServlet", "provinceRadio", "P7"});
    }

    @Test
    public void addingAnExistingCityIdShowsTheServletsError() throws IOException {
        // The first add of C7 shows no error, while the second shows the duplicate-id message.
        assertFalse(go(city("AddCityCodeServlet", "C7", "丙市")).contains("城市ID重复，请重新输入"));
        assertTrue(go(city("AddCityCodeServlet", "C7", "丁市")).contains("城市ID重复，请重新输入"));
    }
}
