/*
 * Maps one login account in RO_PERSONACCOUNT to its owning person through personuuid, which is the
 * key. It holds credentials, account status, login tracking, recovery question, lifetime settings
 * and a deletion tag. Each setter fires a property change with the old and new values before
 * assigning.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class PersonAccountDAO extends DAO {

  /**
   * 标志位，取值0，1指示这个帐号的类别，0代表这个帐号是不需要权限认证的帐号，1代表这个帐号是需要权限认证的帐号
   */
  private Integer flag;

  /**
   * 用户登录帐号
   */
  private String userid;

  /**
   * 用户密码
   */
  private String password;

  /**
   * 帐号使用状态标志，0：帐号有效；1：帐号被锁；2：帐号失效
   */
  private Integer accountstat;

  /**
   * 连续登录错误的次数
   */
  private Integer loginfailnum;

  /**
   * 上次登录的IP地址
   */
  private String lastloginip;

  /**
   * 上次登录的日期
   */
  private java.sql.Timestamp lastlogindate;

  /**
   * 密码找回时的问题
   */
  private String passquestion;

  /**
   * 密码找回时的问题的答案
   */
  private String passanswer;

  /**
   * 帐号是否有使用期限
   */
  private Integer ttlflag;

  /**
   * 帐号的使用期限
   */
  private Integer accountttl;

  /**
   * 帐号创建表时间
   */
  private java.sql.Timestamp createtime;

  /**
   * RO_PERSON表中的uuid字段，作为外键
   */
  private String personuuid;

  /**
   * 数据删除状态
   */
  private String deltag;

  public Integer getFlag() {
    return flag;
  }

  public String getUserid() {
    return userid;
  }

  public String getPassword() {
    return password;
  }

  public Integer getAccountstat() {
    return accountstat;
  }

  public Integer getLoginfailnum() {
    return loginfailnum;
  }

  public String getLastloginip() {
    return lastloginip;
  }

  public java.sql.Timestamp getLastlogindate() {
    return lastlogindate;
  }

  public String getPassquestion() {
    return passquestion;
  }

  public String getPassanswer() {
    return passanswer;
  }

  public String getDeltag() {
    return deltag;
  }

  public Integer getTtlflag() {
    return ttlflag;
  }

  public Integer getAccountttl() {
    return accountttl;
  }

  public java.sql.Timestamp getCreatetime() {
    return createtime;
  }

  public String getPersonuuid() {
    return personuuid;
  }

  /**
   * Fires before assignment so listeners receive the previous value; every other setter here keeps
   * this order.
   */
  public void setFlag(Integer flag) {
    this.firePropertyChange("flag", this.flag, flag);
    this.flag = flag;
  }

  public void setUserid(String userid) {
    this.firePropertyChange("userid", this.userid, userid);
    this.userid = userid;
  }

  public void setPassword(String password) {
    this.firePropertyChange("password", this.password, password);
    this.password = password;
  }

  public void setAccountstat(Integer accountstat) {
    this.firePropertyChange("accountstat", this.accountstat, accountstat);
    this.accountstat = accountstat;
  }

  public void setLoginfailnum(Integer loginfailnum) {
    this.firePropertyChange("loginfailnum", this.loginfailnum, loginfailnum);
    this.loginfailnum = loginfailnum;
  }

  public void setLastloginip(String lastloginip) {
    this.firePropertyChange("lastloginip", this.lastloginip, lastloginip);
    this.lastloginip = lastloginip;
  }

  public void setLastlogindate(java.sql.Timestamp lastlogindate) {
    this.firePropertyChange("lastlogindate", this.lastlogindate, lastlogindate);
    this.lastlogindate = lastlogindate;
  }

  public void setPassquestion(String passquestion) {
    this.firePropertyChange("passquestion", this.passquestion, passquestion);
    this.passquestion = passquestion;
  }

  public void setPassanswer(String passanswer) {
    this.firePropertyChange("passanswer", this.passanswer, passanswer);
    this.passanswer = passanswer;
  }

  public void setDeltag(String deltag) {
    this.firePropertyChange("deltag", this.deltag, deltag);
    this.deltag = deltag;
  }

  public void setTtlflag(Integer ttlflag) {
    this.firePropertyChange("ttlflag", this.ttlflag, ttlflag);
    this.ttlflag = ttlflag;
  }

  public void setAccountttl(Integer accountttl) {
    this.firePropertyChange("accountttl", this.accountttl, accountttl);
    this.accountttl = accountttl;
  }

  public void setCreatetime(java.sql.Timestamp createtime) {
    this.firePropertyChange("createtime", this.createtime, createtime);
    this.createtime = createtime;
  }

  public void setPersonuuid(String personuuid) {
    this.firePropertyChange("personuuid", this.personuuid, personuuid);
    this.personuuid = personuuid;
  }

  /**
   * Maps fourteen properties to their columns. Only personuuid is declared as a key, so userid is
   * not a key here, and the restore servlet checks for a duplicate userid itself.
   */
  protected void setupFields() throws DAOException {
    this.addField("flag", "FLAG");
    this.addField("userid", "USERID");
    this.addField("password", "PASSWORD");
    this.addField("accountstat", "ACCOUNTSTAT");
    this.addField("loginfailnum", "LOGINFAILNUM");
    this.addField("lastloginip", "LASTLOGINIP");
    this.addField("lastlogindate", "LASTLOGINDATE");
    this.addField("passquestion", "PASSQUESTION");
    this.addField("passanswer", "PASSANSWER");
    this.addField("ttlflag", "TTLFLAG");
    this.addField("accountttl", "ACCOUNTTTL");
    this.addField("createtime", "CREATETIME");
    this.addField("personuuid", "PERSONUUID");
    this.addField("deltag", "DELTAG");
    this.setTableName("RO_PERSONACCOUNT");
    this.addKey("personuuid");
  }

}
