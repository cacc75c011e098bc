/*
 * Mirrors pushed person records into a directory service and into the person, account,
 * organization-link and position-grade tables on a caller-supplied JDBC connection, with separate
 * delete, add and update operations. Each operation parses the stream into PersonInfo records and
 * handles them one at a time. For each record it changes the directory first, then writes the
 * database inside a transaction that is committed for that record alone. When the database step
 * fails, the transaction is rolled back and the directory change is undone by recreating, deleting
 * or rewriting the entry. A successful call returns an empty string; any failure ends the call
 * with a SyncPersonException.
 */
package com.bralalio.resourceone.user.synchronization;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.util.UnixPwdCrypt;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.org.handler.OrgADRefHandler;
import com.bralalio.resourceone.positiongrade.dao.PersonPGDAO;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.dao.PersonOrgDAO;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no fields. Each method creates its own DAOs, handler and directory objects, so the only
 * state carried from one record to the next is the caller's Connection.
 */
public class SyncAllPerson
        implements SyncPersonInterface
{
    public SyncAllPerson()
    {
    }

    /**
     * 同步删除人员信息
     * @param inputStream InputStream 用户信息流
     * @param connection Connection 数据连接
     * @exception SyncPersonException 异常出错
     * @return String 返回提示信息
     */
    public String deletePerson(InputStream inputStream, Connection connection) throws
            SyncPersonException
    {
        // Set only in a failure path, just before an exception is thrown. A successful call
        // therefore always returns the empty string.
        String returnInfo = "";

        try
        {
            List personsInfo = new ArrayList(); //解析得到的用户信息列表
            // A null stream leaves the list empty, so the loop never runs and neither the
            // directory nor the database is touched.
            if (inputStream != null)
            {
                //解析PUSH来的用户信息
                personsInfo = PersonsInfoManager.parsePersonInfo(inputStream);
            }

            //取得数据操作对象
            DAOFactory factory;

            factory = new DAOFactory(connection);
            //作用：如同Null,防止空指针异常
            Iterator iter = personsInfo.iterator();
            //保存默认LDAPAdapter
            DirectoryManager directoryManager = DirectoryManager.getInstance();

            // Recomputed for each record from the person's current parent location. It is passed
            // with the trimmed UUID to findPersonByUuid to locate the existing entry.
            String startDn = "";
            //保存PersonUUID和OrgUUID的对应关系
            OrgADRefHandler orgADRefHandler = new OrgADRefHandler();
            // Each record is handled end to end, directory first and then database, before the
            // next one starts. A failure stops the loop, and records already committed stay
            // committed.
            while (iter.hasNext())
            {
                // Holds the entry as it was before deletion. It is the only copy available to
                // recreate the entry if the database step fails.
                DirectoryPerson ldapPerson_saved = null; //定义一个保存,修改前的人员对象,备份到原来信息
                PersonInfo personinfo = (PersonInfo) iter.next();
                //查找personuuid当前状态的对应的startDn
                startDn = orgADRefHandler.findParentDNByPersonUuid(personinfo.
                        getPersonUUID().trim(), connection);
                //更具UUID和StartDn找到该 人员的LDAP对象
                ldapPerson_saved = directoryManager.findPersonByUuid(personinfo.getPersonUUID().trim(),
                        startDn);

                //假如找到,进行删除
                if (ldapPerson_saved != null && ldapPerson_saved.getDN() != null)
                {
                    // Only the DN is copied into the object handed to deletePerson. If no entry
                    // was found, or it has no DN, the directory is left alone but the database
                    // step below still runs.
                    DirectoryPerson ldapPersonToDelete = new DirectoryPerson();
                    ldapPersonToDelete.setDN(ldapPerson_saved.getDN());
                    directoryManager.deletePerson(ldapPersonToDelete);
                }
                // Auto-commit is switched off for each record and never switched back on. Each
                // record therefore gets its own commit, and the caller's connection is left in
                // manual-commit mode after the call.
                try
                {
                    //设定jdbc事务处理模式,同数据库一起真正同步
                    connection.setAutoCommit(false);
                    //在操作人员之前,作人员访问设置的调整
                    RightSynchronizer.beforeDeletePerson(connection,
                                                         personinfo.getPersonUUID());

                    // The account row is updated rather than removed: it is keyed by person UUID
                    // and takes the pushed deltag and flag. The rights hook above runs first on
                    // the same connection before the commit, so a DAOException from either leads
                    // to the same rollback.
                    PersonAccountDAO personAccountDAO = new PersonAccountDAO();
                    factory.setDAO(personAccountDAO);
                    personAccountDAO.setConnection(connection);
                    personAccountDAO.setPersonuuid(personinfo.getPersonUUID());
                    personAccountDAO.setDeltag(personinfo.getDeltag());
                    personAccountDAO.setFlag(personinfo.getFlag());
                    personAccountDAO.update(true);

                    //事务数据同步到数据库
                    connection.commit();
                }
                catch (DAOException e)
                {
                    //数据库同步失败回滚
                    connection.rollback();
                    //逻辑上再把LDAP数据库的对象写回
                    if (ldapPerson_saved != null)
                    {
                        // Recreates the entry at its former DN from the copy taken before
                        // deletion.
                        directoryManager.createPerson(ldapPerson_saved,
                                ldapPerson_saved.getDN());
                    }

                    //组织错误信息
                    returnInfo = new StringBuffer().append("人员删除出错，错误信息：").
                            append(e.getMessage()).toString();
                    // Only a DAOException reaches this rollback-and-restore path; other exception
                    // types go straight to the outer handler. Rethrowing ends the loop, so later
                    // records are not processed.
                    throw new DAOException(returnInfo, e);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Every failure, including the wrapped DAOException, reaches the caller as a
            // SyncPersonException carrying the message. No rollback is attempted at this level.
            throw new SyncPersonException(e.getMessage());
        }

        return returnInfo;
    }

    /**
     * 同步新增人员信息
     * @param inputStream InputStream
     * @param connection Connection
     * @exception SyncPersonException
     * @return String
     */
    public String addPerson(InputStream inputStream, Connection connection) throws
            SyncPersonException
    {
        String returnInfo = "";
        // Reset for every record before use, so a DN built for one record never carries over to
        // the next.
        String dn = "";

        try
        {
            List personsInfo = new ArrayList(); //解析得到的用户信息列表
            if (inputStream != null)
            {
                //解析PUSH来的用户信息
                personsInfo = PersonsInfoManager.parsePersonInfo(inputStream);
            }

            //取得数据操作对象
            DAOFactory factory;
            factory = new DAOFactory(connection);
            //作用：如同Null,防止空指针异常
            Iterator iter = personsInfo.iterator();
            //保存默认LDAPAdapter
            DirectoryManager directoryManager = DirectoryManager.getInstance();
            while (iter.hasNext())
            {
                // A complete directory entry is built for every record from the pushed fields.
                DirectoryPerson ldapPerson_new = new DirectoryPerson(); //定义一个保存,修改后的人员对象,备份到原来信息
                PersonInfo personinfo = (PersonInfo) iter.next();
                //设置LDAP的对象
                //用户状态位
                if (personinfo.getDeltag().equals("1"))
                {
                    // A deltag of "1" creates the entry disabled; any other value enables it.
                    // getDeltag() is dereferenced without a null check, so each record must carry
                    // a deltag.
                    ldapPerson_new.setEnabled(false);
                }
                else
                {
                    ldapPerson_new.setEnabled(true);
                }
                ldapPerson_new.setEname(personinfo.getEnName());
                // The expiry time is set to the moment the entry is built.
                ldapPerson_new.setExpiretime(new Timestamp(System.currentTimeMillis()));
                ldapPerson_new.setMailaddress(personinfo.getEmail1());
                ldapPerson_new.setName(personinfo.getCnName());
                ldapPerson_new.setOrgUuid(personinfo.getOrgUUID());
                ldapPerson_new.setPassword(personinfo.getPassword());
                ldapPerson_new.setPosition(personinfo.getPosition());
                ldapPerson_new.setSex(personinfo.getSex());
                ldapPerson_new.setSysAccount(personinfo.getUserId());
                ldapPerson_new.setTelephone(personinfo.getOfficeTel());
                // Both the system account and the uid come from the pushed user id, which also
                // becomes the cn of the DN composed below.
                ldapPerson_new.setUid(personinfo.getUserId());
                ldapPerson_new.setUidnumber(new Integer(1));
                ldapPerson_new.setUuid(personinfo.getPersonUUID());
                //设置OUUUID
                ldapPerson_new.setOrgUuid(personinfo.getOrgUUID()); 
                //设置人员编号
                ldapPerson_new.setCode(personinfo.getPersonCode());

                // The target location is looked up from the pushed organization UUID.
                OrgADRefHandler orgADRefHandler = new OrgADRefHandler();
                String startDn = orgADRefHandler.
                        findDNByOrguuid(personinfo.getOrgUUID(), connection);
                dn = "";
                //组织生成要保存到的DN
                if (startDn != null && !startDn.equals(""))
                {
                    // For user id jdoe and an organization location ou=Sales,o=Corp, the DN
                    // becomes cn=jdoe,ou=Sales,o=Corp. When no location is found, dn stays empty
                    // and placement is left to createPerson. The DN it returns is then used to
                    // read the stored entry back.
                    dn = new StringBuffer().append("cn=").append(ldapPerson_new.
                            getSysAccount()).append(",").append(startDn).
                            toString();
                }
                //LDAPAdapter生成LDAP同步对象
                String dnNew = directoryManager.createPerson(ldapPerson_new, dn);
                //更具dn的值取得LDAP对象
                DirectoryPerson ldapPerson_saved = directoryManager.
                        findPersonByDN(dnNew);

                // The directory entry already exists at this point, so any failure below must undo
                // it. For that reason this try catches every Exception, not only DAOException.
                try
                {
                    //设定jdbc事务处理模式,同数据库一起真正同步
                    connection.setAutoCommit(false);
                    //增加用户帐号表内容
                    PersonAccountDAO personAccountDAO = new PersonAccountDAO();
                    personAccountDAO.setConnection(connection);
                    personAccountDAO.setFlag(personinfo.getFlag());
                    personAccountDAO.setPersonuuid(personinfo.getPersonUUID());
                    // The account table stores the UnixPwdCrypt result, while the directory entry
                    // above was given the pushed password as received.
                    personAccountDAO.setPassword(UnixPwdCrypt.crypt(personinfo.getPassword()));
                    personAccountDAO.setUserid(personinfo.getUserId());
                    personAccountDAO.setAccountstat(new Integer(0));
                    personAccountDAO.setLoginfailnum(new Integer(0));
                    personAccountDAO.setLastloginip("0.0.0.0");
                    personAccountDAO.setLastlogindate(new Timestamp(System.
                            currentTimeMillis()));
                    personAccountDAO.setTtlflag(personinfo.getTtlFlag());
                    personAccountDAO.setAccountttl(personinfo.getAccountTTL());
                    personAccountDAO.setCreatetime(new Timestamp(System.
                            currentTimeMillis()));
                    personAccountDAO.setPassquestion("password");
                    personAccountDAO.setPassanswer("pass");
                    // Always "0" here, whatever pushed deltag decided the directory entry's
                    // enabled state.
                    personAccountDAO.setDeltag("0"); //in default, user is usable

                    // The account row is inserted before the person row within the same
                    // transaction, so a later failure removes both on rollback.
                    personAccountDAO.create();

                    //增加人员基础信息
                    PersonDAO personDAO = new PersonDAO();
                    personDAO.setConnection(connection);
                    factory.setDAO(personDAO);
                    personDAO.setCardcode(personinfo.getCardCode());
                    personDAO.setCityid(personinfo.getCityID());
                    personDAO.setCnname(personinfo.getCnName());
                    personDAO.setConnectaddr(personinfo.getConnectAddr());
                    personDAO.setCountry(personinfo.getCountry());
                    personDAO.setDegreecode(personinfo.getDegreeCode());
                    personDAO.setEducode(personinfo.getEduCode());
                    personDAO.setEmail1(personinfo.getEmail1());
                    personDAO.setEmail2(personinfo.getEmail2());
                    personDAO.setEnname(personinfo.getEnName());
                    personDAO.setFirstname(personinfo.getFirstName());
                    personDAO.setHomefax(personinfo.getHomeFax());
                    personDAO.setHometel(personinfo.getHomeTel());
                    personDAO.setIdnum(personinfo.getIdNum());
                    personDAO.setLastname(personinfo.getLastName());
                    personDAO.setMarrycode(personinfo.getMarryCode());
                    personDAO.setMobile(personinfo.getMobile());
                    personDAO.setOfficefax(personinfo.getOfficeFax());
                    personDAO.setOfficetel(personinfo.getOfficeTel());
                    personDAO.setOtherinfo(personinfo.getOtherInfo());
                    personDAO.setPager(personinfo.getPager());
                    personDAO.setPcode(personinfo.getPCode());
                    personDAO.setPersonuuid(personinfo.getPersonUUID());
                    personDAO.setProvinceid(personinfo.getProvinceID());
                    personDAO.setSequenceno(personinfo.getSequenceNo());
                    // Sex is parsed as an integer. A null or non-numeric value throws
                    // NumberFormatException, which the catch below handles like any database
                    // failure: it rolls back and deletes the new directory entry.
                    personDAO.setSex(new Integer(personinfo.getSex()));
                    personDAO.setZip(personinfo.getZip());
                    
                    personDAO.setPersoncode(personinfo.getPersonCode());
                    
                    personDAO.setJob(personinfo.getJob());
                    personDAO.setAliasname(personinfo.getAliasname());
                    //签名图片暂时不处理
                    byte[] tmp = new byte[0];
                    // The signature column is written from a zero-length stream.
                    personDAO.setSignature(new ByteArrayInputStream(tmp));

                    personDAO.create();

                    //增加人员和机构之间的隶属关系信息
                    if (personinfo.getOrgUUID() != null && !personinfo.getOrgUUID().equals("") && !personinfo.getOrgUUID().equals("null") && !personinfo.getOrgUUID().equals(OrgConstants.TopUUID))
                    {
                        // The membership row is written only for a real organization. A null,
                        // empty or literal "null" org UUID, or the top-level UUID from
                        // OrgConstants, skips it. The link is stored with isBelong "1".
                        PersonOrgDAO personOrgDAO = new PersonOrgDAO();
                        personOrgDAO.setConnection(connection);
                        personOrgDAO.setOrguuid(personinfo.getOrgUUID());
                        personOrgDAO.setIsBelong("1");
                        personOrgDAO.setPersonuuid(personinfo.getPersonUUID());
                        personOrgDAO.create();
                    }

                    // An empty pgId skips position-grade handling. The value is dereferenced
                    // without a null check and is otherwise parsed with new Integer, so it must be
                    // non-null and, when present, numeric.
                    if (!personinfo.getPgId().equals(""))
                    {
                        //与岗位级别有关联的处理
                        PersonPGDAO pgdao = new PersonPGDAO();
                        pgdao.setConnection(connection);
                        pgdao.setPgId(new Integer(personinfo.getPgId()));
                        pgdao.setPersonUuid(personinfo.getPersonUUID());
                        pgdao.setCteatetime(new Timestamp(System.
                                currentTimeMillis()));
                        pgdao.create();

                        // The rights hook runs after the link row is inserted, on the same
                        // connection and before the commit. An exception from it rolls back every
                        // row written above.
                        RightSynchronizer.afterAddPersonToPositionGrade(
                                connection, personinfo.getPersonUUID(),
                                new Integer(personinfo.getPgId()));
                    }

                    //事务数据同步到数据库
                    connection.commit();
                }
                catch (Exception e)
                {
                    //数据库同步失败回滚
                    connection.rollback();
                    //逻辑上撤销LDAP中新建的对象
                    directoryManager.deletePerson(ldapPerson_saved);
                    //组织错误信息
                    returnInfo = new StringBuffer().append(
                            "数据库插入出错，错误信息:").
                            append(e.getMessage()).toString();
                    // Wrapping and rethrowing stops the loop, and the outer handler turns this
                    // into a SyncPersonException. Records committed earlier keep their rows and
                    // directory entries.
                    throw new DAOException(returnInfo, e);
                }
            }
        }
        catch (Exception e)
        {
            try
            {
                // Rolls back only if a transaction was opened. For a failure before the first
                // setAutoCommit(false), such as in creating the directory entry, auto-commit is
                // still on and the rollback is skipped. A SQLException here replaces the original
                // error with a SyncPersonException that has no message.
                if (!connection.getAutoCommit())
                {
                    connection.rollback();
                }
            }
            catch (SQLException ex)
            {
                throw new SyncPersonException();
            }
            e.printStackTrace();
            // Otherwise the caller receives the original error message.
            throw new SyncPersonException(e.getMessage());
        }
        return returnInfo;
    }

    /**
     * 同步更新人员信息
     * @param inputStream InputStream
     * @param connection Connection
     * @exception SyncPersonException
     * @return String
     */
    public String updatePerson(InputStream inputStream, Connection connection) throws
            SyncPersonException
    {
        String returnInfo = "";
        String dn = "";

        try
        {
            List personsInfo = new ArrayList(); //解析得到的用户信息列表
            if (inputStream != null)
            {
                //解析PUSH来的用户信息
                personsInfo = PersonsInfoManager.parsePersonInfo(inputStream);
            }

            //取得数据操作对象
            DAOFactory factory;
            factory = new DAOFactory(connection);
            //作用：如同Null,防止空指针异常
            Iterator iter = personsInfo.iterator();
            //保存默认LDAPAdapter
            DirectoryManager directoryManager = DirectoryManager.getInstance();
            String startDn = "";
            //保存PersonUUID和OrgUUID的对应关系
            OrgADRefHandler orgADRefHandler = new OrgADRefHandler();
            while (iter.hasNext())
            {
                // Holds the entry as read before any change and serves as the restore copy if the
                // database step fails. In the create branch it is replaced by the entry read back
                // after creation.
                DirectoryPerson ldapPerson_saved = null; //定义一个保存,修改前的人员对象,备份到原来信息
                DirectoryPerson ldapPerson_new = null; //定义一个保存,修改后的人员对象,备份到原来信息

                PersonInfo personinfo = (PersonInfo) iter.next();
                //在更新之前查找personuuid是否已经存在
                //查找personuuid当前状态的对应的startDn
                startDn = orgADRefHandler.findParentDNByPersonUuid(personinfo.
                        getPersonUUID().trim(), connection);
                //更具UUID和StartDn找到该 人员的LDAP对象
                ldapPerson_saved = directoryManager.findPersonByUuid(personinfo.getPersonUUID().trim(),
                        startDn);

                //设置LDAP的对象
                if (ldapPerson_saved != null && ldapPerson_saved.getDN() != null && !ldapPerson_saved.getDN().equals(""))
                {
                    // The entry exists, so a partial update is built. The enabled state always
                    // follows deltag. Every other attribute is copied only when the pushed value
                    // is non-null and non-empty, and is otherwise left unset on the update object.
                    ldapPerson_new = new DirectoryPerson();

                    //用户状态位
                    if (personinfo.getDeltag().equals("1"))
                    {
                        ldapPerson_new.setEnabled(false);
                    }
                    else
                    {
                        ldapPerson_new.setEnabled(true);
                    }

                    if (personinfo.getEnName() != null && !personinfo.getEnName().equals(""))
                    {
                        ldapPerson_new.setEname(personinfo.getEnName());
                    }
                    if (personinfo.getEmail1() != null && !personinfo.getEmail1().equals(""))
                    {
                        ldapPerson_new.setMailaddress(personinfo.getEmail1());
                    }
                    if (personinfo.getCnName() != null && !personinfo.getCnName().equals(""))
                    {
                        ldapPerson_new.setName(personinfo.getCnName());
                    }
                    if (personinfo.getOrgUUID() != null && !personinfo.getOrgUUID().equals(""))
                    {
                        ldapPerson_new.setOrgUuid(personinfo.getOrgUUID());
                    }
                    if (personinfo.getPassword() != null && !personinfo.getPassword().equals(""))
                    {
                        ldapPerson_new.setPassword(personinfo.getPassword());
                    }
                    if (personinfo.getPosition() != null && !personinfo.getPosition().equals(""))
                    {
                        ldapPerson_new.setPosition(personinfo.getPosition());
                    }
                    if (personinfo.getSex() != null && !personinfo.getSex().equals(""))
                    {
                        ldapPerson_new.setSex(personinfo.getSex());
                    }
                    if (personinfo.getUserId() != null && !personinfo.getUserId().equals(""))
                    {
                        ldapPerson_new.setSysAccount(personinfo.getUserId());
                    }
                    if (personinfo.getOfficeTel() != null && !personinfo.getOfficeTel().equals(""))
                    {
                        ldapPerson_new.setTelephone(personinfo.getOfficeTel());
                    }
                    if (personinfo.getUserId() != null && !personinfo.getUserId().equals(""))
                    {
                        ldapPerson_new.setUid(personinfo.getUserId());
                    }
                    if (personinfo.getPersonCode() != null && !personinfo.getPersonCode().equals(""))
                    {
                        ldapPerson_new.setCode(personinfo.getPersonCode());
                    }

                    ldapPerson_new.setUuid(personinfo.getPersonUUID());
                    // The system account is taken from the existing entry, overriding the user id
                    // copied above, so an update never changes the account name. The update also
                    // targets the existing DN.
                    ldapPerson_new.setSysAccount(ldapPerson_saved.getSysAccount());
                    ldapPerson_new.setDN(ldapPerson_saved.getDN());

                    directoryManager.updatePerson(ldapPerson_new);
                }
                else
                {
                    // No entry was found, so a full entry is built the same way as in addPerson
                    // and then created.
                    ldapPerson_new = new DirectoryPerson();

                    //用户状态位
                    if (personinfo.getDeltag().equals("1"))
                    {
                        ldapPerson_new.setEnabled(false);
                    }
                    else
                    {
                        ldapPerson_new.setEnabled(true);
                    }
                    ldapPerson_new.setEname(personinfo.getEnName());
                    ldapPerson_new.setExpiretime(new Timestamp(System.
                            currentTimeMillis()));
                    ldapPerson_new.setMailaddress(personinfo.getEmail1());
                    ldapPerson_new.setName(personinfo.getCnName());
                    ldapPerson_new.setOrgUuid(personinfo.getOrgUUID());
                    ldapPerson_new.setPassword(personinfo.getPassword());
                    ldapPerson_new.setPosition(personinfo.getPosition());
                    ldapPerson_new.setSex(personinfo.getSex());
                    ldapPerson_new.setSysAccount(personinfo.getUserId());
                    ldapPerson_new.setTelephone(personinfo.getOfficeTel());
                    ldapPerson_new.setUid(personinfo.getUserId());
                    ldapPerson_new.setUidnumber(new Integer(1));
                    ldapPerson_new.setUuid(personinfo.getPersonUUID());
                    //设置OUUUID
                    ldapPerson_new.setOrgUuid(personinfo.getOrgUUID());
                    //设置人员编号
                    ldapPerson_new.setCode(personinfo.getPersonCode());

                    //组织生成要保存到的DN
                    dn = "";
                    // Unlike addPerson, the lookup here uses the person's current parent rather
                    // than the pushed org UUID, and "Users" is treated like an empty result. For
                    // example, startDn ou=Sales,o=Corp with user id jdoe gives
                    // cn=jdoe,ou=Sales,o=Corp, while "Users" or "" passes an empty dn to
                    // createPerson.
                    if (!startDn.equals("") && !startDn.equals("Users"))
                    {
                        dn = new StringBuffer().append("cn=").append(ldapPerson_new.
                                getSysAccount()).append(",").append(startDn).
                                toString();
                    }

                    //LDAPAdapter生成LDAP同步对象
                    String dnNew = directoryManager.createPerson(ldapPerson_new,
                            dn);
                    //更具dn的值取得LDAP对象
                    ldapPerson_saved = directoryManager.findPersonByDN(dnNew);
                }

                try
                {
                    // From here on, every step for this record runs in one transaction.
                    connection.setAutoCommit(false);
                    //更新人员基础信息
                    PersonDAO personDAO = new PersonDAO();
                    personDAO.setConnection(connection);
                    factory.setDAO(personDAO);
                    // Unlike the directory update, every column is set from the record, including
                    // empty values, and no signature is set. Sex is parsed as in addPerson. A
                    // NumberFormatException from that parse is not a DAOException, so it skips the
                    // rollback and directory restore below and goes to the outer handler.
                    personDAO.setCardcode(personinfo.getCardCode());
                    personDAO.setCityid(personinfo.getCityID());
                    personDAO.setCnname(personinfo.getCnName());
                    personDAO.setConnectaddr(personinfo.getConnectAddr());
                    personDAO.setCountry(personinfo.getCountry());
                    personDAO.setDegreecode(personinfo.getDegreeCode());
                    personDAO.setEducode(personinfo.getEduCode());
                    personDAO.setEmail1(personinfo.getEmail1());
                    personDAO.setEmail2(personinfo.getEmail2());
                    personDAO.setEnname(personinfo.getEnName());
                    personDAO.setFirstname(personinfo.getFirstName());
                    personDAO.setHomefax(personinfo.getHomeFax());
                    personDAO.setHometel(personinfo.getHomeTel());
                    personDAO.setIdnum(personinfo.getIdNum());
                    personDAO.setLastname(personinfo.getLastName());
                    personDAO.setMarrycode(personinfo.getMarryCode());
                    personDAO.setMobile(personinfo.getMobile());
                    personDAO.setOfficefax(personinfo.getOfficeFax());
                    personDAO.setOfficetel(personinfo.getOfficeTel());
                    personDAO.setOtherinfo(personinfo.getOtherInfo());
                    personDAO.setPager(personinfo.getPager());
                    personDAO.setPcode(personinfo.getPCode());
                    personDAO.setPersonuuid(personinfo.getPersonUUID());
                    personDAO.setProvinceid(personinfo.getProvinceID());
                    personDAO.setSequenceno(personinfo.getSequenceNo());
                    personDAO.setSex(new Integer(personinfo.getSex()));
                    personDAO.setZip(personinfo.getZip());
                    
                    personDAO.setPersoncode(personinfo.getPersonCode());
                    
                    personDAO.setJob(personinfo.getJob());
                    personDAO.setAliasname(personinfo.getAliasname());
                    //签名图片暂时不处理

                    personDAO.update(true);

                    //更新用户帐号表内容
                    PersonAccountDAO personAccountDAO = new PersonAccountDAO();
                    // Only the flag is set on the account row, keyed by person UUID. A pushed
                    // password reaches the directory entry above but is not set on this DAO.
                    personAccountDAO.setConnection(connection);
                    personAccountDAO.setFlag(personinfo.getFlag());
                    personAccountDAO.setPersonuuid(personinfo.getPersonUUID());

                    personAccountDAO.update(true);

                    // Turns any failure in the position-grade and rights steps, including the
                    // commit itself, into a DAOException. The outer catch then performs the
                    // rollback and directory restore.
                    try
                    {
                        //PG关联的处理
                        PersonPGDAO pgdao = new PersonPGDAO();
                        pgdao.setConnection(connection);
                        // The rights hook runs before the old grade link is removed. The factory
                        // then runs a batch delete driven by pgdao, which at this point holds the
                        // person UUID and the old grade id.
                        if (personinfo.getOldPgId() != null && !personinfo.getOldPgId().equals(""))
                        {
                            //设置访问权限
                            //与岗位级别有关联的处理
                            RightSynchronizer.beforeRemovePersonFromPositionGrade(
                                    connection, personinfo.getPersonUUID(), personinfo.getOldPgId());
                            pgdao.setPersonUuid(personinfo.getPersonUUID());
                            pgdao.setPgId(new Integer(personinfo.getOldPgId()));
                            factory.setDAO(pgdao);
                            factory.batchDelete();
                        }
                        // The same pgdao is reused, so its person UUID and grade id are
                        // overwritten before the insert. For example, oldPgId "3" and pgId "5"
                        // delete the link to 3, insert a link to 5 and notify the rights hook for
                        // 5. getPgId() must be non-null, and an empty value skips the new link.
                        if (!personinfo.getPgId().equals(""))
                        {
                            pgdao.setPersonUuid(personinfo.getPersonUUID());
                            pgdao.setPgId(new Integer(personinfo.getPgId()));
                            pgdao.setCteatetime(new Timestamp(System.
                                    currentTimeMillis()));
                            pgdao.create();

                            // Both grade branches are optional, but the final rights adjustment
                            // and the commit run for every record that reaches this point.
                            RightSynchronizer.afterAddPersonToPositionGrade(
                                    connection,
                                    personinfo.getPersonUUID(),
                                    new Integer(personinfo.getPgId()));
                        }                        
                        //最终权限的调整同步
                        RightSynchronizer.doFinalRightWork(connection);  
                        //事务数据同步到数据库
                        connection.commit();
                    }
                    catch (Exception ex)
                    {
                        // The failure is printed to standard output as well as to the stack trace
                        // before it is wrapped.
                        ex.printStackTrace();
                        System.out.println("updatePerson rightsync :" +
                                           ex.toString());
                        throw new DAOException("updatePerson rightsync :" +
                                               ex.toString(), ex);
                    }
                }
                catch (DAOException e)
                {
                    // Rolls back this record's rows, then restores the directory. If
                    // ldapPerson_saved holds an entry with a DN, it is written back with
                    // updatePerson; otherwise ldapPerson_new is deleted. In the create branch,
                    // ldapPerson_saved already holds the new entry read back by its DN.
                    connection.rollback();

                    //逻辑上再把LDAP数据库的对象写回
                    if (ldapPerson_saved != null && ldapPerson_saved.getDN() != null && !ldapPerson_saved.getDN().equals(""))
                    {
                        directoryManager.updatePerson(ldapPerson_saved);
                    }
                    else
                    {
                        directoryManager.deletePerson(ldapPerson_new);
                    }

                    //组织错误信息
                    returnInfo = new StringBuffer().append(
                            "数据更新出错，错误信息:").append(e.getMessage()).
                            toString();
                    // Rethrowing stops the loop; records processed earlier remain committed.
                    throw new DAOException(returnInfo, e);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The caller receives a SyncPersonException with no message, and the cause is only
            // printed. No rollback is attempted at this level.
            throw new SyncPersonException();
        }
        // Reached only when every record succeeded, so the value here is the empty string.
        return returnInfo;
    }
}
