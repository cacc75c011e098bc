/*
 * Holds one person's values as bean properties and tells the DAO base how they map to RO_PERSON.
 * Every column setter reports its change through firePropertyChange with the old and the new value
 * before storing it, while the three non-column setters just assign. setupFields registers each
 * column property with its column name, then the table and the key personuuid.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.io.InputStream;

/**
 * One RO_PERSON row (the columns of PersonVO; the photo SIGNATURE is read and written as a stream).
 * orguuid, pgId and oldPgId are no columns: they carry the person's org and position grade (the
 * new one and the one before) to the synchronisation code that files the person there.
 */
public class PersonDAO extends DAO {
    private String cnname;
    private String enname;
    private String idnum;
    /**
     * An Integer, so an unset sex stays null instead of a number.
     */
    private Integer sex;
    private String hometel;
    private String officetel;
    private String homefax;
    private String officefax;
    private String mobile;
    private String pager;
    private String email1;
    private String email2;
    private String country;
    private String connectaddr;
    private String zip;
    private String otherinfo;
    /**
     * The only key property; PersonAddServlet fills it with a new UUID and copies it into the
     * account's personuuid.
     */
    private String personuuid;
    private String firstname;
    private String lastname;
    private String cardcode;
    private String marrycode;
    private String pcode;
    private String provinceid;
    private String cityid;
    private String educode;
    private String degreecode;
    /**
     * An Integer, so it may be null when no order number is given.
     */
    private Integer sequenceno;
    /**
     * Read and written as a stream; reading it consumes it, so a second reader of the same object
     * gets only what is left.
     */
    private InputStream signature;
    private String job;
    private String personcode;
    private String aliasname;
    /**
     * Filled by PersonAddServlet from the orgid parameter; it has no addField line, so it is not
     * part of the row mapping.
     */
    private String orguuid;
    /**
     * Filled by PersonAddServlet from the pgId form parameter.
     */
    private String pgId;
    private String oldPgId;

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        // firePropertyChange runs before the assignment, so this.cnname still holds the old value:
        // changing "A" to "B" reports ("cnname", "A", "B"). In the other order it would report "B"
        // for both old and new.
        firePropertyChange("cnname", this.cnname, cnname);
        this.cnname = cnname;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        firePropertyChange("enname", this.enname, enname);
        this.enname = enname;
    }

    public String getIdnum() {
        return idnum;
    }

    public void setIdnum(String idnum) {
        firePropertyChange("idnum", this.idnum, idnum);
        this.idnum = idnum;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        firePropertyChange("sex", this.sex, sex);
        this.sex = sex;
    }

    public String getHometel() {
        return hometel;
    }

    public void setHometel(String hometel) {
        firePropertyChange("hometel", this.hometel, hometel);
        this.hometel = hometel;
    }

    public String getOfficetel() {
        return officetel;
    }

    public void setOfficetel(String officetel) {
        firePropertyChange("officetel", this.officetel, officetel);
        this.officetel = officetel;
    }

    public String getHomefax() {
        return homefax;
    }

    public void setHomefax(String homefax) {
        firePropertyChange("homefax", this.homefax, homefax);
        this.homefax = homefax;
    }

    public String getOfficefax() {
        return officefax;
    }

    public void setOfficefax(String officefax) {
        firePropertyChange("officefax", this.officefax, officefax);
        this.officefax = officefax;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        firePropertyChange("mobile", this.mobile, mobile);
        this.mobile = mobile;
    }

    public String getPager() {
        return pager;
    }

    public void setPager(String pager) {
        firePropertyChange("pager", this.pager, pager);
        this.pager = pager;
    }

    public String getEmail1() {
        return email1;
    }

    public void setEmail1(String email1) {
        firePropertyChange("email1", this.email1, email1);
        this.email1 = email1;
    }

    public String getEmail2() {
        return email2;
    }

    public void setEmail2(String email2) {
        firePropertyChange("email2", this.email2, email2);
        this.email2 = email2;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        firePropertyChange("country", this.country, country);
        this.country = country;
    }

    public String getConnectaddr() {
        return connectaddr;
    }

    public void setConnectaddr(String connectaddr) {
        firePropertyChange("connectaddr", this.connectaddr, connectaddr);
        this.connectaddr = connectaddr;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        firePropertyChange("zip", this.zip, zip);
        this.zip = zip;
    }

    public String getOtherinfo() {
        return otherinfo;
    }

    public void setOtherinfo(String otherinfo) {
        firePropertyChange("otherinfo", this.otherinfo, otherinfo);
        this.otherinfo = otherinfo;
    }

    public String getPersonuuid() {
        return personuuid;
    }

    public void setPersonuuid(String personuuid) {
        // The key property changes through the same path as the other columns.
        firePropertyChange("personuuid", this.personuuid, personuuid);
        this.personuuid = personuuid;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        firePropertyChange("firstname", this.firstname, firstname);
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        firePropertyChange("lastname", this.lastname, lastname);
        this.lastname = lastname;
    }

    public String getCardcode() {
        return cardcode;
    }

    public void setCardcode(String cardcode) {
        firePropertyChange("cardcode", this.cardcode, cardcode);
        this.cardcode = cardcode;
    }

    public String getMarrycode() {
        return marrycode;
    }

    public void setMarrycode(String marrycode) {
        firePropertyChange("marrycode", this.marrycode, marrycode);
        this.marrycode = marrycode;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        firePropertyChange("pcode", this.pcode, pcode);
        this.pcode = pcode;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        firePropertyChange("provinceid", this.provinceid, provinceid);
        this.provinceid = provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        firePropertyChange("cityid", this.cityid, cityid);
        this.cityid = cityid;
    }

    public String getEducode() {
        return educode;
    }

    public void setEducode(String educode) {
        firePropertyChange("educode", this.educode, educode);
        this.educode = educode;
    }

    public String getDegreecode() {
        return degreecode;
    }

    public void setDegreecode(String degreecode) {
        firePropertyChange("degreecode", this.degreecode, degreecode);
        this.degreecode = degreecode;
    }

    public Integer getSequenceno() {
        return sequenceno;
    }

    public void setSequenceno(Integer sequenceno) {
        firePropertyChange("sequenceno", this.sequenceno, sequenceno);
        this.sequenceno = sequenceno;
    }

    public InputStream getSignature() {
        return signature;
    }

    public void setSignature(InputStream signature) {
        // The old and new values reported are the stream objects themselves, not their contents.
        firePropertyChange("signature", this.signature, signature);
        this.signature = signature;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        firePropertyChange("job", this.job, job);
        this.job = job;
    }

    public String getPersoncode() {
        return personcode;
    }

    public void setPersoncode(String personcode) {
        firePropertyChange("personcode", this.personcode, personcode);
        this.personcode = personcode;
    }

    public String getAliasname() {
        return aliasname;
    }

    public void setAliasname(String aliasname) {
        firePropertyChange("aliasname", this.aliasname, aliasname);
        this.aliasname = aliasname;
    }

    public String getOrguuid() {
        return orguuid;
    }

    public void setOrguuid(String orguuid) {
        // No firePropertyChange here or in the pgId and oldPgId setters, matching their absence
        // from setupFields.
        this.orguuid = orguuid;
    }

    public String getPgId() {
        return pgId;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public String getOldPgId() {
        return oldPgId;
    }

    public void setOldPgId(String oldPgId) {
        this.oldPgId = oldPgId;
    }

    /**
     * Maps each property name, the same as the field and its get/set pair, to its RO_PERSON
     * column; all 31 column fields are listed, one pair each. A new column follows the same
     * pattern: field, getter, firing setter and an addField line here.
     */
    protected void setupFields() throws DAOException {
        addField("cnname", "CNNAME");
        addField("enname", "ENNAME");
        addField("idnum", "IDNUM");
        addField("sex", "SEX");
        addField("hometel", "HOMETEL");
        addField("officetel", "OFFICETEL");
        addField("homefax", "HOMEFAX");
        addField("officefax", "OFFICEFAX");
        addField("mobile", "MOBILE");
        addField("pager", "PAGER");
        addField("email1", "EMAIL1");
        addField("email2", "EMAIL2");
        addField("country", "COUNTRY");
        addField("connectaddr", "CONNECTADDR");
        addField("zip", "ZIP");
        addField("otherinfo", "OTHERINFO");
        addField("personuuid", "PERSONUUID");
        addField("firstname", "FIRSTNAME");
        addField("lastname", "LASTNAME");
        addField("cardcode", "CARDCODE");
        addField("marrycode", "MARRYCODE");
        addField("pcode", "PCODE");
        addField("provinceid", "PROVINCEID");
        addField("cityid", "CITYID");
        addField("educode", "EDUCODE");
        addField("degreecode", "DEGREECODE");
        addField("sequenceno", "SEQUENCENO");
        // Mapped like any other column, though its value is an InputStream.
        addField("signature", "SIGNATURE");
        addField("job", "JOB");
        addField("personcode", "PERSONCODE");
        addField("aliasname", "ALIASNAME");
        setTableName("RO_PERSON");
        // personuuid alone identifies a row.
        addKey("personuuid");
    }
}
