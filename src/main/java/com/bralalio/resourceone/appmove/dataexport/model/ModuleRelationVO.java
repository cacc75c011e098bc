/*
 * Carries a module group id, a module uuid, a display name, a display index and an enabled value
 * as private fields with unchecked getters and setters, and serializes them in the default
 * field-by-field form.
 */
package com.bralalio.resourceone.appmove.dataexport.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ModuleRelationVO extends ValueObject {

	// 模块组ID
	private Integer mgid;

	// 模块UUID
	private String muuid;

	// 显示名称
	private String displayname;

	// 显示序号
	private Integer serialindex;

	// 是否启用
	private Integer enabled;

	/**
	 * Java serialization calls this hook when writing the object, and defaultWriteObject writes
	 * every non-static, non-transient field of this class unchanged.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	/**
	 * Restores the fields written by defaultWriteObject, so both hooks must change together if
	 * extra data is ever written.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		in.defaultReadObject();
	}

	/**
	 * 返回 模块组ID
	 * 
	 * @return 模块组ID
	 */
	public Integer getMgid() {
		return this.mgid;
	}

	/**
	 * 返回 模块UUID
	 * 
	 * @return 模块UUID
	 */
	public String getMuuid() {
		return this.muuid;
	}

	/**
	 * 返回 显示名称
	 * 
	 * @return 显示名称
	 */
	public String getDisplayname() {
		return this.displayname;
	}

	/**
	 * 返回 显示序号
	 * 
	 * @return 显示序号
	 */
	public Integer getSerialindex() {
		return this.serialindex;
	}

	/**
	 * 返回 是否启用
	 * 
	 * @return 是否启用
	 */
	public Integer getEnabled() {
		return this.enabled;
	}

	public void setMgid(Integer mgid) {
		this.mgid = mgid;
	}

	public void setMuuid(String muuid) {
		this.muuid = muuid;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public void setSerialindex(Integer serialindex) {
		this.serialindex = serialindex;
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}

}
