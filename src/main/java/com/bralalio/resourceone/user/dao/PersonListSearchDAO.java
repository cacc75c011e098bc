/*
 * Builds the SQL text for a person-account search over RO_PERSONACCOUNT and RO_PERSON. Callers set
 * filter values through the setters, and each non-null filter adds one condition when getSearchSQL
 * assembles the string. A real organization UUID joins RO_ORGPERSON and selects ISBELONG; an unset
 * or top-level UUID selects from the two person tables only. setupFields maps bean properties onto
 * the selected columns, and isflag decides whether isBelong is among them, so those settings must
 * agree with the organization filter.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.positiongrade.dao.PositionGradeDAO;

import java.sql.Timestamp;
import java.util.List;

/**
 *关联查询人员数据
 *
 */
public class PersonListSearchDAO extends SearchDAO {
    //"yes": 按机构查询，同时取出是否本机构人员
    private String isflag="";
    //人员账号UUID
    private String personuuid;
    //人员中文名字
    private String cnname;
    //是否维护终端
    private Integer ttlflag;
    //帐号状态
    private Integer accountstat;
    //用户登录名
    private String userid;
    //标志
    private Integer flag;
    //人员身份证明
    private String idnum;
    //人员英文名
    private String enname;
    //卡号
    private String cardcode;
    //是否与终端帐号关联
    private Integer accountttl;
    //机构UUID
    private String orguuid;
    //删除标志
    private String deltag;
    //是否本机构人员
    private String isBelong;

    //人员编码
    private String personcode;
    //岗位
    private String pcode;
    //学历
    private String educode;
    //性别
    private Integer sex;
    //婚姻状态
    private String marrycode;
    //岗位职务
    private List pgids;

    //自定义序列号
    private Integer sequenceno;

    //人员供选范围的机构条件，拼接在 ORGUUID 之后
    private String orgCondition = "";
    //创建时间
    private java.sql.Timestamp createtime;

