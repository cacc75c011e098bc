/*
 * Writes person records parsed from an XML stream into the database, with one method each to add,
 * update and delete. Each method parses the stream with PersonsInfoManager and takes its own
 * connection from the ResourceOne data source. It turns auto-commit off, writes every record and
 * commits once at the end. Any failure rolls back the whole batch and is rethrown as a
 * SyncPersonException carrying the failure's message. Rights bookkeeping runs through
 * RightSynchronizer hooks on that same connection, so it commits or rolls back together with the
 * DAO writes.
 */
package com.bralalio.resourceone.user.synchronization;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.util.UnixPwdCrypt;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.positiongrade.dao.PersonPGDAO;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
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
 * Database-backed implementation of SyncPersonInterface; on success each method returns the empty
 * string held in sxml, which is never reassigned.
 */
public class SyncDBPerson implements SyncPersonInterface {

    /**
     * Deletion is done by writing the record's deltag and flag onto the person's account row with
     * update(true), after the rights hook for that person has run.
     */
    public String deletePerson(InputStream PersonInfos, Connection conn) throws SyncPersonException {
        List personinfo = new ArrayList();
        String sxml = "";
        Connection connLocal = null;
        try {
            // A null stream leaves the list empty, so the loop is skipped, an empty transaction is
            // committed and "" is returned.
            if (PersonInfos != null) {
                personinfo = PersonsInfoManager.parsePersonInfo(PersonInfos);
            }
            connLocal = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
            // With auto-commit off, all records form one transaction, so a failure on the third of
            // five records also undoes the first two.
            connLocal.setAutoCommit(false);
            DAOFactory df = new DAOFactory(connLocal);
            for (Iterator it = personinfo.iterator(); it.hasNext(); ) {
                try {
                    PersonInfo personInfoObject = (PersonInfo) it.next();
                    // The hook runs before the account update and on connLocal, so its work is
                    // undone by the same rollback if the update fails.
                    RightSynchronizer.beforeDeletePerson(connLocal, personInfoObject.getPersonUUID());
                    PersonAccountDAO accountDelete = new PersonAccountDAO();
                    df.setDAO(accountDelete);
                    accountDelete.setConnection(connLocal);
                    accountDelete.setPersonuuid(personInfoObject.getPersonUUID());
                    accountDelete.setDeltag(personInfoObject.getDeltag());
                    accountDelete.setFlag(personInfoObject.getFlag());
                    accountDelete.update(true);
                } catch (DAOException dae) {
                    // This rollback happens here, and the outer catch rolls back again because
                    // auto-commit is still false. The rethrown DAOException prefixes the message
                    // with "Person deletion error, error message:".
                    connLocal.rollback();
                    String errorMessage = "人员删除出错，错误信息：" + dae.getMessage();
                    throw new DAOException(errorMessage, dae);
                }
            }
            connLocal.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                // If the rollback itself throws, a SyncPersonException with no message is thrown
                // and ex's message is not carried.
                if (connLocal != null && !connLocal.getAutoCommit()) {
                    connLocal.rollback();
                }
            } catch (SQLException ex1) {
                throw new SyncPersonException();
            }
            throw new SyncPersonException(ex.getMessage());
        } finally {
            // Auto-commit is restored before close. A SQLException here replaces any exception
            // already in flight from the try or catch blocks.
            try {
                if (connLocal != null) {
                    connLocal.setAutoCommit(true);
                    connLocal.close();
                }
            } catch (SQLException ex1) {
                throw new SyncPersonException();
            }
        }
        return sxml;
    }

    /**
     * For each record, creates the account row, then the person row, then an optional organisation
     * link, then an optional position-grade row, all under one personuuid.
     */
    public String addPerson(InputStream PersonInfos, Connection conn) throws SyncPersonException {
        List personinfo = new ArrayList();
        String sxml = "";
        Connection connLocal = null;
        try {
            if (PersonInfos != null) {
                personinfo = PersonsInfoManager.parsePersonInfo(PersonInfos);
            }
            connLocal = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
            connLocal.setAutoCommit(false);
            DAOFactory df = new DAOFactory(connLocal);
            for (Iterator it = personinfo.iterator(); it.hasNext(); ) {
                try {
                    PersonInfo personInfoObject = (PersonInfo) it.next();
                    PersonAccountDAO accountCreate = new PersonAccountDAO();
                    accountCreate.setConnection(connLocal);
                    accountCreate.setFlag(personInfoObject.getFlag());
                    accountCreate.setPersonuuid(personInfoObject.getPersonUUID());
                    // Only the crypt result of the record's password is stored on the account.
                    accountCreate.setPassword(UnixPwdCrypt.crypt(personInfoObject.getPassword()));
                    accountCreate.setUserid(personInfoObject.getUserId());
                    accountCreate.setAccountstat(new Integer(0));
                    accountCreate.setLoginfailnum(new Integer(0));
                    accountCreate.setLastloginip("0.0.0.0");
                    accountCreate.setLastlogindate(new Timestamp(System.currentTimeMillis()));
                    accountCreate.setTtlflag(personInfoObject.getTtlFlag());
                    accountCreate.setAccountttl(personInfoObject.getAccountTTL());
                    accountCreate.setCreatetime(new Timestamp(System.currentTimeMillis()));
                    accountCreate.setPassquestion("password");
                    accountCreate.setPassanswer("pass");
                    // Deltag "0" is set here, whereas deletePerson writes whatever deltag the
                    // record carries.
                    accountCreate.setDeltag("0");
                    accountCreate.create();

                    // The person row shares personuuid with the account row created just above.
                    PersonDAO perCreate = new PersonDAO();
                    perCreate.setConnection(connLocal);
                    df.setDAO(perCreate);
                    perCreate.setCardcode(personInfoObject.getCardCode());
                    perCreate.setCityid(personInfoObject.getCityID());
                    perCreate.setCnname(personInfoObject.getCnName());
                    perCreate.setConnectaddr(personInfoObject.getConnectAddr());
                    perCreate.setCountry(personInfoObject.getCountry());
                    perCreate.setDegreecode(personInfoObject.getDegreeCode());
                    perCreate.setEducode(personInfoObject.getEduCode());
                    perCreate.setEmail1(personInfoObject.getEmail1());
                    perCreate.setEmail2(personInfoObject.getEmail2());
                    perCreate.setEnname(personInfoObject.getEnName());
                    perCreate.setFirstname(personInfoObject.getFirstName());
                    perCreate.setHomefax(personInfoObject.getHomeFax());
                    perCreate.setHometel(personInfoObject.getHomeTel());
                    perCreate.setIdnum(personInfoObject.getIdNum());
                    perCreate.setLastname(personInfoObject.getLastName());
                    perCreate.setMarrycode(personInfoObject.getMarryCode());
                    perCreate.setMobile(personInfoObject.getMobile());
                    perCreate.setOfficefax(personInfoObject.getOfficeFax());
                    perCreate.setOfficetel(personInfoObject.getOfficeTel());
                    perCreate.setOtherinfo(personInfoObject.getOtherInfo());
                    perCreate.setPager(personInfoObject.getPager());
                    perCreate.setPcode(personInfoObject.getPCode());
                    perCreate.setPersonuuid(personInfoObject.getPersonUUID());
                    perCreate.setProvinceid(personInfoObject.getProvinceID());
                    perCreate.setSequenceno(personInfoObject.getSequenceNo());
                    perCreate.setSex(new Integer(personInfoObject.getSex()));
                    perCreate.setZip(personInfoObject.getZip());
                    perCreate.setPersoncode(personInfoObject.getPersonCode());
                    perCreate.setJob(personInfoObject.getJob());
                    perCreate.setAliasname(personInfoObject.getAliasname());
                    // The signature is always written as an empty stream, because the record
                    // supplies no signature data.
                    byte[] tempPhoto = new byte[0];
                    perCreate.setSignature(new ByteArrayInputStream(tempPhoto));
                    perCreate.create();

                    // The org link is skipped when orgUUID is null, empty, the literal text "null"
                    // or OrgConstants.TopUUID. For example, orgUUID "null" creates no PersonOrgDAO
                    // row.
                    if (personInfoObject.getOrgUUID() != null && !personInfoObject.getOrgUUID().equals("") && !personInfoObject.getOrgUUID().equals("null") && !personInfoObject.getOrgUUID().equals(OrgConstants.TopUUID)) {
                        PersonOrgDAO perOrg = new PersonOrgDAO();
                        perOrg.setConnection(connLocal);
                        perOrg.setOrguuid(personInfoObject.getOrgUUID());
                        perOrg.setIsBelong("1");
                        perOrg.setPersonuuid(personInfoObject.getPersonUUID());
                        perOrg.create();
                    }
                    // getPgId() must not be null here, because equals is called on it. A non-empty
                    // value must parse as an integer: "12" yields grade 12, while "abc" throws
                    // NumberFormatException and rolls back the batch.
                    if (!personInfoObject.getPgId().equals("")) {
                        try {
                            PersonPGDAO perPg = new PersonPGDAO();
                            perPg.setConnection(connLocal);
                            perPg.setPgId(new Integer(personInfoObject.getPgId()));
                            perPg.setPersonUuid(personInfoObject.getPersonUUID());
                            perPg.setCteatetime(new Timestamp(System.currentTimeMillis()));
                            perPg.create();
                            // The grade hook is called after the grade row is created, on the same
                            // connection.
                            RightSynchronizer.afterAddPersonToPositionGrade(connLocal,
                                    personInfoObject.getPersonUUID(),
                                    new Integer(personInfoObject.getPgId()));
                        } catch (Exception e) {
                            System.out.println("add person where sync grade not ok:" +
                                               e.toString());
                            // A rethrown DAOException is caught by the per-record catch and
                            // prefixed. Any other exception goes straight to the outer catch.
                            throw e;
                        }
                    }
                } catch (DAOException dae) {
                    // No rollback is done here; the outer catch does it. The message prefix means
                    // "Person add error, error message:".
                    String errorMessage = "人员添加出错，错误信息:" + dae.getMessage();
                    throw new DAOException(errorMessage, dae);
                }
            }
            connLocal.commit();
        } catch (Exception ex) {
            // Any exception, including a NumberFormatException from a grade id, rolls back every
            // record in the batch.
            try {
                if (connLocal != null && !connLocal.getAutoCommit()) {
                    connLocal.rollback();
                }
            } catch (SQLException ex1) {
                throw new SyncPersonException();
            }
            throw new SyncPersonException(ex.getMessage());
        } finally {
            try {
                // After a successful commit, auto-commit is still false, so this rollback finds
                // nothing pending. Only this branch restores auto-commit before close.
                if (connLocal != null && !connLocal.getAutoCommit()) {
                    connLocal.rollback();
                    connLocal.setAutoCommit(true);
                }
                if (connLocal != null) {
                    connLocal.close();
                }
            } catch (SQLException ex1) {
                throw new SyncPersonException();
            }
        }
        return sxml;
    }

    /**
     * For each record, overwrites the person row, then the account flag, then moves the person
     * from the old position grade to the new one and runs the final rights step.
     */
    public String updatePerson(InputStream PersonInfos, Connection conn) throws SyncPersonException {
        List personinfo = new ArrayList();
        String sxml = "";
        Connection connLocal = null;
        try {
            if (PersonInfos != null) {
                personinfo = PersonsInfoManager.parsePersonInfo(PersonInfos);
            }
            connLocal = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
            connLocal.setAutoCommit(false);
            DAOFactory df = new DAOFactory(connLocal);
            for (Iterator it = personinfo.iterator(); it.hasNext(); ) {
                try {
                    PersonInfo personInfoObject = (PersonInfo) it.next();
                    PersonDAO perUpdate = new PersonDAO();
                    perUpdate.setConnection(connLocal);
                    df.setDAO(perUpdate);
                    perUpdate.setCardcode(personInfoObject.getCardCode());
                    perUpdate.setCityid(personInfoObject.getCityID());
                    perUpdate.setCnname(personInfoObject.getCnName());
                    perUpdate.setConnectaddr(personInfoObject.getConnectAddr());
                    perUpdate.setCountry(personInfoObject.getCountry());
                    perUpdate.setDegreecode(personInfoObject.getDegreeCode());
                    perUpdate.setEducode(personInfoObject.getEduCode());
                    perUpdate.setEmail1(personInfoObject.getEmail1());
                    perUpdate.setEmail2(personInfoObject.getEmail2());
                    perUpdate.setEnname(personInfoObject.getEnName());
                    perUpdate.setFirstname(personInfoObject.getFirstName());
                    perUpdate.setHomefax(personInfoObject.getHomeFax());
                    perUpdate.setHometel(personInfoObject.getHomeTel());
                    perUpdate.setIdnum(personInfoObject.getIdNum());
                    perUpdate.setLastname(personInfoObject.getLastName());
                    perUpdate.setMarrycode(personInfoObject.getMarryCode());
                    perUpdate.setMobile(personInfoObject.getMobile());
                    perUpdate.setOfficefax(personInfoObject.getOfficeFax());
                    perUpdate.setOfficetel(personInfoObject.getOfficeTel());
                    perUpdate.setOtherinfo(personInfoObject.getOtherInfo());
                    perUpdate.setPager(personInfoObject.getPager());
                    perUpdate.setPcode(personInfoObject.getPCode());
                    perUpdate.setPersonuuid(personInfoObject.getPersonUUID());
                    perUpdate.setProvinceid(personInfoObject.getProvinceID());
                    perUpdate.setSequenceno(personInfoObject.getSequenceNo());
                    perUpdate.setSex(new Integer(personInfoObject.getSex()));
                    perUpdate.setZip(personInfoObject.getZip());
                    perUpdate.setPersoncode(personInfoObject.getPersonCode());
                    perUpdate.setJob(personInfoObject.getJob());
                    perUpdate.setAliasname(personInfoObject.getAliasname());
                    perUpdate.update(true);

                    PersonAccountDAO accountUpdate = new PersonAccountDAO();
                    accountUpdate.setConnection(connLocal);
                    accountUpdate.setFlag(personInfoObject.getFlag());
                    accountUpdate.setPersonuuid(personInfoObject.getPersonUUID());
                    // Only flag and personuuid are set on the account DAO before update, so the
                    // record supplies just the flag for the account.
                    accountUpdate.update(true);
                    try {
                        PersonPGDAO perPg = new PersonPGDAO();
                        perPg.setConnection(connLocal);
                        // The old grade is removed only when oldPgId is non-null and non-empty.
                        // The rights hook is called before the grade rows are deleted.
                        if (personInfoObject.getOldPgId() != null &&
                            !personInfoObject.getOldPgId().equals("")) {
                            RightSynchronizer.beforeRemovePersonFromPositionGrade(connLocal,
                                    personInfoObject.getPersonUUID(),
                                    personInfoObject.getOldPgId());
                            perPg.setPersonUuid(personInfoObject.getPersonUUID());
                            perPg.setPgId(new Integer(personInfoObject.getOldPgId()));
                            // perPg carries the person uuid and old grade id when it is handed to
                            // the factory for batchDelete.
                            df.setDAO(perPg);
                            df.batchDelete();
                        }
                        // perPg is reused, and its uuid and grade id are overwritten with the new
                        // grade. With oldPgId "3" and pgId "5", grade 3 is removed and grade 5 is
                        // created; with both "5", grade 5 is deleted and then recreated.
                        if (!personInfoObject.getPgId().equals("")) {
                            perPg.setPersonUuid(personInfoObject.getPersonUUID());
                            perPg.setPgId(new Integer(personInfoObject.getPgId()));
                            perPg.setCteatetime(new Timestamp(System.currentTimeMillis()));
                            perPg.create();
                            RightSynchronizer.afterAddPersonToPositionGrade(connLocal,
                                    personInfoObject.getPersonUUID(),
                                    new Integer(personInfoObject.getPgId()));
                        }
                        // doFinalRightWork runs once for every record, even when neither grade id
                        // is set.
                        RightSynchronizer.doFinalRightWork(connLocal);
                    } catch (Exception e) {
                        System.out.println("updatePerson rightsync :" + e.toString());
                        // DAOExceptions rethrown here get the update prefix. Other exceptions
                        // reach the outer catch and roll back the whole batch.
                        throw e;
                    }

                } catch (DAOException dae) {
                    // The prefix means "Person update error, error message".
                    String errorMessage = "人员更新出错，错误信息" + dae.getMessage();
                    throw new DAOException(errorMessage, dae);
                }
            }
            // Single commit for all updated records.
            connLocal.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                if (connLocal != null && !connLocal.getAutoCommit()) {
                    connLocal.rollback();
                }
            } catch (SQLException ex1) {
                throw new SyncPersonException();
            }
            throw new SyncPersonException(ex.getMessage());
        } finally {
            try {
                if (connLocal != null) {
                    // Auto-commit is restored before close. A SQLException here replaces any
                    // exception already in flight.
                    connLocal.setAutoCommit(true);
                    connLocal.close();
                }
            } catch (SQLException ex1) {
                throw new SyncPersonException();
            }
        }
        return sxml;
    }

}
