/*
 * Defines the base type for pluggable security policies: subclasses implement excute against a
 * parameter map and return one of the three result codes. The name, state and execution point
 * fields hold the settings that the manager copies in from the configuration file.
 */
package com.bralalio.resourceone.policy;

import java.util.Map;

/**
 * <p>
 * Title:安全策略抽象类
 * </p>
 * <p>
 * Description:描述安全策略的执行方法。
 * </p>
 */
public abstract class AbstractSecurityPolicy {

	/**
	 * 策略执行成功，不给出任何警告信息。
	 */
	public final static int EXCUTE_RESULT_SUCCESS = 1;

	/**
	 * 失败并警告，向用户跳转警告提示页面。
	 */
	public final static int EXCUTE_RESULT_FAIL = 2;

	/**
	 * 执行失败并警告，限於登陆后策略执行情况。
	 */
	public final static int EXCUTE_RESULT_WARN = 3;

	/**
	 * 用於在excute方法传入参数MAP对象中取得用户请求名的key。
	 */
	public final static String MAP_KEY_REQUEST = "request";

	/**
	 * 用於在excute方法传入参数MAP对象中取得用户ID的key。
	 */
	public final static String MAP_KEY_USERID = "userID";

	/**
	 * 用于接受警告信息的key。
	 */
	public final static String MAP_KEY_MSG = "MSG";

	private String description;

	private String name;

	private String state;

	private String excutepoint;

	public AbstractSecurityPolicy() {}

	/**
	 * Reads its inputs from the map by MAP_KEY_USERID or MAP_KEY_REQUEST and may write a message
	 * under MAP_KEY_MSG for the caller to show, so the map passed in must accept puts.
	 */
	public abstract int excute(Map params);

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExcutepoint() {
		return excutepoint;
	}

	public void setExcutepoint(String excutepoint) {
		this.excutepoint = excutepoint;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
