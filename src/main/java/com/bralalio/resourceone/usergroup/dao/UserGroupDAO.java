/*
 * Holds one user group record from RO_USERGROUP as properties. Each setter reports the change to
 * the base class before storing the new value. setupFields binds every property to its column,
 * names the table, and marks grpid as both the key and an auto-incremented column.
 */
package com.bralalio.resourceone.usergroup.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

public class UserGroupDAO extends DAO {
    private Integer groupId;
    private Integer sysId;
    private String name;
    private String description;
    private String formula;
    /**
     * Timestamp carries both the date and the time of day, down to fractions of a second.
     */
    private Timestamp createTime;
    private Integer flag;
    private String state;

    public Integer getGroupId() {
        return this.groupId;
    }

    public Integer getSysId() {
        return this.sysId;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public String getFormula() {
        return this.formula;
    }

    public Timestamp getCreateTime() {
        return this.createTime;
    }

    public Integer getFlag() {
        return this.flag;
    }

    public String getState() {
        return this.state;
    }

    public void setGroupId(Integer groupId) {
        // Firing before the assignment lets this.groupId still hold the old value. If the two
        // lines were swapped, the new value would be reported as both old and new; every setter
        // below follows the same order.
        this.firePropertyChange("groupId",this.groupId,groupId);
        this.groupId = groupId;
    }

    public void setSysId(Integer sysId) {
        this.firePropertyChange("sysId",this.sysId,sysId);
        this.sysId = sysId;
    }

    public void setName(String name) {
        this.firePropertyChange("name",this.name,name);
        this.name = name;
    }

    public void setDescription(String description) {
        this.firePropertyChange("description",this.description,description);
        this.description = description;
    }

    public void setFormula(String formula) {
        this.firePropertyChange("formula",this.formula,formula);
        this.formula = formula;
    }

    public void setCreateTime(Timestamp createTime) {
        this.firePropertyChange("createtime", this.createTime, createTime);
        this.createTime = createTime;
    }

    public void setFlag(Integer flag) {
        this.firePropertyChange("flag",this.flag,flag);
        this.flag = flag;
    }

    public void setState(String state) {
        this.firePropertyChange("state", this.state, state);
        this.state = state;
    }

    /**
     * The columns are given without a table prefix, unlike in the search classes; setTableName at
     * the end of this method names the table once for all of them.
     */
    protected void setupFields() throws DAOException {
        addField("groupId","GRPID");
        addField("sysId", "SYSID");
        addField("name", "GRPNAME");
        addField("description", "GRPDESC");
        addField("formula","GRPFORMULA");
        addField("createTime", "CREATETIME");
        addField("flag", "GRPFLAG");
        addField("state", "GRPSTATE");
        setTableName("RO_USERGROUP");
        addKey("grpid");
        setAutoIncremented("grpid");
    }
}