    //单引号转义，防止拼接到SQL字符串中的值破坏语句
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }
    
    protected String getSearchSQL() {
        String SQL = "SELECT RO_PERSONACCOUNT.CREATETIME,RO_PERSONACCOUNT.PERSONUUID,RO_PERSON.CNNAME,RO_PERSONACCOUNT.TTLFLAG,RO_PERSONACCOUNT.ACCOUNTSTAT,RO_PERSONACCOUNT.USERID,RO_PERSONACCOUNT.ACCOUNTTTL ";
        // The organization filter applies only when orguuid is non-null, differs from
        // OrgConstants.TopUUID and is not the text "null". The same test is repeated for the
        // organization condition further down, so both must change together or the FROM list and
        // WHERE clause disagree.
        if (this.orguuid != null && !this.orguuid.equals(OrgConstants.TopUUID) && !this.orguuid.equals("null")) {
            SQL += " ,RO_ORGPERSON.ISBELONG FROM RO_PERSONACCOUNT,RO_PERSON,RO_ORGPERSON";
            SQL += " WHERE ro_person.personuuid = ro_orgperson.personuuid and ";
        } else {
            SQL += " FROM RO_PERSONACCOUNT,RO_PERSON where ";
        }
        // Every query filters on DELTAG; because escapeSql(null) returns null and string
        // concatenation prints it, an unset deltag yields DELTAG='null'.
        SQL = SQL + " RO_PERSON.PERSONUUID=RO_PERSONACCOUNT.PERSONUUID and RO_PERSONACCOUNT.DELTAG='" + escapeSql(deltag) + "'";
        // Integer filters are appended unquoted, while the string filters below are escaped and
        // wrapped in quotes.
        if (ttlflag != null) {
            SQL = SQL + " AND RO_PERSONACCOUNT.TTLFLAG=" + this.ttlflag;
        }
        if (this.accountstat != null) {
            SQL = SQL + " AND RO_PERSONACCOUNT.ACCOUNTSTAT = " + String.valueOf(this.accountstat);
        }

        // Text filters use LIKE '%value%', a substring match, so userid "ad" keeps any id
        // containing ad; an empty string still adds a condition that matches every non-null value.
        if (this.userid != null) {
            SQL = SQL + " AND RO_PERSONACCOUNT.USERID LIKE '%" + escapeSql(this.userid) + "%' ";
        }
        if (this.cnname != null) {
            SQL = SQL + " AND RO_PERSON.CNNAME LIKE '%" + escapeSql(this.cnname) + "%' ";
        }
         if (this.enname != null) {
             SQL = SQL + " AND RO_PERSON.ENNAME LIKE '%" + escapeSql(this.enname) +
                            "%' ";
         }
         if (this.cardcode != null) {
             SQL = SQL + " AND RO_PERSON.CARDCODE LIKE '%" + escapeSql(this.cardcode) +
                            "%'";
         }
         if (this.idnum != null) {
             SQL = SQL + " AND RO_PERSON.IDNUM LIKE '%" + escapeSql(this.idnum) + "%'";
         }
         if (this.personcode != null) {
             SQL = SQL + " AND RO_PERSON.PERSONCODE LIKE '%" + escapeSql(this.personcode) + "%'";
         }
         // The code filters pcode, educode and marrycode use exact equality rather than LIKE.
         if (this.pcode != null) {
             SQL = SQL + " AND RO_PERSON.PCODE = '" + escapeSql(this.pcode) + "'";
         }
         if (this.educode != null) {
             SQL = SQL + " AND RO_PERSON.EDUCODE = '" + escapeSql(this.educode) + "'";
         }
         if (this.sex != null) {
             SQL = SQL + " AND RO_PERSON.SEX = " + this.sex ;
         }
         if (this.marrycode != null) {
             SQL = SQL + " AND RO_PERSON.MARRYCODE = '" + escapeSql(this.marrycode) + "'";
         }
         //岗位职务
         if (this.pgids != null && pgids.size() != 0) {
             // Only the first element decides the mode: a non-null, non-empty first pgId keeps
             // persons holding any listed id, otherwise only persons with no row in
             // RO_PERSONPOSITIONGRADE are kept. Each element is cast to PositionGradeDAO, so any
             // other type throws ClassCastException.
             if (((PositionGradeDAO) pgids.get(0)).getPgId() != null &&
                 !((PositionGradeDAO) pgids.get(0)).getPgId().equals("")) {
                 SQL = SQL + " AND RO_PERSON.PERSONUUID IN (SELECT PERSONUUID FROM RO_PERSONPOSITIONGRADE  WHERE PGID IN (";
                 // Builds a quoted, comma-separated list with no trailing comma: ids A and B give
                 // PGID IN ('A','B'), and the two closing parentheses then end the IN list and the
                 // subquery.
                 for (int i=0;i<pgids.size();i++) {
                     // String.valueOf turns a null pgId in a later element into the text null.
                     String pgId = escapeSql(String.valueOf(((PositionGradeDAO) pgids.get(i)).getPgId()));
                     if (i ==pgids.size()-1 ) {
                         SQL += "'" + pgId + "'";
                     }
                     else {
                         SQL += "'" + pgId + "',";
                     }
                 }
                 SQL = SQL + "))";
             }
             else {
                 SQL = SQL +
                     " AND RO_PERSON.PERSONUUID NOT IN (SELECT PERSONUUID FROM RO_PERSONPOSITIONGRADE)";
             }
         }

        if (orguuid != null && !orguuid.equals(OrgConstants.TopUUID) && !orguuid.equals("null")) {
            SQL += " AND RO_ORGPERSON.ORGUUID='" + escapeSql(this.orguuid) +
                    "' AND RO_PERSON.PERSONUUID = RO_ORGPERSON.PERSONUUID ";

        }else if (!this.orgCondition.equals("")) {
            // Reached only when no single organization is chosen. orgCondition is appended exactly
            // as given, and this text opens three parentheses, so the caller's value must finish
            // the ORGUUID comparison and close all three, e.g. = 'X'))).
            SQL = SQL + " AND ((RO_PERSON.PERSONUUID in (select personuuid from  RO_ORGPERSON where ORGUUID " + this.orgCondition;

        }

        // The ORDER BY goes last, after every WHERE condition, so any new filter must be appended
        // before this line.
        SQL = SQL + "  ORDER BY  RO_PERSON.SEQUENCENO,RO_PERSON.CNNAME";
        return SQL;
    }

    //get   createtime
    public Timestamp getCreatetime() {
        return createtime;
    }
     //set  createtime
    public void setCreatetime(Timestamp createtime) {
        this.createtime = createtime;
    }



    public String getPersonuuid() {
        return this.personuuid;
    }

    public String getCnname() {
        return this.cnname;
    }

    public Integer getTtlflag() {
        return this.ttlflag;
    }

    public Integer getAccountstat() {
        return this.accountstat;
    }

    public String getUserid() {
        return this.userid;
    }

    public Integer getFlag() {
        return this.flag;
    }

    public String getIdnum() {
        return this.idnum;
    }

    public String getEnname() {
        return this.enname;
    }

    public String getCardcode() {
        return this.cardcode;
    }

    public Integer getAccountttl() {
        return this.accountttl;
    }

    public String getOrguuid() {
        return this.orguuid;
    }

    public String getDeltag() {
        return this.deltag;
    }

    public String getIsBelong() {
        return isBelong;
    }

    public void setPersonuuid(String personuuid) {
        this.personuuid = personuuid;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public void setTtlflag(Integer ttlflag) {
        this.ttlflag = ttlflag;
    }

    public void setAccountstat(Integer accountstat) {
        this.accountstat = accountstat;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public void setCardcode(String cardcode) {
        this.cardcode = cardcode;
    }

    public void setAccountttl(Integer accountttl) {
        this.accountttl = accountttl;
    }

    public void setOrguuid(String orguuid) {
        this.orguuid = orguuid;
    }

    public void setDeltag(String deltag) {
        this.deltag = deltag;
    }

    public void setIsBelong(String isBelong) {
        this.isBelong = isBelong;
    }

    /**
     * Only the exact value "yes" changes anything, by adding isBelong in setupFields; the field
     * starts as an empty string, but passing null here makes the equals call in setupFields throw
     * NullPointerException.
     */
    public void setIsflag(String isflag) {
        this.isflag = isflag;
    }

    /**
     * Each property is mapped to a column in the select list built by getSearchSQL, so the two
     * must stay in step. isBelong is mapped only when isflag is "yes", and ISBELONG is selected
     * only in the organization branch, so those two settings are used together. Both personuuid
     * columns are registered as keys.
     */
    protected void setupFields() throws DAOException {
        addField("createtime", "RO_PERSONACCOUNT.CREATETIME");
        addField("personuuid", "RO_PERSONACCOUNT.PERSONUUID");
        addField("cnname", "RO_PERSON.CNNAME");
        addField("ttlflag", "RO_PERSONACCOUNT.TTLFLAG");
        addField("accountstat", "RO_PERSONACCOUNT.ACCOUNTSTAT");


        addField("userid", "RO_PERSONACCOUNT.USERID");
        addField("accountttl", "RO_PERSONACCOUNT.ACCOUNTTTL");
        if (isflag.equals("yes")) {
            addField("isBelong", "RO_ORGPERSON.ISBELONG");
        }

        addKey("RO_PERSONACCOUNT.personuuid");
        addKey("RO_PERSON.personuuid");

    }

    /**
     *
     * 人员工号
     */
    public String getPersoncode() {
        return personcode;
    }

    public void setPersoncode(String personcode) {
        this.personcode = personcode;
    }

    /**
     * 人员岗位
     */
    public String getPCode() {
        return pcode;
    }

    public void setPCode(String pcode) {
        this.pcode = pcode;
    }

    /**
     * 人员学历
     */
    public String getEduCode() {
        return educode;
    }

    public void setEduCode(String educode) {
        this.educode = educode;
    }

    /**
     *
     * 人员性别
     */
    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     *
     * 婚姻状况
     */
    public String getMarrycode() {
        return marrycode;
    }

    public void setMarrycode(String marrycode) {
        this.marrycode = marrycode;
    }

    //岗位职务
    public List getPGIds() {
         return pgids;
    }

    /**
     * Elements are cast to PositionGradeDAO in getSearchSQL, and whether the first one has an id
     * switches between include and exclude mode.
     */
    public void setPGIds(List pgids) {
        this.pgids = pgids;
    }

    public Integer getSequenceno() {
        return sequenceno;
    }

    public void setSequenceno(Integer sequenceno) {
        this.sequenceno = sequenceno;
    }

    /**
     * Read only when orguuid selects no single organization, and appended without escaping.
     */
    public void setOrgCondition(String orgCondition) {
        this.orgCondition = orgCondition;
    }

    public String getOrgCondition() {
        return orgCondition;
    }
}
