/*
 * Searches window cells together with the module resource each cell refers to, through an inner
 * join of RO_MODULERES and RO_WINDOWS_CELL on RESUUID. Each setter fires a property change with
 * the old and new value before storing the new one, and setupFields maps every property to a
 * table-qualified column. getSearchSQL narrows the join by whichever of wuuid, tuuid and flag are
 * set.
 */
package com.bralalio.resourceone.windows.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoModuleresWinsCellSearchDAO  extends SearchDAO {
    /**
     * Read from RO_MODULERES.RESUUID; because of the join condition it equals resuuid, read from
     * the cell table, on every returned row.
     */
    private String mresuuid;
    private String resName;
    private String wurl;
    private String celluuid;
    /**
     * Integer rather than int, so the property can hold null.
     */
    private Integer sequenceid;
    private String width;
    private String height;
    private String resuuid;
    private String wuuid;
    private String tuuid;
    private String flag;
    public RoModuleresWinsCellSearchDAO() {
    }
    public String getMresuuid() {
        return mresuuid;
    }

    /**
     * Fires the change while the field still holds the old value, so listeners receive both; every
     * setter in this class follows the same pattern.
     */
    public void setMresuuid(String value) {
        this.firePropertyChange("mresuuid", this.mresuuid, value);
        this.mresuuid = value;
    }
    public String getResName() {
        return resName;
    }

    public void setResName(String value) {
        this.firePropertyChange("resName", this.resName, value);
        this.resName = value;
    }
    public String getWurl() {
        return wurl;
    }

    public void setWurl(String value) {
        this.firePropertyChange("wurl", this.wurl, value);
        this.wurl = value;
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
    /**
     * resName is read from RO_MODULERES.CNNAME and wurl from RESURL; the other property names
     * follow their column names.
     */
    protected void setupFields() throws DAOException {
    	this.addField("mresuuid", "RO_MODULERES.RESUUID");
        this.addField("resName", "RO_MODULERES.CNNAME");
        this.addField("wurl", "RO_MODULERES.RESURL");
        this.addField("celluuid", "RO_WINDOWS_CELL.CELLUUID");
        this.addField("sequenceid", "RO_WINDOWS_CELL.SEQUENCEID");
        this.addField("width", "RO_WINDOWS_CELL.WIDTH");
        this.addField("height", "RO_WINDOWS_CELL.HEIGHT");
        this.addField("resuuid", "RO_WINDOWS_CELL.RESUUID");
        this.addField("wuuid", "RO_WINDOWS_CELL.WUUID");
        this.addField("tuuid", "RO_WINDOWS_CELL.TUUID");
        this.addField("flag", "RO_WINDOWS_CELL.FLAG");
    }

	protected String getSearchSQL() {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        // Selects the eleven columns in the same order in which setupFields registers them.
        sb.append("RO_MODULERES.RESUUID,RO_MODULERES.CNNAME,RO_MODULERES.RESURL,RO_WINDOWS_CELL.CELLUUID,RO_WINDOWS_CELL.SEQUENCEID,RO_WINDOWS_CELL.WIDTH,RO_WINDOWS_CELL.HEIGHT,RO_WINDOWS_CELL.RESUUID,RO_WINDOWS_CELL.WUUID,RO_WINDOWS_CELL.TUUID,RO_WINDOWS_CELL.FLAG ");
        sb.append(" FROM ");
        // Each filter below is appended only when its value is neither null nor empty, so with
        // none set every joined row is returned. Example: wuuid "w1", tuuid "" and flag null add
        // only " and RO_WINDOWS_CELL.WUUID='w1'".
        sb.append("RO_MODULERES,RO_WINDOWS_CELL ").append(" where RO_MODULERES.RESUUID = RO_WINDOWS_CELL.resuuid");

        // single quotes are doubled so values cannot break out of the SQL literal
        if(this.wuuid!=null && !this.wuuid.equals(""))
        	 sb.append(" and RO_WINDOWS_CELL.WUUID='").append(this.wuuid.replaceAll("'", "''")).append("'");
        if(this.tuuid!=null && !this.tuuid.equals(""))
        	 sb.append(" and RO_WINDOWS_CELL.TUUID='").append(this.tuuid.replaceAll("'", "''")).append("'");
        if(this.flag!=null && !this.flag.equals(""))
        	sb.append(" and RO_WINDOWS_CELL.FLAG='").append(this.flag.replaceAll("'", "''")).append("'");
        return sb.toString();
    }
}
