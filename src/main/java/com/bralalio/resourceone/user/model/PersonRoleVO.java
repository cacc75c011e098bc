/*
 * Associates a person id with an Integer role id and a creation Timestamp. The setters accept any
 * value, and the serialization hooks only delegate to the stream defaults.
 */
package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

/**
 * <p>Description: 用户组关联</p>
 */

public class PersonRoleVO extends ValueObject {

  /**
   * A boxed Integer, so an unset role id is null rather than 0.
   */
  private Integer roleid;

  private Timestamp createtime;

  private String personuuid;

  public Integer getRoleid() {
    return roleid;
  }

  /**
   * Returns the stored mutable Timestamp itself, not a copy, so changes made through it affect
   * this object.
   */
  public Timestamp getCreatetime() {
    return createtime;
  }

  public String getPersonuuid() {
    return personuuid;
  }

  public void setRoleid(Integer roleid) {
    this.roleid = roleid;
  }

  public void setCreatetime(Timestamp createtime) {
    this.createtime = createtime;
  }

  public void setPersonuuid(String personuuid) {
    this.personuuid = personuuid;
  }

  private void writeObject(ObjectOutputStream objectoutputstream) throws IOException{
    objectoutputstream.defaultWriteObject();
  }

  private void readObject(ObjectInputStream objectinputstream) throws ClassNotFoundException, IOException{
    objectinputstream.defaultReadObject();
  }

  public PersonRoleVO() {
  }
}
