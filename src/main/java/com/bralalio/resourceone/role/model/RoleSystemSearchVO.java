package com.bralalio.resourceone.role.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>Title:RO_SYSTEM VO</p>
 *
 *
 * <p>
 * Description: 角色及其所属系统的查询结果，按Role ID判等。
 * </p>
 */
public class RoleSystemSearchVO extends ValueObject
    implements Serializable {
  /** 系统名称*/
  private String sysname;
  /** 系统描述*/
  private String sysdesc;
  /** 访问否1/0*/
  private Long guestenable;
  /** 系统图标URL*/
  private String sysiconurl;
  /** 系统属性9、4、11*/
  private String sysprop;
  /** Role ID。*/
  private Long roleid;
  private Long sysid;
  /** Role中文名称。*/
  private String cnname;
  /** Role描述。*/
  private String roledesc;
  private String rolecode;
  private String status;
  private Timestamp createtime;
  /** Role顺序号。*/
  private Long sequenceno;
  private String createby;
  private List appList = new ArrayList();
  private List excAppList = new ArrayList();

  /**
   * 获取系统名称。
   *
   * @return 系统名称。
   */
  public String getSysname() {
    return sysname;
  }

  /**
   * 获取系统描述。
   *
   * @return 系统描述。
   */
  public String getSysdesc() {
    return sysdesc;
  }

  /**
   * 获取访问否1/0。
   *
   * @return 访问否。
   */
  public Long getGuestenable() {
    return guestenable;
  }

  /**
   * 获取系统图标URL。
   *
   * @return 系统图标URL。
   */
  public String getSysiconurl() {
    return sysiconurl;
  }

  /**
   * 获取系统属性9、4、11。
   *
   * @return 系统属性
   */
  public String getSysprop() {
    return sysprop;
  }

  /**
   * 获取Role ID。
   *
   * @return Role ID。
   */
  public Long getRoleid() {
    return roleid;
  }

  public Long getSysid() {
    return sysid;
  }

  /**
   * 获取Role中文名称。
   *
   * @return Role中文名称。
   */
  public String getCnname() {
    return cnname;
  }

  /**
   * 获取Role描述。
   *
   * @return Role描述。
   */
  public String getRoledesc() {
    return roledesc;
  }

  /**
   * 获取Role状态。
   *
   * @return Role状态。
   */
  public String getStatus() {
    return status;
  }

  /**
   * 获取Role创建时间。
   *
   * @return Role创建时间。
   */
  public Timestamp getCreatetime() {
    return createtime;
  }

  /**
   * 获取Role顺序号。
   *
   * @return Role顺序号。
   */
  public Long getSequenceno() {
    return sequenceno;
  }

  /**
   * 获取Role创建者。
   *
   * @return Role创建者。
   */
  public String getCreateby() {
    return createby;
  }

  /**
   * 设置系统名称。
   *
   * @param sysname 系统名称。
   */
  public void setSysname(String sysname) {
    this.sysname = sysname;
  }

  /**
   * 设置系统描述。
   *
   * @param sysdesc 系统描述。
   */
  public void setSysdesc(String sysdesc) {
    this.sysdesc = sysdesc;
  }

  /**
   * 设置访问否1/0。
   *
   * @param guestenable 访问否1/0。
   */
  public void setGuestenable(Long guestenable) {
    this.guestenable = guestenable;
  }

  /**
   * 设置系统图标URL。
   *
   * @param sysiconurl 系统图标URL。
   */
  public void setSysiconurl(String sysiconurl) {
    this.sysiconurl = sysiconurl;
  }

  /**
   * 设置系统属性9、4、11。
   *
   * @param sysprop 系统属性。
   */
  public void setSysprop(String sysprop) {
    this.sysprop = sysprop;
  }

  /**
   * 设置Role ID。
   *
   * @param roleid Role ID。
   */
  public void setRoleid(Long roleid) {
    this.roleid = roleid;
  }

  public void setSysid(Long sysid) {
    this.sysid = sysid;
  }

  /**
   * 设置Role中文名称。
   *
   * @param cnname Role中文名称。
   */
  public void setCnname(String cnname) {
    this.cnname = cnname;
  }

  /**
   * 设置Role描述。
   *
   * @param roledesc Role描述。
   */
  public void setRoledesc(String roledesc) {
    this.roledesc = roledesc;
  }

  /**
   * 设置Role状态。
   *
   * @param status Role状态。
   */
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * 设置Role创建时间。
   *
   * @param createtime Role创建时间。
   */
  public void setCreatetime(Timestamp createtime) {
    this.createtime = createtime;
  }

  /**
   * 设置Role顺序号。
   *
   * @param sequenceno Role顺序号。
   */
  public void setSequenceno(Long sequenceno) {
    this.sequenceno = sequenceno;
  }

  /**
   * 设置Role创建者。
   *
   * @param createby Role创建者。
   */
  public void setCreateby(String createby) {
    this.createby = createby;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
  }

  private void readObject(ObjectInputStream in) throws ClassNotFoundException,
      IOException {
    in.defaultReadObject();
  }

  public String getRolecode() {
    return rolecode;
  }

  public void setRolecode(String rolecode) {
    this.rolecode = rolecode;
  }

  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof RoleSystemSearchVO)) {
      return false;
    }
    return ( (RoleSystemSearchVO) obj).getRoleid().equals(roleid);
  }

  public int hashCode() {
    return roleid.hashCode();
  }

  public void addApp(String appUUID) {
    if (!appList.contains(appUUID)) {
      appList.add(appUUID);
    }
  }

  public void addExcApp(String excAppUUID) {
    if (!excAppList.contains(excAppUUID)) {
      excAppList.add(excAppUUID);
    }
  }

  public List getAppList() {
    return appList;
  }

  public void setAppList(List appList) {
    this.appList = appList;
  }

  public List getExcAppList() {
    return excAppList;
  }

  public void setExcAppList(List excAppList) {
    this.excAppList = excAppList;
  }
}
