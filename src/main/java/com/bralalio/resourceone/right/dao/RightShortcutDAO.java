/*
 * Maps one row of the RO_RIGHTSHORTCUT table, which ties a person UUID to a role id, onto bean
 * properties. Besides the id, person and role, each row carries five from* text columns and a
 * stoped column. Each setter passes the field's current value and the new value to
 * firePropertyChange before it overwrites the field. setupFields binds each property to its
 * column, names the table, declares PERSONUUID plus ROLEID as the key, and marks RSCID as
 * auto-incremented.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class RightShortcutDAO extends DAO{

  /**
   * Stored in RSCID. setupFields marks RSCID as auto-incremented but does not make it part of the
   * declared key. The separate RO_RSC_* link tables refer back to this value through their own
   * RSCID columns.
   */
  private Integer id;
  private String personUuid;
  private Integer roleId;
  private String fromPerson;
  private String fromOrg;
  private String fromPositionGrade;
  private String fromPosition;
  private String fromUserGroup;
  private String stoped;

  public Integer getId() {
    return id;
  }

  public String getPersonUuid() {
    return personUuid;
  }

  public Integer getRoleId() {
    return roleId;
  }

  public String getFromPerson() {
    return fromPerson;
  }

  public String getFromOrg() {
    return fromOrg;
  }

  public String getFromPositionGrade() {
    return fromPositionGrade;
  }

  public String getFromPosition() {
    return fromPosition;
  }

  public String getFromUserGroup() {
    return fromUserGroup;
  }

  public String getStoped() {
    return stoped;
  }

  public void setId(Integer id) {
    // The order matters: firePropertyChange runs while this.id still holds the previous value. If
    // the assignment came first, the old and new arguments would both be the new value.
    firePropertyChange("id",this.id,id);
    this.id = id;
  }

  public void setPersonUuid(String personUuid) {
    firePropertyChange("personUuid",this.personUuid,personUuid);
    this.personUuid = personUuid;
  }

  public void setRoleId(Integer roleId) {
    firePropertyChange("roleId",this.roleId,roleId);
    this.roleId = roleId;
  }

  public void setFromPerson(String fromPerson) {
    firePropertyChange("fromPerson",this.fromPerson,fromPerson);
    this.fromPerson = fromPerson;
  }

  public void setFromOrg(String fromOrg) {
    firePropertyChange("fromOrg",this.fromOrg,fromOrg);
    this.fromOrg = fromOrg;
  }

  public void setFromPositionGrade(String fromPositionGrade) {
    firePropertyChange("fromPositionGrade",this.fromPositionGrade,fromPositionGrade);
    this.fromPositionGrade = fromPositionGrade;
  }

  public void setFromPosition(String fromPosition) {
    firePropertyChange("fromPosition",this.fromPosition,fromPosition);
    this.fromPosition = fromPosition;
  }

  public void setFromUserGroup(String fromUserGroup) {
    firePropertyChange("fromUserGroup",this.fromUserGroup,fromUserGroup);
    this.fromUserGroup = fromUserGroup;
  }

  public void setStoped(String stoped) {
    firePropertyChange("stoped",this.stoped,stoped);
    this.stoped = stoped;
  }



  protected void setupFields() throws DAOException {
    this.addField("id", "RSCID");
    this.addField("personUuid", "PERSONUUID");
    this.addField("roleId", "ROLEID");
    this.addField("fromPerson", "FROMPERSON");
    this.addField("fromOrg", "FROMORG");
    this.addField("fromPositionGrade", "FROMPOSITIONGRADE");
    this.addField("fromPosition", "FROMPOSITION");
    this.addField("fromUserGroup", "FROMUSERGROUP");
    this.addField("stoped", "STOPED");
    this.setTableName("RO_RIGHTSHORTCUT");
    // The key is the pair of columns, not RSCID. A person holding two roles therefore has two
    // rows, told apart by ROLEID.
    this.addKey("PERSONUUID");
    this.addKey("ROLEID");
    this.setAutoIncremented("RSCID");
  }

 }
