package com.bralalio.ro.framework.application.resource.dao;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.resourceone.sdkimpl.right.DBRightManagerTest;
import com.bralalio.test.WebServer;

/** The right filter's look-up of the resources behind a URL, as RightFilter runs it. */
public class SdkModuleResSearchDAOTest {
    private Connection conn;

    @Before
    public void insert() throws Exception {
        DBRightManagerTest.run(DBRightManagerTest.CLEAN);
        DBRightManagerTest.run(DBRightManagerTest.ROWS);
        conn = WebServer.db();
    }

    @After
    public void clean() throws Exception {
        conn.close();
        DBRightManagerTest.run(DBRightManagerTest.CLEAN);
    }

    private List find(SdkModuleResSearchDAO dao, String method) throws Exception {
        DAOFactory factory = new DAOFactory(conn);
        dao.setMethod(method);
        factory.setDAO(dao);
        return factory.find();
    }

    @Test
    public void aControlledUrlIsOpenOnlyToItsHolders() throws Exception {
        SdkModuleResSearchDAO dao = new SdkModuleResSearchDAO();
        dao.setPersonuuid("rm-r1");
        dao.setSysid(new Integer(7301));
        dao.setResurl("/servlet/RightManagerServlet");
        assertEquals(1, find(dao, "filter").size());
        List granted = find(dao, "normalblur");
        assertEquals("/servlet/RightManagerServlet?op=view", ((SdkModuleResSearchDAO) granted.get(0)).getResurl());

        SdkModuleResSearchDAO other = new SdkModuleResSearchDAO();
        other.setPersonuuid("rm-r2");
        other.setSysid(new Integer(7301));
        other.setResurl("/servlet/RightManagerServlet");
        find(other, "filter");
        assertEquals(0, find(other, "normalblur").size());

        SdkModuleResSearchDAO free = new SdkModuleResSearchDAO();
        free.setResurl("/servlet/RightManagerServ");
        assertEquals(0, find(free, "filter").size());
    }
}
