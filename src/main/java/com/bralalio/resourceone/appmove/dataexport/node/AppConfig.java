package com.bralalio.resourceone.appmove.dataexport.node;

import java.sql.Timestamp;
import java.util.List;

/**
 * Holder for one application's export data. Setters store values unchecked, so any field, the
 * lists included, may be null until set, and readers must allow for that.
 */
public class AppConfig {

	private String _AppUUID;
	private String _AppName;
	private String _AppDeveloper;
	private String _AppVersion;
	private Timestamp _AppCreateTime;
	private String _HomePage;
	/**
	 * Boxed Integer, so an unset index stays null instead of zero; unboxing it before a value is
	 * set throws NullPointerException.
	 */
	private Integer _AppSerialIndex;
	private String _AppRemark;
	/**
	 * These lists are raw, so the compiler does not enforce what they hold; code reading them must
	 * cast each element itself.
	 */
	private List _ModuleConfig;
	private List _ModuleGroupConfig;
	private List _ApplicationRole;
	/**
	 * The three import-mode strings are kept as given; nothing here limits them to a fixed set of
	 * values.
	 */
	private String _ConflictType; // 出现冲突时的处理方式
	private String _ChildImportMode; // 下级导入方式
	private String _SelfImportMode; // 本级导入方式

	/**
	 * @return the ApplicationRole
	 */
	public List getApplicationRole() {
		return _ApplicationRole;
	}

	/**
	 * @param roleList
	 *            : the ApplicationRole
	 */
	public void setApplicationRole(List roleList) {
		// The list is stored by reference, not copied, so later changes made through the caller's
		// list show up here too.
		_ApplicationRole = roleList;
	}

	/**
	 * @return the ConflictType
	 */
	public String getConflictType() {
		return _ConflictType;
	}

	/**
	 * @param strConflictType
	 *            : the ConflictType
	 */
	public void setConflictType(String strConflictType) {
		_ConflictType = strConflictType;
	}

	/**
	 * @return the ChildImportMode
	 */
	public String getChildImportMode() {
		return _ChildImportMode;
	}

	/**
	 * @param strChildImportMode
	 *            : the ChildImportMode
	 */
	public void setChildImportMode(String strChildImportMode) {
		_ChildImportMode = strChildImportMode;
	}

	/**
	 * @return the SelfImportMode
	 */
	public String getSelfImportMode() {
		return _SelfImportMode;
	}

	/**
	 * @param strSelfImportMode
	 *            : the SelfImportMode
	 */
	public void setSelfImportMode(String strSelfImportMode) {
		_SelfImportMode = strSelfImportMode;
	}

	/**
	 * @return the AppUUID
	 */
	public String getAppUUID() {
		return _AppUUID;
	}

	/**
	 * @param strAppUUID
	 *            : the AppUUID
	 */
	public void setAppUUID(String strAppUUID) {
		_AppUUID = strAppUUID;
	}

	/**
	 * @return the AppName
	 */
	public String getAppName() {
		return _AppName;
	}

	/**
	 * @param strAppName
	 *            : the AppName
	 */
	public void setAppName(String strAppName) {
		_AppName = strAppName;
	}

	/**
	 * @return the AppDeveloper
	 */
	public String getAppDeveloper() {
		return _AppDeveloper;
	}

	/**
	 * @param strAppDeveloper
	 *            : the AppDeveloper
	 */
	public void setAppDeveloper(String strAppDeveloper) {
		_AppDeveloper = strAppDeveloper;
	}

	/**
	 * @return the AppVersion
	 */
	public String getAppVersion() {
		return _AppVersion;
	}

	/**
	 * @param strAppVersion
	 *            : the AppVersion
	 */
	public void setAppVersion(String strAppVersion) {
		_AppVersion = strAppVersion;
	}

	/**
	 * @return the AppCreateTime
	 */
	public Timestamp getAppCreateTime() {
		return _AppCreateTime;
	}

	/**
	 * @param tsAppCreateTime
	 *            : the AppCreateTime
	 */
	public void setAppCreateTime(Timestamp tsAppCreateTime) {
		_AppCreateTime = tsAppCreateTime;
	}

	/**
	 * @return the HomePage
	 */
	public String getHomePage() {
		return _HomePage;
	}

	/**
	 * @param strHomePage
	 *            : the HomePage
	 */
	public void setHomePage(String strHomePage) {
		_HomePage = strHomePage;
	}

	/**
	 * @return the AppSerialIndex
	 */
	public Integer getAppSerialIndex() {
		return _AppSerialIndex;
	}

	/**
	 * @param iSerialIndex
	 *            : the AppSerialIndex
	 */
	public void setAppSerialIndex(Integer iSerialIndex) {
		_AppSerialIndex = iSerialIndex;
	}

	/**
	 * @return the AppRemark
	 */
	public String getAppRemark() {
		return _AppRemark;
	}

	/**
	 * @param strAppRemark
	 *            : the AppRemark
	 */
	public void setAppRemark(String strAppRemark) {
		_AppRemark = strAppRemark;
	}

	/**
	 * @return the ModuleConfig
	 */
	public List getModuleConfig() {
		return _ModuleConfig;
	}

	/**
	 * @param strModuleConfig
	 *            : the ModuleConfig
	 */
	public void setModuleConfig(List strModuleConfig) {
		_ModuleConfig = strModuleConfig;
	}

	/**
	 * @return the ModuleGroupConfig
	 */
	public List getModuleGroupConfig() {
		return _ModuleGroupConfig;
	}

	/**
	 * @param strModuleGroupConfig
	 *            : the ModuleGroupConfig
	 */
	public void setModuleGroupConfig(List strModuleGroupConfig) {
		_ModuleGroupConfig = strModuleGroupConfig;
	}
}
