/*
 * Mutable holder for one module group: an Integer id, two name strings, two URL strings, Integer
 * flags and an order index, a memo, an untyped list and three import-control strings. All methods
 * are plain field accessors with no checks, so nothing links the flags to each other or to the
 * list contents.
 */
package com.bralalio.resourceone.appmove.dataexport.node;

import java.util.List;

public class ModuleGroupConfig {
	/**
	 * Boxed Integer, so a group built without setMGID reports null, not zero.
	 */
	private Integer _MGID;
	private String _MGCnname;
	private String _MGEnname;
	private String _MGFuncUrl;
	private String _MGNavUrl;
	private Integer _MGLeftFrameEnabled;
	/**
	 * Spelled without the trailing d used by _MGLeftFrameEnabled, and its accessors follow that
	 * spelling, so code looking up the property by name must use MGEnable.
	 */
	private Integer _MGEnable;
	private Integer _MGAdminFlag;
	private Integer _MGSerialIndex;
	private String _Memo;
	/**
	 * Raw List; the setter keeps the caller's reference and the getter hands it back unchanged, so
	 * both sides share and can modify one list, with element types unchecked until cast.
	 */
	private List _ModuleRelationConfig;
	/**
	 * None of these three has a default or an allowed-value check here; each stays null until its
	 * setter is called.
	 */
	private String _ConflictType; // 出现冲突时的处理方式
	private String _ChildImportMode; // 下级导入方式
	private String _SelfImportMode; // 本级导入方式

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

	public Integer getMGEnable() {
		return _MGEnable;
	}

	public void setMGEnable(Integer enable) {
		_MGEnable = enable;
	}

	public Integer getMGID() {
		return _MGID;
	}

	public void setMGID(Integer _mgid) {
		_MGID = _mgid;
	}

	public String getMGCnname() {
		return _MGCnname;
	}

	public void setMGCnname(String _mgCnname) {
		_MGCnname = _mgCnname;
	}

	public String getMGEnname() {
		return _MGEnname;
	}

	public void setMGEnname(String _mgEnname) {
		_MGEnname = _mgEnname;
	}

	public String getMGFuncUrl() {
		return _MGFuncUrl;
	}

	public void setMGFuncUrl(String _mgFuncUrl) {
		_MGFuncUrl = _mgFuncUrl;
	}

	public String getMGNavUrl() {
		return _MGNavUrl;
	}

	public void setMGNavUrl(String _mgNavUrl) {
		_MGNavUrl = _mgNavUrl;
	}

	public Integer getMGLeftFrameEnabled() {
		return _MGLeftFrameEnabled;
	}

	public void setMGLeftFrameEnabled(Integer enabled) {
		_MGLeftFrameEnabled = enabled;
	}

	public Integer getMGAdminFlag() {
		return _MGAdminFlag;
	}

	public void setMGAdminFlag(Integer _mgAdminFlag) {
		_MGAdminFlag = _mgAdminFlag;
	}

	public Integer getMGSerialIndex() {
		return _MGSerialIndex;
	}

	public void setMGSerialIndex(Integer _mgSerialIndex) {
		_MGSerialIndex = _mgSerialIndex;
	}

	public String getMemo() {
		return _Memo;
	}

	public void setMemo(String memo) {
		_Memo = memo;
	}

	/**
	 * @return the ModuleRelationConfig
	 */
	public List getModuleRelationConfig() {
		return _ModuleRelationConfig;
	}

	/**
	 * @param strModuleRelationConfig
	 *            : the ModuleRelationConfig
	 */
	public void setModuleRelationConfig(List strModuleRelationConfig) {
		_ModuleRelationConfig = strModuleRelationConfig;
	}
}
