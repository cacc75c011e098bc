/*
 * Holds an action id, a resource uuid, an action name, a code, a URL and a remark, and each setter
 * stores its argument unchanged. The default serialization hooks write and read these six fields.
 */
package com.bralalio.resourceone.appmove.dataexport.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ResourceActVO extends ValueObject {

	// 动作ID
	private Integer actid;

	// 资源UUID
	private String resuuid;

	// 动作名称
	private String actname;

	// 动作代码
	private String actcode;

	// 动作URL
	private String acturl;

	// 备注
	private String remark;

	/**
	 * Only the default form is written, so a field later marked transient would be left out of the
	 * stream.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		in.defaultReadObject();
	}

	/**
	 * 返回 动作ID
	 * 
	 * @return 动作ID
	 */
	public Integer getActid() {
		// actid is an Integer and stays null until setActid is called, so a caller that unboxes it
		// to int can get a NullPointerException.
		return this.actid;
	}

	/**
	 * 返回 资源UUID
	 * 
	 * @return 资源UUID
	 */
	public String getResuuid() {
		return this.resuuid;
	}

	/**
	 * 返回 动作名称
	 * 
	 * @return 动作名称
	 */
	public String getActname() {
		return this.actname;
	}

	/**
	 * 返回 动作代码
	 * 
	 * @return 动作代码
	 */
	public String getActcode() {
		return this.actcode;
	}

	/**
	 * 返回 动作URL
	 * 
	 * @return 动作URL
	 */
	public String getActurl() {
		return this.acturl;
	}

	/**
	 * 返回 备注
	 * 
	 * @return 备注
	 */
	public String getRemark() {
		return this.remark;
	}

	public void setActid(Integer actid) {
		this.actid = actid;
	}

	public void setResuuid(String resuuid) {
		this.resuuid = resuuid;
	}

	public void setActname(String actname) {
		this.actname = actname;
	}

	public void setActcode(String actcode) {
		this.actcode = actcode;
	}

	public void setActurl(String acturl) {
		this.acturl = acturl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
