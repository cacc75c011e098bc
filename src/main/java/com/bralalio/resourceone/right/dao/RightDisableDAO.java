/*
 * Maps rows of RO_RIGHTDISABLE, each tying a resource, system and person to a status and a start
 * and end time. Setters pass old and new values to firePropertyChange before storing them.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;
import java.sql.Timestamp;

public class RightDisableDAO extends DAO {
    private String resuuid;
    private Integer sysid; //系统ID
    private String personuuid;
    private Integer status;
    private Timestamp starttime;
    private Timestamp endtime;

    /**
     * Binds a connection at construction by handing it to the DAO base class.
     */
    public RightDisableDAO(Connection conn) {
        super(conn);
    }

    /**
     * Lets the DAO be built without a connection, as the servlet does with its other DAOs before
     * passing them to DAOFactory.setDAO.
     */
    public RightDisableDAO(){
    }

    public String getResuuid() {
        return resuuid;
    }

    public void setResuuid(String resuuid) {
        this.firePropertyChange("resuuid", this.resuuid, resuuid);
        this.resuuid = resuuid;
    }

    public Integer getSysid() {
        return sysid;
    }

    public void setSysid(Integer sysid) {
        this.firePropertyChange("sysid", this.sysid, sysid);
        this.sysid = sysid;
    }

    public String getPersonuuid() {
        return personuuid;
    }

    public void setPersonuuid(String personuuid) {
        this.firePropertyChange("personuuid", this.personuuid, personuuid);
        this.personuuid = personuuid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.firePropertyChange("status", this.status, status);
        this.status = status;
    }

    public Timestamp getStarttime() {
        return starttime;
    }

    public void setStarttime(Timestamp starttime) {
        this.firePropertyChange("starttime", this.starttime, starttime);
        this.starttime = starttime;
    }

    public Timestamp getEndtime() {
        return endtime;
    }

    public void setEndtime(Timestamp endtime) {
        this.firePropertyChange("endtime", this.endtime, endtime);
        this.endtime = endtime;
    }

    /**
     * Six properties map to columns of the same name, and no key column is declared.
     */
    protected void setupFields() throws DAOException {
        addField("resuuid", "RESUUID");
        addField("sysid", "SYSID");
        addField("personuuid", "PERSONUUID");
        addField("status", "STATUS");
        addField("starttime", "STARTTIME");
        addField("endtime", "ENDTIME");

        this.setTableName("RO_RIGHTDISABLE");
    }
}
