/*
 * Deletes, adds and updates organizations in both the directory service and the database, feeding
 * each method a list of organization records parsed by OrgsInfoManager. Each method opens its own
 * connection from the same JNDI data source and walks the parsed records one at a time, changing
 * the directory entry first and then the database rows. When a record's database step fails with a
 * DAOException, the directory change made for that record is undone or reverted, the error is
 * wrapped in a message and rethrown, and the outer handler turns it into a SyncOrgException. Work
 * done for earlier records in the same call stays in place. The database-specific SQL handler
 * chosen at construction is used only by deleteOrg.
 */
package com.bralalio.resourceone.org.synchronization;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.MutiDBSupportUtil;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.dao.RoSysorgshortcutDAO;
import com.bralalio.resourceone.org.handler.DB2OrgSyncSqlHandler;
import com.bralalio.resourceone.org.handler.IOrgSyncSqlHandler;
import com.bralalio.resourceone.org.handler.MSSQLOrgSqlHandler;
import com.bralalio.resourceone.org.handler.OracleOrgSyncSqlHandler;
import com.bralalio.resourceone.org.handler.OrgADRefHandler;
import com.bralalio.resourceone.position.dao.PersonPositionDAO;
import com.bralalio.resourceone.position.dao.PositionDAO;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.sdkimpl.directory.ldapimpl.LdapDirectoryManager;
import com.bralalio.resourceone.subsystem.dao.OrgSubSystemRelDAO;
import com.bralalio.resourceone.subsystem.handler.OrgSynchronizer;
import com.bralalio.resourceone.user.dao.PersonOrgDAO;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncAllOrg implements SyncOrgInterface
{
    /**
     * Chosen once per instance from the default connection's database type; it supplies the
     * dialect-specific start of the level-code prefix clause in deleteOrg.
     */
    private IOrgSyncSqlHandler sqlhandler = null;

    public SyncAllOrg()
    {
        // Only "IBMDB2", "MSSQLSERVER" and "ORACLE" are matched, and any other type leaves
        // sqlhandler null.
        String dbType = MutiDBSupportUtil.getDefaultConnDBType();
        if (dbType.equals("IBMDB2"))
        {
            sqlhandler = new DB2OrgSyncSqlHandler();
        }
        else if (dbType.equals("MSSQLSERVER"))
        {
            sqlhandler = new MSSQLOrgSqlHandler();
        }
        else if (dbType.equals("ORACLE"))
        {
            sqlhandler = new OracleOrgSyncSqlHandler();
        }
    }

    /**
     * Removes the organization whose uuid is given, together with its subtree, and returns ""
     * whenever it completes normally, because strResult is only filled on the error path just
     * before it throws.
     */
    public String deleteOrg(String oguuid) throws SyncOrgException
    {

        String strResult = "";
        Connection con = null;
        DAOFactory factory = null;
        boolean done = false;
        try
        {

            con = DBConnectionLocator.getInstance().getConnection(
                    "java:comp/env/ResourceOne/DataSource");
            factory = new DAOFactory(con);

            OrgDAO orgDAO = new OrgDAO();
            orgDAO.setOrguuid(oguuid);
            factory.setDAO(orgDAO);
            // The stored org is turned into a "delete" record stream; when that stream is null the
            // list stays empty, the loop never runs and nothing is changed.
            InputStream in = OrgsInfoManager.CreateTempData((OrgDAO) factory
                    .findByPrimaryKey(), "delete");
            List orgInfos = new ArrayList();
            if (in != null)
                orgInfos = OrgsInfoManager.parseOrgInfo(in);
            Iterator orgInfo = orgInfos.iterator();
            DirectoryManager dm = DirectoryManager.getInstance();
            OrgADRefHandler orgAdRef = new OrgADRefHandler();
            String dn = "";

            while (orgInfo.hasNext())
            {
                OrgInfo orginfo = (OrgInfo) orgInfo.next();
                // The directory DN is looked up from the org uuid through the same database
                // connection, so a record with no mapped entry skips all directory work and goes
                // straight to the database step.
                DirectoryOrg dirOrg = dm.findOrgByDN(orgAdRef.findDNByOrguuid(
                        orginfo.getOrguuid().trim(), con));
                if (dirOrg != null)
                {
                    // A bare copy holding only the DN is used for the person lookup and the
                    // delete, while dirOrg keeps the full entry that the rollback path needs in
                    // order to recreate it.
                    DirectoryOrg dirOg = new DirectoryOrg();
                    dirOg.setDN(dirOrg.getDN());

                    // The children are listed before anything is moved or deleted, so the list
                    // still reflects the subtree as it was.
                    List childList = dm.findOrgChildren(dirOrg.getDN());
                    String childDn = "";
                    List personList = dm.findPersonsInOrg(dirOg);
                    DirectoryPerson dp = new DirectoryPerson();
                    LdapDirectoryManager ldapdm = new LdapDirectoryManager();
                    //将机构及其下级机构中的人员移到 Users 容器后再删除目录中的机构
                    if (personList != null && personList.size() != 0)
                    {
                        // Each person is moved into the Users container, with the deleted org's DN
                        // passed as the container they are leaving.
                        for (int j = 0; j < personList.size(); j++)
                        {
                            dp = (DirectoryPerson) personList.get(j);
                            ldapdm.updatePersonContainer(dp.getUuid().trim(),
                                    "Users", dirOg.getDN());
                        }
                    }
                    if (childList != null && childList.size() != 0)
                    {
                        for (int i = 0; i < childList.size(); i++)
                        {
                            DirectoryOrg childOrg = (DirectoryOrg) childList.get(i);
                            personList = dm.findPersonsInOrg(childOrg);
                            if (personList != null && personList.size() != 0)
                            {
                                for (int j = 0; j < personList.size(); j++)
                                {
                                    dp = (DirectoryPerson) personList.get(j);
                                    // People in a child org are also moved with the parent's DN
                                    // passed as their previous container, not the child's DN.
                                    ldapdm.updatePersonContainer(dp.getUuid()
                                            .trim(), "Users", dirOg.getDN());
                                }
                            }
                            // A child org is deleted only after its people are moved out, and all
                            // children go before the org itself.
                            dm.deleteOrg(childOrg);
                        }
                    }
                    dm.deleteOrg(dirOg);
                }
                try
                {

                    // Manual commit keeps each org's database steps together, so they are all
                    // committed together or all rolled back.
                    con.setAutoCommit(false);

                    OrgDAO orgLevelDAO = new OrgDAO();
                    orgLevelDAO.setConnection(con);
                    StringBuffer clauseBuf = new StringBuffer();
                    // Builds a prefix match on the level code: for code "0102", the clause is the
                    // handler's prefix SQL followed by 4)='0102', so the org and every descendant
                    // whose code starts with "0102" are selected.
                    clauseBuf
                            .append(sqlhandler.getOrgLevelSql())
                            .append(orginfo.getOrglevelcode().length())
                            .append(")='")
                            .append(quoteLiteral(orginfo.getOrglevelcode()))
                            .append("'");
                    orgLevelDAO.setWhereClause(clauseBuf.toString());
                    factory.setDAO(orgLevelDAO);
                    List list = factory.find();
                    if (list != null && list.size() != 0)
                    {
                        //删除行政机构的人员关系
                        PersonOrgDAO personOrgDAO = new PersonOrgDAO();
                        personOrgDAO.setConnection(con);
                        PositionDAO positionDAO = new PositionDAO();
                        positionDAO.setConnection(con);

                        // Each matched org, whether the root or a descendant, has its rights hook
                        // run, its person relations removed and its positions removed.
                        for (int m = 0; m < list.size(); m++)
                        {
                            OrgDAO orgDAO1 = (OrgDAO) list.get(m);
                            // The rights hook runs before any relation row for this org is
                            // deleted.
                            RightSynchronizer.beforeDeleteOrg(con, orgDAO1
                                    .getOrguuid());
                            personOrgDAO.setOrguuid(orgDAO1.getOrguuid());
                            factory.setDAO(personOrgDAO);
                            factory.batchDelete();
                            //删除行政机构关联的岗位；岗位人员关系
                            positionDAO.setOrgUuid(orgDAO1.getOrguuid());
                            factory.setDAO(positionDAO);
                            List positionList = factory.find();
                            // An org without positions has nothing further to clean, so the
                            // position and person-position deletes are skipped for it.
                            if (positionList == null
                                    || positionList.size() == 0)
                                continue;

                            // The positions are deleted before their person links are, which still
                            // works because positionList was already loaded and keeps every PCode
                            // needed below.
                            factory.batchDelete();

                            for (int j = 0; j < positionList.size(); j++)
                            {
                                positionDAO = (PositionDAO) positionList.get(j);
                                PersonPositionDAO pp = new PersonPositionDAO();
                                pp.setConnection(con);
                                pp.setPCode(positionDAO.getPCode());
                                factory.setDAO(pp);
                                factory.batchDelete();
                            }

                        }
                    }

                    // Subsystem relations are looked up only for the uuid passed to this method,
                    // not for each descendant matched by level code.
                    OrgSubSystemRelDAO osrdao = new OrgSubSystemRelDAO();
                    factory.setDAO(osrdao);
                    osrdao.setOrgUuid(oguuid);
                    list = factory.find();

                    if (list != null && list.size() != 0)
                    {
                        for (int k = 0; k < list.size(); k++)
                        {
                            OrgSubSystemRelDAO relDAO = (OrgSubSystemRelDAO) list
                                    .get(k);
                            Integer sysId = relDAO.getSysId();
                            // For each relation the subsystem is notified before the relation row
                            // is deleted, so the hook can still see the relation.
                            OrgSynchronizer.getInstance(con)
                                    .beforeRemoveOrgFromSubSystem(oguuid,
                                            sysId);
                            osrdao.setOrgUuid(oguuid);
                            osrdao.setSysId(sysId);
                            osrdao.setConnection(con);
                            //删除行政机构与子系统关系
                            osrdao.delete();

                        }
                    }
                    else
                    {
                        //删除同步信息ROSYSORGSHORTCUT
                        RoSysorgshortcutDAO rsd = new RoSysorgshortcutDAO();
                        rsd.setOrguuid(oguuid);
                        rsd.setConnection(con);
                        factory.setDAO(rsd);
                        list = factory.find();
                        if (list != null && list.size() != 0)
                        {
                            for (int i = 0; i < list.size(); i++)
                            {

                                RoSysorgshortcutDAO rso = (RoSysorgshortcutDAO) list
                                        .get(i);
                                rso.delete();
                            }
                        }
                    }
                    //标记为已删除
                    orgLevelDAO.setDeltag("1");
                    // The rows stay in the table and are only flagged, and orgLevelDAO still
                    // carries the level-code where clause built above.
                    orgLevelDAO.update(false);

                    // Committing per record means an error in a later record cannot undo the
                    // database changes of a record already committed.
                    con.commit();
                }
                catch (DAOException e2)
                {
                    // Undoes only this org's database work, then recreates the directory org from
                    // the entry read before deletion. Child orgs deleted above are not recreated,
                    // and people moved to Users stay there.
                    con.rollback();
                    // dirOrg is null when no directory entry was found, and in that case nothing
                    // is recreated.
                    if (dirOrg != null)
                        dm.createOrg(dirOrg);
                    strResult = new StringBuffer().append("组织删除出错，错误信息：")
                            .append(e2.getMessage()).toString();

                    throw new DAOException(strResult, e2);
                }
            }
            // Set only after every record is committed, so a close failure in finally can tell a
            // finished call from one already leaving with an exception.
            done = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new SyncOrgException(e);
        }
        finally
        {
            try
            {
                // A failure leaves auto-commit off, so the pending work is rolled back and the
                // mode restored before the connection goes back to the pool.
                if (con != null && !con.getAutoCommit())
                {
                    con.rollback();
                    con.setAutoCommit(true);
                }
                if (con != null) con.close();
            }
            catch (SQLException e3)
            {
                // After success a close failure is reported as an error, but while another
                // exception is propagating it is only printed, so the first error is not replaced.
                if (done)
                    throw new SyncOrgException();
                e3.printStackTrace();
            }
        }
        return strResult;
    }

    /**
     * Creates each parsed org in the directory and then in the database; a null stream means no
     * records, and a normal return always yields "".
     */
    public String addOrg(InputStream is) throws SyncOrgException
    {
        String strResult = "";
        Connection con = null;

        try
        {
            List orgInfos = new ArrayList();
            if (is != null)
                orgInfos = OrgsInfoManager.parseOrgInfo(is);

            con = DBConnectionLocator.getInstance().getConnection(
                    "java:comp/env/ResourceOne/DataSource");

            DAOFactory factory = new DAOFactory(con);
            Iterator orgInfo = orgInfos.iterator();
            DirectoryManager dm = DirectoryManager.getInstance();
            OrgADRefHandler orgAdRef = new OrgADRefHandler();
            String dn = "";
            while (orgInfo.hasNext())
            {
                OrgInfo orginfo = (OrgInfo) orgInfo.next();
                // The parent's directory entry is looked up from the parent uuid; when none is
                // found the new entry is given an empty parent DN.
                DirectoryOrg dirOrg = dm.findOrgByDN(orgAdRef.findDNByOrguuid(
                        orginfo.getParentorguuid().trim(), con));

                DirectoryOrg rootdirOrg = new DirectoryOrg();
                // The directory entry is disabled only when the incoming delete tag is exactly
                // "1", while the database row below is always written with delete tag "0".
                if (orginfo.getDeltag().equals("1"))
                    rootdirOrg.setEnabled(false);
                else
                    rootdirOrg.setEnabled(true);
                rootdirOrg.setContact(orginfo.getContact());
                rootdirOrg.setFunction(orginfo.getMemo());
                rootdirOrg.setLevel(orginfo.getOrglevel());
                rootdirOrg.setName(orginfo.getCnname());
                if (dirOrg != null && dirOrg.getDN() != null
                        && !dirOrg.getDN().equals(""))
                    rootdirOrg.setParentDN(dirOrg.getDN());
                else
                    rootdirOrg.setParentDN("");
                rootdirOrg.setUuid(orginfo.getOrguuid());
                // The directory entry exists before the row is written, which is why the
                // DAOException handler deletes it again.
                dm.createOrg(rootdirOrg);

                try
                {
                    //写入机构数据
                    OrgDAO orgLevelDAO = new OrgDAO();
                    factory.setDAO(orgLevelDAO);
                    orgLevelDAO.setConnection(con);
                    orgLevelDAO.setCnname(orginfo.getCnname());
                    orgLevelDAO.setEnname(orginfo.getEnname());
                    orgLevelDAO.setSerialindex(orginfo.getSerialindex());
                    orgLevelDAO.setOrguuid(orginfo.getOrguuid());
                    orgLevelDAO.setOrglevel(orginfo.getOrglevel());
                    orgLevelDAO.setContact(orginfo.getContact());
                    orgLevelDAO.setOrgprop(orginfo.getOrgprop());
                    orgLevelDAO.setOrglevelcode(orginfo.getOrglevelcode());
                    orgLevelDAO.setMemo(orginfo.getMemo());
                    orgLevelDAO.setOrgcode(orginfo.getOrgcode());
                    orgLevelDAO.setOrggrade(orginfo.getOrggrade());
                    // New rows start with status 0 and delete tag "0" whatever the incoming record
                    // says.
                    orgLevelDAO.setStatus(new Integer(0));
                    orgLevelDAO.setSequenceno(orginfo.getSequenceno());

                    orgLevelDAO.setParentorguuid(orginfo.getParentorguuid());
                    orgLevelDAO.setDeltag("0");
                    orgLevelDAO.create();

                    //将关联机构同步到各子系统
                    if (orginfo.getRelationOrguuid() == null
                            || orginfo.getRelationOrguuid().equals(""))
                        continue;

                    // Reached only when the record names related orgs, and an empty value ends
                    // this record's work after the row is created.
                    OrgSynchronizer OS = OrgSynchronizer.getInstance(con);

                    RoSysorgshortcutDAO rsd = new RoSysorgshortcutDAO();
                    // The two lists are paired by index: sysids "3,5" with relation uuids "a,b"
                    // gives the pairs (a,3) and (b,5), so there must be at least as many uuids as
                    // system ids and every id must parse as an integer.
                    String[] sysIds = StringUtil
                            .split(orginfo.getSysids(), ",");
                    String[] relationOrguuids = StringUtil.split(orginfo
                            .getRelationOrguuid(), ",");
                    if (sysIds.length != 0)
                    {
                        for (int h = 0; h < sysIds.length; h++)
                        {
                            // Each related org is first removed from the subsystem and then added
                            // again, which refreshes its sync entry.
                            OS.beforeRemoveOrgFromSubSystem(relationOrguuids[h],
                                    new Integer(sysIds[h]));

                            OS.afterAddOrgToSubSystem(relationOrguuids[h],
                                    new Integer(sysIds[h]));

                        }
                    }
                }
                catch (DAOException e1)
                {
                    // Removes the directory entry created above so that the directory does not
                    // keep an org whose row was never written.
                    dm.deleteOrg(rootdirOrg);
                    strResult = new StringBuffer().append("组织插入出错，错误信息：")
                            .append(e1.getMessage()).toString();
                    throw new DAOException(strResult, e1);
                }

            }

        }
        catch (Exception e)
        {
            try
            {
                // This method never turns auto-commit off, so this rollback applies only to a
                // connection that was handed out in manual-commit mode.
                if (con != null && !con.getAutoCommit())
                    con.rollback();
            }
            catch (SQLException e1)
            {
                throw new SyncOrgException();
            }
            e.printStackTrace();
            throw new SyncOrgException(e);
        }
        finally
        {
            try
            {
                // Restores auto-commit before closing, so a pooled connection is not returned in
                // manual-commit mode.
                if (con != null && !con.isClosed())
                {

                    if (!con.getAutoCommit())
                    {
                        con.rollback();
                        con.setAutoCommit(true);
                    }
                    con.close();
                }

            }
            catch (SQLException e2)
            {
                // A close failure replaces any exception already propagating from the catch block,
                // and it carries no cause.
                throw new SyncOrgException();
            }
        }
        return strResult;
    }

    /**
     * Updates each parsed org first in the directory, when an entry is found for its uuid, and
     * then in the database; a normal return always yields "".
     */
    public String updateOrg(InputStream is) throws SyncOrgException
    {
        String strResult = "";
        Connection con = null;

        try
        {

            List orgInfos = new ArrayList();
            if (is != null)
                orgInfos = OrgsInfoManager.parseOrgInfo(is);

            con = DBConnectionLocator.getInstance().getConnection(
                    "java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(con);

            Iterator orgInfo = orgInfos.iterator();

            DirectoryManager dm = DirectoryManager.getInstance();

            OrgADRefHandler orgAdRef = new OrgADRefHandler();

            String dn = "";

            while (orgInfo.hasNext())
            {
                OrgInfo orginfo = (OrgInfo) orgInfo.next();
                //修改LDAP中的数据信息
                DirectoryOrg dirOrg = dm.findOrgByDN(orgAdRef.findDNByOrguuid(
                        orginfo.getOrguuid().trim(), con));
                if (dirOrg != null)
                {
                    // The replacement entry takes the DN and the existing level from the current
                    // directory entry, while its name, contact, function and enabled flag come
                    // from the record.
                    DirectoryOrg rootdirOrg = new DirectoryOrg();

                    if (orginfo.getDeltag().equals("1"))
                        rootdirOrg.setEnabled(false);
                    else
                        rootdirOrg.setEnabled(true);
                    rootdirOrg.setContact(orginfo.getContact());
                    rootdirOrg.setFunction(orginfo.getMemo());
                    // The level in the record is never used here; a non-empty level already in the
                    // directory is kept, and otherwise none is set.
                    if (dirOrg.getLevel() != null && !dirOrg.getLevel().equals(""))
                    	rootdirOrg.setLevel(dirOrg.getLevel());
                    rootdirOrg.setName(orginfo.getCnname());
                    rootdirOrg.setUuid(orginfo.getOrguuid());
                    rootdirOrg.setDN(dirOrg.getDN());
                    dm.updateOrg(rootdirOrg);

                }
                //修改机构数据
                try
                {
                    OrgDAO orgLevelDAO = new OrgDAO();
                    orgLevelDAO.setConnection(con);
                    // The uuid is set only when it is non-empty, and it is what the update below
                    // uses to find the row.
                    if (orginfo.getOrguuid() != null
                            && !orginfo.getOrguuid().equals(""))
                        orgLevelDAO.setOrguuid(orginfo.getOrguuid());
                    orgLevelDAO.setCnname(orginfo.getCnname());
                    orgLevelDAO.setEnname(orginfo.getEnname());
                    orgLevelDAO.setOrgcode(orginfo.getOrgcode());
                    orgLevelDAO.setSerialindex(orginfo.getSerialindex());
                    orgLevelDAO.setContact(orginfo.getContact());
                    orgLevelDAO.setMemo(orginfo.getMemo());
                    orgLevelDAO.setOrgprop(orginfo.getOrgprop());
                    orgLevelDAO.setSequenceno(orginfo.getSequenceno());

                    orgLevelDAO.setParentorguuid(orginfo.getParentorguuid());
                    orgLevelDAO.setOrggrade(orginfo.getOrggrade());
                    // No manual transaction is opened, so each row update follows the connection's
                    // commit mode and earlier records stay updated when a later one fails.
                    orgLevelDAO.update(true);

                }
                catch (DAOException e3)
                {
                    // Restores the entry as it was read before the update, since dirOrg was never
                    // modified.
                    if (dirOrg != null)
                        dm.updateOrg(dirOrg);
                    strResult = new StringBuffer().append("组织修改出错，错误信息：")
                            .append(e3.getMessage()).toString();
                    throw new DAOException(strResult, e3);
                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new SyncOrgException(e);
        }
        finally
        {
            try
            {
                // Only the connection is closed here; no rollback or auto-commit reset is done,
                // because this method never changes the commit mode.
                if (con != null) con.close();
            }
            catch (SQLException e4)
            {
                throw new SyncOrgException();
            }
        }
        return strResult;
    }

    /**
     * Doubles each single quote so the value can sit inside a SQL string literal: "a'b" becomes
     * "a''b"; a null value returns null, which StringBuffer.append writes as the text "null".
     */
    private static String quoteLiteral(String value)
    {
        if (value == null)
            return null;
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\'')
                buf.append('\'');
            buf.append(c);
        }
        return buf.toString();
    }


}
