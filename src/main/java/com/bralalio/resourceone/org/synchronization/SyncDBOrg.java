/*
 * Applies organisation deletes, inserts and updates to the database, each call on its own
 * connection from the same data source and in one transaction. deleteOrg loads the target
 * organisation and converts it with OrgsInfoManager into a stream that is parsed into OrgInfo
 * entries, the same form addOrg and updateOrg parse from their input. For each entry, deleteOrg
 * finds the organisation and its descendants by level-code prefix, then removes their person,
 * position, right and subsystem links before flagging the rows deleted. addOrg creates rows and
 * can re-sync related subsystems, and updateOrg overwrites descriptive fields. Each method turns
 * autocommit off, commits once after the last entry, and on failure rolls back and throws
 * SyncOrgException.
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
import com.bralalio.resourceone.position.dao.PersonPositionDAO;
import com.bralalio.resourceone.position.dao.PositionDAO;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.subsystem.dao.OrgSubSystemRelDAO;
import com.bralalio.resourceone.subsystem.handler.OrgSynchronizer;
import com.bralalio.resourceone.user.dao.PersonOrgDAO;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SyncDBOrg implements SyncOrgInterface {

    /**
     * Chosen once in the constructor from the default connection's database type, and stays null
     * for any type other than the three checked. Only deleteOrg reads it, to build the level-code
     * filter.
     */
    private IOrgSyncSqlHandler sqlhandler = null;

    public SyncDBOrg() {
        String dbtype = MutiDBSupportUtil.getDefaultConnDBType();
        if (dbtype.equals("IBMDB2")) {
            this.sqlhandler = new DB2OrgSyncSqlHandler();
        }
        else if(dbtype.equals("MSSQLSERVER")){
            this.sqlhandler = new MSSQLOrgSqlHandler();
        }
        else if(dbtype.equals("ORACLE")){
            this.sqlhandler = new OracleOrgSyncSqlHandler();        
        }
    }

    /**
     * 从组织机构中删除一个组织，并级联删除下属组织
     *
     * @param orgUuid 要删除的组织的UUID
     * @return 操作结果信息
     * @throws SyncOrgException 同步组织异常
     */
    public String deleteOrg(String orgUuid) throws
            SyncOrgException {
        String msg = "";
        Connection con = null;
        try {
            // Every method looks up this same JNDI data source, so all its DAOs share one
            // connection and one transaction.
            con = DBConnectionLocator.getInstance().getConnection(
                    "java:comp/env/ResourceOne/DataSource");
            DAOFactory factory = new DAOFactory(con);
            OrgDAO dao = new OrgDAO();
            dao.setOrguuid(orgUuid);
            factory.setDAO(dao);
            // The current organisation is loaded first so OrgsInfoManager can turn it, with the
            // "delete" action, into the stream parsed below. A null stream leaves the list empty,
            // and the method then commits nothing.
            OrgDAO currDAO = (OrgDAO) factory.findByPrimaryKey();
            InputStream orginput = OrgsInfoManager.CreateTempData(currDAO,
                    "delete");
            List orgList = new ArrayList();
            if (orginput != null) {
                orgList = OrgsInfoManager.parseOrgInfo(orginput);
            }
            // Autocommit is disabled before the first write, so the whole cascade for every entry
            // commits or rolls back together.
            con.setAutoCommit(false);
            Iterator iter = orgList.iterator();
            while (iter.hasNext()) {
                OrgDAO orgDAO;

                OrgInfo orginfo = (OrgInfo) iter.next();
                try {
                    orgDAO = new OrgDAO();
                    orgDAO.setConnection(con);
                    
                    // 按组织层级码前缀匹配本组织及其下属组织
                    String orgLevel = new StringBuffer()
                            
                            .append(sqlhandler.getOrgLevelSql())
                            
                            .append(orginfo.getOrglevelcode()
                                    .length())
                            .append(")='")
                            .append(orginfo
                                    .getOrglevelcode().replaceAll("'", "''"))
                            .append("'").toString();
                    // The clause is the handler's fragment, the length of the level code, a
                    // closing parenthesis and the quoted code. For a code 0102 it ends in
                    // "4)='0102'". Single quotes inside the code are doubled, so the value stays
                    // one SQL literal.
                    orgDAO.setWhereClause(orgLevel);
                    factory.setDAO(orgDAO);
                    // Returns the organisation itself plus every organisation whose level code
                    // starts with its code, so children are handled in the same pass.
                    Collection orgColl = factory.find();
                    if (orgColl != null && orgColl.size() != 0) {
                        PersonOrgDAO perOrgDAO = new PersonOrgDAO();
                        perOrgDAO.setConnection(con);
                        PositionDAO posDAO = new PositionDAO();
                        posDAO.setConnection(con);
                        Iterator iorg = orgColl.iterator();
                        while (iorg.hasNext()) {
                            // The rights handler runs before any relation rows for this
                            // organisation are deleted.
                            OrgDAO orgddo = (OrgDAO) iorg.next();
                            // 处理组织代码权限
                            RightSynchronizer.beforeDeleteOrg(con,
                                    orgddo.getOrguuid());

                            //删除人员组织关系
                            perOrgDAO.setOrguuid(orgddo.getOrguuid());

                            // Person-organisation rows go through the factory, so they run on the
                            // shared connection.
                            factory.setDAO(perOrgDAO);
                            factory.batchDelete();

                            // 删除虚拟岗位
                            posDAO.setOrgUuid(orgddo.getOrguuid());
                            factory.setDAO(posDAO);
                            // Positions are read before they are deleted, because their PCodes are
                            // needed afterwards to remove person-position links.
                            Collection posColl = factory.find();
                            if (posColl != null && posColl.size() != 0) {

                                // Deletes the positions found for this organisation. The
                                // person-position rows are removed in the loop below, inside the
                                // same uncommitted transaction.
                                factory.batchDelete();

                                Iterator iposs = posColl.iterator();
                                while (iposs.hasNext()) {
                                    posDAO = (PositionDAO) iposs.next();

                                    PersonPositionDAO ppDAO = new
                                            PersonPositionDAO();
                                    ppDAO.setConnection(con);
                                    ppDAO.setPCode(posDAO.getPCode());
                                    factory.setDAO(ppDAO);

                                    factory.batchDelete();
                                }
                            }
                        }
                    }
                    // Subsystem relations are looked up by the orgUuid passed to deleteOrg, not by
                    // the current entry or the descendants matched above.
                    OrgSubSystemRelDAO ssDAO = new OrgSubSystemRelDAO();
                    factory.setDAO(ssDAO);
                    ssDAO.setOrgUuid(orgUuid);
                    Collection ssColl = factory.find();
                    if (ssColl != null && ssColl.size() != 0) {
                        Iterator iter1 = ssColl.iterator();
                        while (iter1.hasNext()) {
                            Integer sysId = ((OrgSubSystemRelDAO) iter1.next()).getSysId();
                            // Each subsystem is notified before its relation row is deleted, while
                            // the relation still exists.
                            OrgSynchronizer.getInstance(con).
                                    beforeRemoveOrgFromSubSystem(orgUuid,
                                    sysId);
                            ssDAO.setOrgUuid(orgUuid);
                            ssDAO.setSysId(sysId);
                            ssDAO.setConnection(con);
                            ssDAO.delete();
                        }
                    } else {
                        //删除简化组织
                        RoSysorgshortcutDAO rsDAO = new
                                RoSysorgshortcutDAO();
                        rsDAO.setOrguuid(orgUuid);
                        rsDAO.setConnection(con);
                        factory.setDAO(rsDAO);
                        Collection rsColl = factory.find();
                        if (rsColl != null && rsColl.size() != 0) {
                            Iterator irs = rsColl.iterator();
                            while (irs.hasNext()) {
                                rsDAO = (RoSysorgshortcutDAO) irs.next();
                                rsDAO.delete();
                            }
                        }
                    }

                    // Rows are flagged rather than removed. This is the DAO that carried the
                    // level-code filter, and it sets the flag to 1 where addOrg stores 0.
                    orgDAO.setDeltag("1"); // 设置删除标记
                    orgDAO.update(false);
                } catch (DAOException ex) {
                    // Rolls back at once and rethrows with a prefixed message. The outer catch
                    // then sees autocommit still off, rolls back again and wraps the error in
                    // SyncOrgException.
                    con.rollback();
                    String details = new StringBuffer()
                            .append(
                            "组织删除出错，错误信息：")
                            .append(ex.
                            getMessage()).toString();
                    throw new DAOException(details, ex);
                }
            }
            // Runs once, after every entry and all its descendants have been processed.
            con.commit();
        } catch (Exception ex) {
            try {
                // Autocommit is off only when the failure came after it was disabled. Failures
                // during the lookup or parsing happen earlier and have nothing to undo.
                if (con != null && !con.getAutoCommit()) {
                    con.rollback();
                }
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
            ex.printStackTrace();
            throw new SyncOrgException(ex);
        } finally {
            try {

                // The connection is closed on every path. A close failure throws a
                // SyncOrgException without a cause, and under Java rules it replaces any exception
                // already propagating.
                if (con != null) {
                    con.close();
                }

            } catch (SQLException ex1) {
                throw new SyncOrgException();
            }
        }

        return msg;
    }

    /**
     * 向组织机构中增加新的组织
     *
     * @param orgInput 组织信息对象
     * @return 操作结果信息
     * @throws SyncOrgException 同步组织异常
     */
    public String addOrg(InputStream orgInput) throws SyncOrgException {
        String msg = "";
        Connection con = null;
        try {
            // The input is parsed before the connection is taken. A null stream gives an empty
            // list, so the method commits an empty transaction.
            List orgList = new ArrayList();
            if (orgInput != null) {
                orgList = OrgsInfoManager.parseOrgInfo(orgInput);
            }
            con = DBConnectionLocator.getInstance().getConnection(
                    "java:comp/env/ResourceOne/DataSource");
            OrgDAO orgDAO;
            DAOFactory factory = new DAOFactory(con);
            // 设置添加的对象的autocommmit为否
            con.setAutoCommit(false);
            Iterator iter = orgList.iterator();
            while (iter.hasNext()) {
                OrgInfo orginfo = (OrgInfo) iter.next();
                try {
                 
                    // A fresh DAO for each entry, all bound to the same connection, so every
                    // insert belongs to one transaction.
                    orgDAO = new OrgDAO();
                    factory.setDAO(orgDAO);
                    orgDAO.setConnection(con);
                    
                    orgDAO.setCnname(orginfo.getCnname());
                    orgDAO.setEnname(orginfo.getEnname());                   
                    orgDAO.setSerialindex(orginfo.getSerialindex());
                    orgDAO.setOrguuid(orginfo.getOrguuid());
                    orgDAO.setOrglevel(orginfo.getOrglevel());
                    orgDAO.setContact(orginfo.getContact());
                    orgDAO.setOrgprop(orginfo.getOrgprop());
                    orgDAO.setOrglevelcode(orginfo.getOrglevelcode());

                    orgDAO.setMemo(orginfo.
                            getMemo());
                    orgDAO.setOrgcode(orginfo.
                            getOrgcode());
                    orgDAO.setOrggrade(orginfo.getOrggrade());
                    // New organisations start with status 0 and delete flag "0". deleteOrg later
                    // sets that flag to "1".
                    orgDAO.setStatus(new Integer(0)); //设置组织状态
                    orgDAO.setSequenceno(orginfo.getSequenceno());
                    orgDAO.setParentorguuid(orginfo.getParentorguuid());
                    orgDAO.setDeltag("0");

                    // The row is created before any subsystem sync, so the synchronizer calls
                    // below run after the insert on the same connection.
                    orgDAO.create();
                    // Subsystem sync runs only when the entry names related organisations.
                    if (orginfo.getRelationOrguuid() != null &&
                    	!orginfo.getRelationOrguuid().equals("")) { 
                        // 通过组织机构同步到别的子系统
                    	//1> 子系统的同步
                        OrgSynchronizer os = OrgSynchronizer.getInstance(con);
                        RoSysorgshortcutDAO rsDAO = new RoSysorgshortcutDAO();
                        // sysids and relation uuids are parallel comma lists paired by index, so
                        // "3,5" with "a,b" yields (a,3) then (b,5). Fewer relation ids than system
                        // ids raises ArrayIndexOutOfBoundsException, and a non-numeric id raises
                        // NumberFormatException. The outer catch rolls back either one.
                        String[] sysIds = StringUtil.split(orginfo.getSysids(),",");
                        String[] relationids = StringUtil.split(orginfo.getRelationOrguuid(),",");
                        if (sysIds.length != 0)
                        {
                        	for (int x = 0; x < sysIds.length; x++)
                            {
                                os.beforeRemoveOrgFromSubSystem(relationids[x],
                                        new Integer(sysIds[x])); // 彻底删除原来的数据
                                os.afterAddOrgToSubSystem(relationids[x],
                                        new Integer(sysIds[x])); // 同步导入的组织
                            }
                         }
                    }
                } catch (DAOException ex) {
                    // Same pattern as in deleteOrg: roll back, then rethrow a DAOException with a
                    // prefixed message for the outer catch to wrap.
                    con.rollback();
                    String details = new StringBuffer()
                            .append(
                                    "组织插入出错，错误信息：")
                            .append(ex.getMessage()).
                            toString();
                    throw new DAOException(details, ex);
                }
            } // 循环结束
            con.commit();
        } catch (Exception ex) {
            try {
                // If the rollback itself fails, a SyncOrgException without a cause is thrown and
                // the original error is not wrapped.
                if (con != null && !con.getAutoCommit()) {
                    con.rollback();
                }
            } catch (SQLException ex1) {
                throw new SyncOrgException();
            }
            ex.printStackTrace();
            throw new SyncOrgException(ex);
        } finally {
            try {
                // Any uncommitted work is rolled back here as well, and autocommit is switched
                // back on before closing. After a successful commit, this rollback has nothing
                // pending.
                if (con != null && !con.isClosed()) {
                    if (!con.getAutoCommit()) {
                        con.rollback();
                        con.setAutoCommit(true);
                    }
                    con.close();
                }
            } catch (SQLException ex1) {
                throw new SyncOrgException();
            }
        }

        return msg;
    }

    /**
     * 修改组织机构中的某个组织
     *
     * @param orgInput 组织信息对象
     * @return 操作结果信息
     * @throws SyncOrgException 同步组织异常
     */
    public String updateOrg(InputStream orgInput) throws SyncOrgException {
        String msg = "";
        Connection con = null;
        try {
            // Same parse-first order as addOrg. A null input gives an empty list and an empty
            // commit.
            List orgList = new ArrayList();
            if (orgInput != null) {
                orgList = OrgsInfoManager.parseOrgInfo(orgInput);
            }
            con = DBConnectionLocator.getInstance().getConnection(
                    "java:comp/env/ResourceOne/DataSource");

            //设置添加的对象的autocommmit为否
            DAOFactory factory = new DAOFactory(con);
            con.setAutoCommit(false);
            Iterator iter = orgList.iterator();
            while (iter.hasNext()) {
                OrgInfo orginfo = (OrgInfo) iter.next();

                try {
                    OrgDAO orgModelDao = new OrgDAO();
                    orgModelDao.setConnection(con); //以下的部份设置与整个过程的事务相关

                    // The key is set only when the entry carries a non-empty uuid. Otherwise the
                    // DAO keeps whatever key it defaults to.
                    if (orginfo.getOrguuid() != null &&
                            !orginfo.getOrguuid().equals("")) {
                        orgModelDao.setOrguuid(orginfo.getOrguuid());
                    }
                    // Level, level code, status and delete flag are not copied from the entry
                    // here.
                    orgModelDao.setCnname(orginfo.getCnname());
                    orgModelDao.setEnname(orginfo.getEnname());
                    orgModelDao.setOrgcode(orginfo.getOrgcode());
                    orgModelDao.setSerialindex(orginfo.getSerialindex());

                    orgModelDao.setContact(orginfo.getContact());
                    orgModelDao.setMemo(orginfo.getMemo());
                    orgModelDao.setOrgprop(orginfo.getOrgprop());
                    orgModelDao.setSequenceno(orginfo.getSequenceno());
                    orgModelDao.setParentorguuid(orginfo.getParentorguuid());
                    orgModelDao.setOrggrade(orginfo.getOrggrade());

                    // deleteOrg calls update(false) and this method calls update(true). Both run
                    // on the shared connection, so nothing is visible to others until the commit
                    // below.
                    orgModelDao.update(true);
                } catch (DAOException ex) {
                    con.rollback();
                    String details = new StringBuffer()
                            .append(
                                    "组织修改出错，错误信息：")
                            .append(ex.getMessage()).
                            toString();
                    throw new DAOException(details, ex);
                }
            }

            con.commit();
        } catch (Exception ex) {
            // A DAOException from an entry has already been rolled back by the inner catch. Any
            // other exception is only logged and wrapped here, with no explicit rollback before
            // the connection is closed.
            ex.printStackTrace();
            throw new SyncOrgException(ex);
        } finally {
            try {

                // Unlike addOrg, autocommit is not switched back on before the connection is
                // closed.
                if (con != null) {
                    con.close();
                }

            } catch (SQLException ex1) {
                throw new SyncOrgException();
            }
        }

        return msg;
    }

}
