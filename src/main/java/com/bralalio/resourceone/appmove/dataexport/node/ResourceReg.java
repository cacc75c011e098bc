package com.bralalio.resourceone.appmove.dataexport.node;

import java.sql.Timestamp;
import java.util.List;

/**
 * Holder for one resource entry. Setters assign directly with no check, so any field may be null,
 * and lists and timestamps are kept by reference.
 */
public class ResourceReg {
	private String _ResUUID;
	private String _ResCode;
	private String _ResCnname;
	/**
	 * Timestamp is mutable and stored without a copy, so changing the caller's object later
	 * changes this field too.
	 */
	private Timestamp _ResCreateTime;
	private String _ResUrl;
	/**
	 * The parent is named only by its uuid string; nothing here checks that it refers to another
	 * entry, so a dangling or self reference is not caught.
	 */
	private String _ResParentUUID;
	private String _ResVersion;
	/**
	 * Status, level code and entry flags are plain strings, so this class does not fix their
	 * allowed values.
	 */
	private String _Status;
	private String _ResLevelCode;
	private String _EntryFlag;
	private String _FentryFlag;
	private String _ResDesc;
	/**
	 * Boxed, so an unset index is null; unboxing it then throws NullPointerException.
	 */
	private Integer _ResSerialIndex;
	/**
	 * Raw list; the compiler does not check its element type, so each reader must cast.
	 */
	private List _ActRightReg;
	/**
	 * The import-mode strings are stored as given.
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

	/**
	 * @return the ResUUID
	 */
	public String getResUUID() {
		return _ResUUID;
	}

	/**
	 * @param strResUUID
	 *            : the ResUUID
	 */
	public void setResUUID(String strResUUID) {
		_ResUUID = strResUUID;
	}

	/**
	 * @return the ResCode
	 */
	public String getResCode() {
		return _ResCode;
	}

	/**
	 * @param strResCode
	 *            : the ResCode
	 */
	public void setResCode(String strResCode) {
		_ResCode = strResCode;
	}

	/**
	 * @return the ResCnname
	 */
	public String getResCnname() {
		return _ResCnname;
	}

	/**
	 * @param strResCnname
	 *            : the ResCnname
	 */
	public void setResCnname(String strResCnname) {
		_ResCnname = strResCnname;
	}

	/**
	 * @return the ResCreateTime
	 */
	public Timestamp getResCreateTime() {
		return _ResCreateTime;
	}

	/**
	 * @param tsResCreateTime
	 *            : the ResCreateTime
	 */
	public void setResCreateTime(Timestamp tsResCreateTime) {
		_ResCreateTime = tsResCreateTime;
	}

	/**
	 * @return the ResUrl
	 */
	public String getResUrl() {
		return _ResUrl;
	}

	/**
	 * @param strResUrl
	 *            : the ResUrl
	 */
	public void setResUrl(String strResUrl) {
		_ResUrl = strResUrl;
	}

	/**
	 * @return the ResParentUUID
	 */
	public String getResParentUUID() {
		return _ResParentUUID;
	}

	/**
	 * @param strResParentUUID
	 *            : the ResParentUUID
	 */
	public void setResParentUUID(String strResParentUUID) {
		_ResParentUUID = strResParentUUID;
	}

	/**
	 * @return the ResVersion
	 */
	public String getResVersion() {
		return _ResVersion;
	}

	/**
	 * @param strResVersion
	 *            : the ResVersion
	 */
	public void setResVersion(String strResVersion) {
		_ResVersion = strResVersion;
	}

	/**
	 * @return the _Status
	 */
	public String getStatus() {
		return _Status;
	}

	/**
	 * @param strStatus
	 *            : the _Status
	 */
	public void setStatus(String strStatus) {
		_Status = strStatus;
	}

	/**
	 * @return the ResLevelCode
	 */
	public String getResLevelCode() {
		return _ResLevelCode;
	}

	/**
	 * @param strResLevelCode
	 *            : the ResLevelCode
	 */
	public void setResLevelCode(String strResLevelCode) {
		_ResLevelCode = strResLevelCode;
	}

	/**
	 * @return the EntryFlag
	 */
	public String getEntryFlag() {
		return _EntryFlag;
	}

	/**
	 * @param strEntryFlag
	 *            : the EntryFlag
	 */
	public void setEntryFlag(String strEntryFlag) {
		_EntryFlag = strEntryFlag;
	}

	/**
	 * @return the FentryFlag
	 */
	public String getFentryFlag() {
		return _FentryFlag;
	}

	/**
	 * @param strFentryFlag
	 *            : the FentryFlag
	 */
	public void setFentryFlag(String strFentryFlag) {
		_FentryFlag = strFentryFlag;
	}

	/**
	 * @return the ResDesc
	 */
	public String getResDesc() {
		return _ResDesc;
	}

	/**
	 * @param strResDesc
	 *            : the ResDesc
	 */
	public void setResDesc(String strResDesc) {
		_ResDesc = strResDesc;
	}

	/**
	 * @return the ResSerialIndex
	 */
	public Integer getResSerialIndex() {
		return _ResSerialIndex;
	}

	/**
	 * @param iResSerialIndex
	 *            : the ResSerialIndex
	 */
	public void setResSerialIndex(Integer iResSerialIndex) {
		_ResSerialIndex = iResSerialIndex;
	}

	/**
	 * @return the ActRightReg
	 */
	public List getActRightReg() {
		return _ActRightReg;
	}

	/**
	 * @param strActRightReg
	 *            : the ActRightReg
	 */
	public void setActRightReg(List strActRightReg) {
		_ActRightReg = strActRightReg;
	}

}
