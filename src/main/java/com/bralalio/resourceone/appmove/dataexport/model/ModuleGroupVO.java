package com.bralalio.resourceone.appmove.dataexport.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * All flag and number fields are Integer, so each getter returns null until its setter is called;
 * code that unboxes them must check first.
 */
public class ModuleGroupVO extends ValueObject {

	// 应用UUID
	private String appuuid;

	// 模块组ID
	private Integer mgid;

	// 中文名称
	private String cnname;

	// 英文名称
	private String enname;

	// 功能URL
	private String funcurl;

	// 导航URL
	private String navurl;

	// 左侧竖栏是否显示
	private Integer leftframeenabled;

	// 是否可用
	private Integer enabled;

	// 管理员标志
	private Integer adminflag;

	// 显示序号
	private Integer serialindex;

	// 备注
	private String memo;

	/**
	 * Java serialization calls this private hook; it writes only the default field layout, so
	 * renaming, retyping or removing a field changes the stream form.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	/**
	 * Must read exactly what writeObject wrote; any custom data added there has to be read back
	 * here in the same order.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		in.defaultReadObject();
	}

	/**
	 * 返回 应用UUID
	 * 
	 * @return 应用UUID
	 */
	public String getAppuuid() {
		return this.appuuid;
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
	 * 返回 中文名称
	 * 
	 * @return 中文名称
	 */
	public String getCnname() {
		return this.cnname;
	}

	/**
	 * 返回 英文名称
	 * 
	 * @return 英文名称
	 */
	public String getEnname() {
		return this.enname;
	}

	/**
	 * 返回 功能URL
	 * 
	 * @return 功能URL
	 */
	public String getFuncurl() {
		return this.funcurl;
	}

	/**
	 * 返回 导航URL
	 * 
	 * @return 导航URL
	 */
	public String getNavurl() {
		return this.navurl;
	}

	/**
	 * 返回 左侧竖栏是否显示
	 * 
	 * @return 左侧竖栏是否显示
	 */
	public Integer getLeftframeenabled() {
		return this.leftframeenabled;
	}

	/**
	 * 返回 是否可用
	 * 
	 * @return 是否可用
	 */
	public Integer getEnabled() {
		return this.enabled;
	}

	/**
	 * 返回 管理员标志
	 * 
	 * @return 管理员标志
	 */
	public Integer getAdminflag() {
		return this.adminflag;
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
	 * 返回 备注
	 * 
	 * @return 备注
	 */
	public String getMemo() {
		return this.memo;
	}

	public void setAppuuid(String appuuid) {
		this.appuuid = appuuid;
	}

	public void setMgid(Integer mgid) {
		this.mgid = mgid;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public void setFuncurl(String funcurl) {
		this.funcurl = funcurl;
	}

	public void setNavurl(String navurl) {
		this.navurl = navurl;
	}

	/**
	 * Any Integer is accepted, including null; no range is checked.
	 */
	public void setLeftframeenabled(Integer leftframeenabled) {
		this.leftframeenabled = leftframeenabled;
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}

	public void setAdminflag(Integer adminflag) {
		this.adminflag = adminflag;
	}

	public void setSerialindex(Integer serialindex) {
		this.serialindex = serialindex;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

}
