/*
 * Maps one row of RO_WINDOWS_TEMPLATE to bean properties, keyed by TUUID, for use through the DAO
 * base class. WinsTemplateServlet sets only tcode on a fresh instance and runs it through
 * DAOFactory.find to detect a template code already in use before creating a template.
 */
package com.bralalio.resourceone.windows.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;

public class WinsTemplateDAO extends DAO {
	private String tuuid;
    private String cnname;
    private String arrtype;
    private String array;
    private String tcode;
    private String memo;
    public WinsTemplateDAO() {
    }
    public WinsTemplateDAO(Connection connection) {
        super(connection);
    }
    public String getTuuid() {
        return tuuid;
    }

    public void setTuuid(String value) {
        this.firePropertyChange("tuuid", this.tuuid, value);
        this.tuuid = value;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String value) {
        this.firePropertyChange("cnname", this.cnname, value);
        this.cnname = value;
    }

    public String getArrtype() {
        return arrtype;
    }

    public void setArrtype(String value) {
        this.firePropertyChange("arrtype", this.arrtype, value);
        this.arrtype = value;
    }

    public String getArray() {
        return array;
    }

    public void setArray(String value) {
        this.firePropertyChange("array", this.array, value);
        this.array = value;
    }

    public String getTcode() {
        return tcode;
    }

    public void setTcode(String value) {
        this.firePropertyChange("tcode", this.tcode, value);
        this.tcode = value;
    }
    /**
     * Registers six columns on RO_WINDOWS_TEMPLATE; TUUID is both the key and the column passed to
     * addUUID, and memo is mapped here though its accessors follow this method.
     */
    protected void setupFields() throws DAOException {
        this.addField("tuuid", "TUUID");
        this.addField("cnname", "CNNAME");
        this.addField("arrtype", "ARRTYPE");
        this.addField("array", "ARRAY");
        this.addField("tcode", "TCODE");
        this.addField("memo", "MEMO");
        this.setTableName("RO_WINDOWS_TEMPLATE");
        this.addKey("TUUID");
        this.addUUID("TUUID");
    }
	public String getMemo() {
		return memo;
	}
	/**
	 * Fires the change before the field is overwritten, so listeners still receive the old memo.
	 */
	public void setMemo(String memo) {
        this.firePropertyChange("memo", this.memo, memo);
		this.memo = memo;
	}
}
