package com.bralalio.resourceone.appmove.dataexport.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

/**
 * Most flags are Integer, but leftfirst is a String; Integer 1 never equals "1", so mixing the two
 * in comparisons fails silently.
 */
public class ModuleVO extends ValueObject {

	// 模块UUID
	private String muuid;

	// 中文名称
	private String cnname;

	// 英文名称
	private String enname;

	// 导航URL
	private String navurl;

	// 显示序号
	private Integer serialindex;

	// 左侧框架是否启用
	private Integer leftframeenabled;

	// 是否可用
	private Integer enabled;

	// 是否产生资源TREE
	private Integer needright;

	// 是否管理员模块
	private Integer adminflag;

	// 备注
	private String memo;

	// 创建时间
	private Timestamp createtime;

	// 开发者
	private String developer;

	// 是否左侧第一个模块
	private String leftfirst;

	/**
	 * Java serialization calls this private hook with only default behaviour, so changing any
	 * field's name or type changes the serialized form.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	/**
	 * Must mirror writeObject; extra data written there has to be read here in the same order.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		in.defaultReadObject();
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
	 * 返回 导航URL
	 * 
	 * @return 导航URL
	 */
	public String getNavurl() {
		return this.navurl;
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
	 * 返回 左侧框架是否启用
	 * 
	 * @return 左侧框架是否启用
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
	 * 返回 是否产生资源TREE
	 * 
	 * @return 是否产生资源TREE
	 */
	public Integer getNeedright() {
		return this.needright;
	}

	/**
	 * 返回 是否管理员模块
	 * 
	 * @return 是否管理员模块
	 */
	public Integer getAdminflag() {
		return this.adminflag;
	}

	/**
	 * 返回 备注
	 * 
	 * @return 备注
	 */
	public String getMemo() {
		return this.memo;
	}

	/**
	 * 返回 创建时间
	 * 
	 * @return 创建时间
	 */
	public Timestamp getCreatetime() {
		// Returns the stored Timestamp, not a copy; changing it changes this object.
		return this.createtime;
	}

	/**
	 * 返回 开发者
	 * 
	 * @return 开发者
	 */
	public String getDeveloper() {
		return this.developer;
	}

	/**
	 * 返回 是否左侧第一个模块
	 * 
	 * @return 是否左侧第一个模块
	 */
	public String getLeftfirst() {
		return this.leftfirst;
	}

	public void setMuuid(String muuid) {
		this.muuid = muuid;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public void setNavurl(String navurl) {
		this.navurl = navurl;
	}

	public void setSerialindex(Integer serialindex) {
		this.serialindex = serialindex;
	}

	public void setLeftframeenabled(Integer leftframeenabled) {
		this.leftframeenabled = leftframeenabled;
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}

	public void setNeedright(Integer needright) {
		this.needright = needright;
	}

	public void setAdminflag(Integer adminflag) {
		this.adminflag = adminflag;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * Keeps the caller's Timestamp reference as is.
	 */
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	/**
	 * Any text, including null, is stored; nothing limits it to a flag value.
	 */
	public void setLeftfirst(String leftfirst) {
		this.leftfirst = leftfirst;
	}

}
