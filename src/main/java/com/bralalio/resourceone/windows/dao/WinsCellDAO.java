/*
 * Maps one row of RO_WINDOWS_CELL to bean properties, with CELLUUID as the key. Each setter fires
 * a property change with the old and new value before storing the new one. setupFields registers
 * the columns, the table name and the key for the DAO base class.
 */
package com.bralalio.resourceone.windows.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;

public class WinsCellDAO extends DAO {
 	private String celluuid;
    private Integer sequenceid;
    private String width;
    private String height;
    private String resuuid;
    private String wuuid;
    private String tuuid;
    private String flag;
    
    public WinsCellDAO() {
    }
    /**
     * Hands the connection to the base class; the no-argument constructor leaves the connection
     * unset.
     */
    public WinsCellDAO(Connection connection) {
        super(connection);
    }
    public String getCelluuid() {
        return celluuid;
    }

    public void setCelluuid(String value) {
        this.firePropertyChange("celluuid", this.celluuid, value);
        this.celluuid = value;
    }

    public Integer getSequenceid() {
        return sequenceid;
    }

    public void setSequenceid(Integer value) {
        this.firePropertyChange("sequenceid", this.sequenceid, value);
        this.sequenceid = value;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String value) {
        this.firePropertyChange("width", this.width, value);
        this.width = value;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String value) {
        this.firePropertyChange("height", this.height, value);
        this.height = value;
    }

    public String getResuuid() {
        return resuuid;
    }

    public void setResuuid(String value) {
        this.firePropertyChange("resuuid", this.resuuid, value);
        this.resuuid = value;
    }

    public String getWuuid() {
        return wuuid;
    }

    public void setWuuid(String value) {
        this.firePropertyChange("wuuid", this.wuuid, value);
        this.wuuid = value;
    }
    /**
     * Column names are unqualified because only one table is involved; CELLUUID is both the key
     * and the column passed to addUUID, and tuuid and flag are mapped here though their accessors
     * follow this method.
     */
    protected void setupFields() throws DAOException {
        this.addField("celluuid", "CELLUUID");
        this.addField("sequenceid", "SEQUENCEID");
        this.addField("width", "WIDTH");
        this.addField("height", "HEIGHT");
        this.addField("resuuid", "RESUUID");
        this.addField("wuuid", "WUUID");
        this.addField("tuuid", "TUUID");
        this.addField("flag", "FLAG");
        this.setTableName("RO_WINDOWS_CELL");
        this.addKey("CELLUUID");
        this.addUUID("CELLUUID");
    }
	public String getFlag() {
		return flag;
	}
	/**
	 * Fires the change before the field is overwritten, as the other setters do, so listeners
	 * still see the old flag.
	 */
	public void setFlag(String flag) {
        this.firePropertyChange("flag", this.flag, flag);
		this.flag = flag;
	}
	public String getTuuid() {
		return tuuid;
	}
	public void setTuuid(String tuuid) {
        this.firePropertyChange("tuuid", this.tuuid, tuuid);
		this.tuuid = tuuid;
	}
}
