package com.bralalio.resourceone.subsystem.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 * @description 查询子系统下机构
 */
public class SubSystemOrgSearchDAO
    extends SearchDAO {

  private String orgUuid;

  private String cnName;

  private Integer subSystemId;

  private Integer flag;

  /**
   * This stays null until setSearchType is called. getSearchSQL calls equals on it, so it must be
   * set before any search.
   */
  private String searchType = null;

  /**
   * These are the two values getSearchSQL checks. Any other value adds no filter, and every
   * organization and system pairing is returned.
   */
  public static final String SEARCH_BY_SUBSYSTEMID = "SEARCH_BY_SUBSYSTEMID";
  public static final String SEARCH_BY_SUBSYSTEMID_ORGID =
                             "SEARCH_BY_SUBSYSTEMID_ORGID";

  /**
   * orgUuid attribute.
   *
   * @return orgUuid attribute value
   */
  public String getOrgUuid() {
    return orgUuid;
  }

  /**
   * cnName attribute.
   *
   * @return cnName attribute value
   */
  public String getCnName() {
    return cnName;
  }

  /**
   * subSystemId attribute.
   *
   * @return subSystemId attribute value
   */
  public Integer getSubSystemId() {
    return subSystemId;
  }

  /**
   * flag attribute.
   *
   * @return flag attribute value
   */
  public Integer getFlag() {
    return flag;
  }

  /**
   * orgUuid attribute.
   *
   * @param value new value for orgUuid attribute
   */
  public void setOrgUuid(String value) {
    // These setters fire no change event, unlike the setters in the DAO classes.
    this.orgUuid = value;
  }

  /**
   * cnName attribute.
   *
   * @param value new value for cnName attribute
   */
  public void setCnName(String value) {
    this.cnName = value;
  }

  /**
   * subSystemId attribute.
   *
   * @param value new value for subSystemId attribute
   */
  public void setSubSystemId(Integer value) {
    this.subSystemId = value;
  }

  /**
   * flag attribute.
   *
   * @param value new value for flag attribute
   */
  public void setFlag(Integer value) {
    this.flag = value;
  }

  /**
   * No table name is set because getSearchSQL writes the join itself. That is why each column is
   * qualified with its table.
   */
  protected void setupFields() throws DAOException {
    addField("orgUuid", "RO_ORG.ORGUUID");
    addField("cnName", "RO_ORG.CNNAME");
    addField("flag", "RO_SYSORG.FLAG");
    addKey("RO_ORG.orguuid");
  }

  /**
   * Retrieve the SQL statement for search.
   *
   * @return SQL to perform the search.
   */
  protected String getSearchSQL() {
    String sqlStr = "SELECT RO_ORG.ORGUUID,RO_ORG.CNNAME,RO_SYSORG.FLAG  FROM RO_ORG,RO_SYSORG where RO_ORG.ORGUUID=RO_SYSORG.ORGUUID ";
    if (this.searchType.equals(SEARCH_BY_SUBSYSTEMID)) {
      // subSystemId is added unquoted. With 5 this appends and RO_SYSORG.SYSID=5, and a null
      // appends SYSID=null.
      sqlStr = sqlStr + " and RO_SYSORG.SYSID=" + this.getSubSystemId();
    }
    else if (this.searchType.equals(SEARCH_BY_SUBSYSTEMID_ORGID)) {
      sqlStr = sqlStr + " and RO_SYSORG.SYSID=" + this.getSubSystemId();
      // quotes doubled to keep the value inside the SQL literal
      sqlStr = sqlStr + " and RO_ORG.ORGUUID='"
          + (this.orgUuid == null ? null : this.orgUuid.replace("'", "''")) + "'";
    }
    return sqlStr;
  }

  /**
   * Set search type.
   *
   * @param in_searchType search type which will be passed.
   */
  public void setSearchType(String in_searchType) {
    this.searchType = in_searchType;
  }
}
