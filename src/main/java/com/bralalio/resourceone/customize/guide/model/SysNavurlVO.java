/*
 * Carries one navigation entry's values as a plain value object, with the same six properties as
 * the navigation DAO. Its setters only assign, with no change events, and no method here copies
 * values to or from the DAO.
 */
package com.bralalio.resourceone.customize.guide.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SysNavurlVO extends ValueObject {

	/**
	 * 导航编号(主键,自增长)
	 */
	private Integer navId;

	/**
	 * 系统编号
	 */
	private Integer sysId;

	/**
	 * 导航名称
	 */
	private String navName;

	/**
	 * 导航地址
	 */
	private String navUrl;

	/**
	 * 地址提示
	 */
	private String urlPrompt;
	
	/**
	 * 序列号
	 */
	private Integer sequence;

	/**
	 * 获得导航编号(主键,自增长)
	 */
	public Integer getNavId() {
		return navId;
	}

	/**
	 * 获得系统编号
	 */
	public Integer getSysId() {
		return sysId;
	}

	/**
	 * 获得导航名称
	 */
	public String getNavName() {
		return navName;
	}

	/**
	 * 获得导航地址
	 */
	public String getNavUrl() {
		return navUrl;
	}

	/**
	 * 获得地址提示
	 */
	public String getUrlPrompt() {
		return urlPrompt;
	}

	/**
	 * 获得序列号
	 */
	public Integer getSequence() {
		return sequence;
	}
	/**
	 * 设置导航编号(主键,自增长)
	 */
	public void setNavId(Integer newVal) {
		// Unlike the DAO setter, nothing is checked or announced; passing null simply clears the
		// field.
		this.navId = newVal;
	}

	/**
	 * 设置系统编号
	 */
	public void setSysId(Integer newVal) {
		this.sysId = newVal;
	}

	/**
	 * 设置导航名称
	 */
	public void setNavName(String newVal) {
		this.navName = newVal;
	}

	/**
	 * 设置导航地址
	 */
	public void setNavUrl(String newVal) {
		this.navUrl = newVal;
	}

	/**
	 * 设置地址提示
	 */
	public void setUrlPrompt(String newVal) {
		this.urlPrompt = newVal;
	}
	
	
	/**
	 * 设置序列号
	 */
	public void setSequence(Integer newVal) {
		this.sequence = newVal;
	}

	/**
	 * Java serialization calls this hook only when the class is serializable. It delegates to the
	 * default, so every non-transient field is written as is, and readObject mirrors it.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		in.defaultReadObject();
	}
}
