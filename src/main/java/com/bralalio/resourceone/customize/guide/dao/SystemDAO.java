/*
 * Persists system records in RO_SYSTEM through the DAO base class. Each record holds a name, a
 * description, a creation time, a guest flag kept as an Integer, an icon URL and a free-text
 * property string. Setters report each change with firePropertyChange before storing the value.
 * setupFields declares the property-to-column pairs, the table and the key.
 */
package com.bralalio.resourceone.customize.guide.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

public class SystemDAO extends DAO {
	/**
	 * 系统编号
	 */
	private Integer sysId;

	/**
	 * 系统名称
	 */
	private String sysName;

	/**
	 * 系统描述
	 */
	private String sysDesc;

	/**
	 * 创建时间
	 */
	private Timestamp createTime;

	/**
	 * 客人使用控制
	 */
	private Integer guestEnable;

	/**
	 * 图标地址
	 */
	private String sysIconUrl;

	/**
	 * 系统属性
	 */
	private String sysProp;

	/**
	 * 获得系统编号
	 */
	public Integer getSysId() {
		return sysId;
	}

	/**
	 * 获得系统名称
	 */
	public String getSysName() {
		return sysName;
	}

	/**
	 * 获得系统描述
	 */
	public String getSysDesc() {
		return sysDesc;
	}

	/**
	 * 获得创建时间
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}

	/**
	 * 获得客人使用控制
	 */
	public Integer getGuestEnable() {
		return guestEnable;
	}

	/**
	 * 获得图标地址
	 */
	public String getSysIconUrl() {
		return sysIconUrl;
	}

	/**
	 * 获得系统属性
	 */
	public String getSysProp() {
		return sysProp;
	}

	/**
	 * 设置系统编号
	 */
	public void setSysId(Integer newVal) {
		// The event gets the field's current value as its old value, so the call has to come
		// before the assignment; the other setters keep the same order.
		firePropertyChange("sysId", sysId, newVal);
		this.sysId = newVal;
	}

	/**
	 * 设置系统名称
	 */
	public void setSysName(String newVal) {
		firePropertyChange("sysName", sysName, newVal);
		this.sysName = newVal;
	}

	/**
	 * 设置系统描述
	 */
	public void setSysDesc(String newVal) {
		firePropertyChange("sysDesc", sysDesc, newVal);
		this.sysDesc = newVal;
	}

	/**
	 * 设置创建时间
	 */
	public void setCreateTime(Timestamp newVal) {
		firePropertyChange("createTime", createTime, newVal);
		this.createTime = newVal;
	}

	/**
	 * 设置客人使用控制
	 */
	public void setGuestEnable(Integer newVal) {
		firePropertyChange("guestEnable", guestEnable, newVal);
		this.guestEnable = newVal;
	}

	/**
	 * 设置图标地址
	 */
	public void setSysIconUrl(String newVal) {
		firePropertyChange("sysIconUrl", sysIconUrl, newVal);
		this.sysIconUrl = newVal;
	}

	/**
	 * 设置系统属性
	 */
	public void setSysProp(String newVal) {
		firePropertyChange("sysProp", sysProp, newVal);
		this.sysProp = newVal;
	}

	/**
	 * Follows the same mapping pattern as the navigation DAO, except that no property is passed to
	 * setAutoIncremented, so sysid is not declared as generated here.
	 */
	protected void setupFields() throws DAOException {
		addField("sysId", "SYSID");
		addField("sysName", "SYSNAME");
		addField("sysDesc", "SYSDESC");
		addField("createTime", "CREATETIME");
		// guestEnable maps to its column as an Integer, so it can be null as well as any number;
		// this class gives no meaning to particular values.
		addField("guestEnable", "GUESTENABLE");
		addField("sysIconUrl", "SYSICONURL");
		addField("sysProp", "SYSPROP");

		setTableName("RO_SYSTEM");
		addKey("sysid");
	}
}
