/*
 * Carries one system's values as a plain value object, with the same seven properties as the
 * system DAO. The setters only assign, without change events or checks.
 */
package com.bralalio.resourceone.customize.guide.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class SystemVO extends ValueObject {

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
		// guestEnable is an Integer, so it may be null or any number; this class gives no meaning
		// to its values.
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
		this.sysId = newVal;
	}

	/**
	 * 设置系统名称
	 */
	public void setSysName(String newVal) {
		this.sysName = newVal;
	}

	/**
	 * 设置系统描述
	 */
	public void setSysDesc(String newVal) {
		this.sysDesc = newVal;
	}

	/**
	 * 设置创建时间
	 */
	public void setCreateTime(Timestamp newVal) {
		// The Timestamp reference is stored as given, so a caller that later mutates that
		// Timestamp also changes the value held here.
		this.createTime = newVal;
	}

	/**
	 * 设置客人使用控制
	 */
	public void setGuestEnable(Integer newVal) {
		this.guestEnable = newVal;
	}

	/**
	 * 设置图标地址
	 */
	public void setSysIconUrl(String newVal) {
		this.sysIconUrl = newVal;
	}

	/**
	 * 设置系统属性
	 */
	public void setSysProp(String newVal) {
		this.sysProp = newVal;
	}

	/**
	 * Serialization hook that only delegates to default field writing, so all non-transient fields
	 * are written unchanged; readObject below mirrors it.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		in.defaultReadObject();
	}
}
