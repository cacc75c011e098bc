/*
 * Lists window templates alongside the cells that use them, reading RO_WINDOWS_TEMPLATE
 * left-joined to RO_WINDOWS_CELL on TUUID. Properties are split between the two tables, with
 * ctuuid taking the cell's TUUID and tuuid the template's. An optional wuuid narrows which cells
 * join. SELECT distinct folds together cell rows that repeat the same window, template and flag.
 */
package com.bralalio.resourceone.windows.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoWinsCellTemplateSearchDAO  extends SearchDAO {
	private String wuuid;
	/**
	 * Null on rows for templates that no cell joins, since the left join fills the cell columns
	 * with null.
	 */
	private String ctuuid;
    private String flag;
    private String tuuid;
    private String cnname;
    private String arrtype;
    private String array;
    private String tcode;
    private String memo;
    public RoWinsCellTemplateSearchDAO() {
    }
    public String getWuuid() {
        return wuuid;
    }

    public void setWuuid(String value) {
        this.firePropertyChange("wuuid", this.wuuid, value);
        this.wuuid = value;
    }
    public String getCtuuid() {
        return ctuuid;
    }

    public void setCtuuid(String value) {
        this.firePropertyChange("ctuuid", this.ctuuid, value);
        this.ctuuid = value;
    }
    public String getFlag() {
        return flag;
    }

    public void setFlag(String value) {
        this.firePropertyChange("flag", this.flag, value);
        this.flag = value;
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
    public String getMemo() {
        return memo;
    }

    public void setMemo(String value) {
        this.firePropertyChange("memo", this.memo, value);
        this.memo = value;
    }
    protected void setupFields() throws DAOException {
        this.addField("wuuid", "RO_WINDOWS_CELL.WUUID");
        this.addField("ctuuid", "RO_WINDOWS_CELL.TUUID");
        this.addField("flag", "RO_WINDOWS_CELL.FLAG");
        this.addField("tuuid", "RO_WINDOWS_TEMPLATE.TUUID");
        this.addField("cnname", "RO_WINDOWS_TEMPLATE.CNNAME");
        this.addField("arrtype", "RO_WINDOWS_TEMPLATE.ARRTYPE");
        this.addField("array", "RO_WINDOWS_TEMPLATE.ARRAY");
        this.addField("tcode", "RO_WINDOWS_TEMPLATE.TCODE");
        this.addField("memo", "RO_WINDOWS_TEMPLATE.MEMO");
    }

	protected String getSearchSQL() {
        StringBuffer sb = new StringBuffer();
        // distinct matters because CELLUUID is not selected, so several cells of one template and
        // window would otherwise repeat the same row.
        sb.append("SELECT distinct ");
        sb.append("RO_WINDOWS_CELL.WUUID,RO_WINDOWS_CELL.TUUID,RO_WINDOWS_CELL.FLAG,RO_WINDOWS_TEMPLATE.TUUID,RO_WINDOWS_TEMPLATE.CNNAME,RO_WINDOWS_TEMPLATE.ARRTYPE,RO_WINDOWS_TEMPLATE.ARRAY,RO_WINDOWS_TEMPLATE.TCODE,RO_WINDOWS_TEMPLATE.MEMO ");
        sb.append(" FROM ");
        // There is no WHERE clause, so the wuuid condition appended below extends the ON clause:
        // it limits which cells join but never drops a template. With wuuid "w1", a template used
        // only by window "w2" still appears once, with null cell columns.
        sb.append("RO_WINDOWS_TEMPLATE left join RO_WINDOWS_CELL on RO_WINDOWS_CELL.TUUID = RO_WINDOWS_TEMPLATE.TUUID ");

        // single quotes are doubled so the value cannot break out of the SQL literal
        if(this.wuuid!=null && !this.wuuid.equals(""))
       	 sb.append(" and RO_WINDOWS_CELL.WUUID = '").append(this.wuuid.replaceAll("'", "''")).append("'");
        return sb.toString();
    }
}
