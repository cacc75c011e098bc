/*
 * Maps an organization's attachment record, its organization uuid and file name, onto table
 * RO_ORGFILE through the DAO base class; each setter reports the change with the old value before
 * storing the new one, and setupFields binds both properties to columns.
 */
package com.bralalio.resourceone.org.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * 该类记录组织附件基本数据库操作
 * @see com.bralalio.j2ee.dao.DAO
 */

public class OrgFileDAO
    extends DAO
{
  private String orguuid;
  private String filename;

  public String getOrguuid()
  {
    return orguuid;
  }

  public String getFilename()
  {
    return filename;
  }

  public void setOrguuid(String orguuid)
  {
    firePropertyChange("orguuid", this.orguuid, orguuid);
    this.orguuid = orguuid;
  }

  public void setFilename(String filename)
  {
    firePropertyChange("filename", this.filename, filename);
    this.filename = filename;
  }

  // 将数据库字段与代码中的变量绑定
  protected void setupFields()
      throws DAOException
  {
    // RO_ORGFILE rows are keyed by organization uuid alone.
    this.addField("orguuid", "ORGUUID");
    // "filename" must match the property name that setFilename passes to firePropertyChange.
    this.addField("filename", "FILENAME");
    this.setTableName("RO_ORGFILE");
    this.addKey("orguuid");
  }
}
