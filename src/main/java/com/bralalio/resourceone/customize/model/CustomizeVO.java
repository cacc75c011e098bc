/*
 * Holds one person's customization settings for a system, keyed by a person UUID string and a
 * system id. The settings are the last visited URL, switch, login and re-login modes, the
 * accessible subsystem list, font mode, menu status and a default flag. All values are Strings
 * except the Integer system id, and every accessor only reads or assigns its field.
 */
package com.bralalio.resourceone.customize.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>Title: RO_CUSTOMIZE</p>
 * <p>Description: 个性化的VO</p>
 */

public class CustomizeVO extends ValueObject {

	/**
	 * 个人UUID
	 */
	private String personUuId;

	/**
	 * 系统编号
	 */
	private Integer sysId;

	/**
	 * 最后访问的URL
	 */
	private String lastUrl;

	/**
	 * 切换模式
	 */
	private String switchMode;

	/**
	 * 登录模式
	 */
	private String loginMode;

	/**
	 * 可访问子系统1,2,3
	 */
	private String accessAppUuId;
	

	/**
	 * 重新登录模式
	 */
	private String reLoginMode;


	/**
	 * fontmode, menustatus and isdefault are plain Strings whose accessors come after the
	 * serialization hooks; nothing here limits them to particular values.
	 */
	private String fontmode;
	
	private String menustatus;
	
	private String isdefault;
	
	
	/**
	 * 获得个人UUID
	 */
	public String getPersonUuId() {
		return personUuId;
	}

	/**
	 * 获得系统编号
	 */
	public Integer getSysId() {
		return sysId;
	}

	/**
	 * 获得最后访问的URL
	 */
	public String getLastUrl() {
		return lastUrl;
	}

	/**
	 * 获得切换模式
	 */
	public String getSwitchMode() {
		return switchMode;
	}

	/**
	 * 获得登录模式
	 */
	public String getLoginMode() {
		return loginMode;
	}

	/**
	 * 获得可访问子系统1,2,3
	 */
	public String getAccessAppUuId() {
		// The accessible subsystems are kept as one String; this class neither splits nor checks
		// its contents.
		return accessAppUuId;
	}

	/**
	 * 获得重新登录模式
	 */
	public String getReLoginMode() {
		return reLoginMode;
	}

	/**
	 * 设置个人UUID
	 */
	public void setPersonUuId(String newVal) {
		this.personUuId = newVal;
	}

	/**
	 * 设置系统编号
	 */
	public void setSysId(Integer newVal) {
		this.sysId = newVal;
	}

	/**
	 * 设置最后访问的URL
	 */
	public void setLastUrl(String newVal) {
		this.lastUrl = newVal;
	}

	/**
	 * 设置切换模式
	 */
	public void setSwitchMode(String newVal) {
		this.switchMode = newVal;
	}

	/**
	 * 设置登录模式
	 */
	public void setLoginMode(String newVal) {
		this.loginMode = newVal;
	}

	/**
	 * 设置可访问子系统1,2,3
	 */
	public void setAccessAppUuId(String newVal) {
		this.accessAppUuId = newVal;
	}

	/**
	 * 设置重新登录模式
	 */
	public void setReLoginMode(String newVal) {
		this.reLoginMode = newVal;
	}

	/**
	 * Only delegates to default serialization, so fields without documentation, such as isdefault,
	 * are written the same way with no change needed here.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
	}

	public String getFontmode() {
		return fontmode;
	}

	public String getMenustatus() {
		return menustatus;
	}

	public void setFontmode(String fontmode) {
		this.fontmode = fontmode;
	}

	public void setMenustatus(String menustatus) {
		this.menustatus = menustatus;
	}

	/**
	 * get是否默认菜单栏
	 */
	public String getIsdefault() {
		return isdefault;
	}

	/**
	 * set是否默认菜单栏
	 */
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
}
