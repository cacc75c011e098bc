/*
 * Holds one RO_MODULERES row as fourteen properties keyed by resuuid. Every setter reads the
 * field's current value, passes it with the new value and the property name to firePropertyChange,
 * and only then stores the new value. setupFields registers the fourteen properties against their
 * columns in declaration order, sets the table name and registers resuuid as the key.
 */
package com.bralalio.resourceone.appmove.dataexport.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

public class ModuleResDAO extends DAO {
	private String resuuid;

	/**
	 * muuid uses the MUUID column name that ModuleDAO registers as its key.
	 */
	private String muuid;

	private String resourcecode;

	private String cnname;

	private String memo;

	/**
	 * java.sql.Timestamp, the only property here that is neither a String nor an Integer.
	 */
	private Timestamp createtime;

	private String version;

	private String resurl;

	private String resparentuuid;

	private String resourcelevelcode;

	/**
	 * status, entryflag and fentryflag are kept as Strings, and serialindex is the only Integer
	 * property.
	 */
	private String status;

	private String entryflag;

	private Integer serialindex;

	private String fentryflag;

	public String getResuuid() {
		return resuuid;
	}

	public String getMuuid() {
		return muuid;
	}

	public String getResourcecode() {
		return resourcecode;
	}

	public String getCnname() {
		return cnname;
	}

	public String getMemo() {
		return memo;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public String getVersion() {
		return version;
	}

	public String getResurl() {
		return resurl;
	}

	public String getResparentuuid() {
		return resparentuuid;
	}

	public String getResourcelevelcode() {
		return resourcelevelcode;
	}

	public String getStatus() {
		return status;
	}

	public String getEntryflag() {
		return entryflag;
	}

	public Integer getSerialindex() {
		return serialindex;
	}

	public String getFentryflag() {
		return fentryflag;
	}

	public void setResuuid(String resuuid) {
		this.firePropertyChange("resuuid", this.resuuid, resuuid);
		this.resuuid = resuuid;
	}

	public void setMuuid(String muuid) {
		this.firePropertyChange("muuid", this.muuid, muuid);
		this.muuid = muuid;
	}

	public void setResourcecode(String resourcecode) {
		this.firePropertyChange("resourcecode", this.resourcecode, resourcecode);
		this.resourcecode = resourcecode;
	}

	public void setCnname(String cnname) {
		this.firePropertyChange("cnname", this.cnname, cnname);
		this.cnname = cnname;
	}

	public void setMemo(String memo) {
		this.firePropertyChange("memo", this.memo, memo);
		this.memo = memo;
	}

	public void setCreatetime(Timestamp createtime) {
		this.firePropertyChange("createtime", this.createtime, createtime);
		this.createtime = createtime;
	}

	public void setVersion(String version) {
		this.firePropertyChange("version", this.version, version);
		this.version = version;
	}

	public void setResurl(String resurl) {
		this.firePropertyChange("resurl", this.resurl, resurl);
		this.resurl = resurl;
	}

	/**
	 * Wrapped over two lines, but the arguments are the same three as in the other setters: name,
	 * old value, new value.
	 */
	public void setResparentuuid(String resparentuuid) {
		this.firePropertyChange("resparentuuid", this.resparentuuid,
				resparentuuid);
		this.resparentuuid = resparentuuid;
	}

	/**
	 * The property name string passed here, resourcelevelcode, is the same one given to addField,
	 * so the two names stay in step.
	 */
	public void setResourcelevelcode(String resourcelevelcode) {
		this.firePropertyChange("resourcelevelcode", this.resourcelevelcode,
				resourcelevelcode);
		this.resourcelevelcode = resourcelevelcode;
	}

	public void setStatus(String status) {
		this.firePropertyChange("status", this.status, status);
		this.status = status;
	}

	public void setEntryflag(String entryflag) {
		this.firePropertyChange("entryflag", this.entryflag, entryflag);
		this.entryflag = entryflag;
	}

	public void setSerialindex(Integer serialindex) {
		this.firePropertyChange("serialindex", this.serialindex, serialindex);
		this.serialindex = serialindex;
	}

	public void setFentryflag(String fentryflag) {
		this.firePropertyChange("fentryflag", this.fentryflag, fentryflag);
		this.fentryflag = fentryflag;
	}

	/**
	 * Fourteen addField calls, one per field and in the same order as the declarations above.
	 */
	protected void setupFields() throws DAOException {
		this.addField("resuuid", "RESUUID");
		this.addField("muuid", "MUUID");
		this.addField("resourcecode", "RESOURCECODE");
		this.addField("cnname", "CNNAME");
		this.addField("memo", "MEMO");
		this.addField("createtime", "CREATETIME");
		this.addField("version", "VERSION");
		this.addField("resurl", "RESURL");
		this.addField("resparentuuid", "RESPARENTUUID");
		this.addField("resourcelevelcode", "RESOURCELEVELCODE");
		this.addField("status", "STATUS");
		this.addField("entryflag", "ENTRYFLAG");
		this.addField("serialindex", "SERIALINDEX");
		this.addField("fentryflag", "FENTRYFLAG");
		// 设置表名
		this.setTableName("RO_MODULERES");
		// The key is given as the property name resuuid; RESUUID is only its column.
		this.addKey("resuuid");
	}
}
