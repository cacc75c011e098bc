/*
 * Mutable holder pointing to a module by identifier string, with a display name, an Integer order
 * index, an Integer enabled value and three import-control strings; each accessor just reads or
 * replaces its field.
 */
package com.bralalio.resourceone.appmove.dataexport.node;

public class ModuleRelationConfig {
    /**
     * Only an identifier string is held, not a module object, so resolving it to a module is left
     * to the caller.
     */
    private String _ModuleUUID;
    private String _DisplayName;
    /**
     * Both Integer fields can be null; unboxing either to int, as in getMRSerialIndex() + 1,
     * throws NullPointerException before a value is set.
     */
    private Integer _MRSerialIndex;
    private Integer _MREnabled;
    /**
     * Any string is accepted, including null or empty; nothing here checks it against a fixed list
     * of modes.
     */
    private String _ConflictType; //出现冲突时的处理方式
    private String _ChildImportMode; //下级导入方式
    private String _SelfImportMode; //本级导入方式

    /**
     * @return the ConflictType
     */
    public String getConflictType() {
        return _ConflictType;
    }

    /**
     * @param strConflictType: the ConflictType
     */
    public void setConflictType(String strConflictType) {
        this._ConflictType = strConflictType;
    }

    /**
     * @return the ChildImportMode
     */
    public String getChildImportMode() {
        return _ChildImportMode;
    }

    /**
     * @param strChildImportMode: the ChildImportMode
     */
    public void setChildImportMode(String strChildImportMode) {
        this._ChildImportMode = strChildImportMode;
    }

    /**
     * @return the SelfImportMode
     */
    public String getSelfImportMode() {
        return _SelfImportMode;
    }

    /**
     * @param strSelfImportMode: the SelfImportMode
     */
    public void setSelfImportMode(String strSelfImportMode) {
        this._SelfImportMode = strSelfImportMode;
    }

    public String getModuleUUID() {
        return _ModuleUUID;
    }

    public void setModuleUUID(String q_uuid) {
        _ModuleUUID = q_uuid;
    }

    public String getDisplayName() {
        return _DisplayName;
    }

    public void setDisplayName(String _name) {
        _DisplayName = _name;
    }

    public Integer getMRSerialIndex() {
        return _MRSerialIndex;
    }

    public void setMRSerialIndex(Integer mrSerialIndex) {
        _MRSerialIndex = mrSerialIndex;
    }

    public Integer getMREnabled() {
        return _MREnabled;
    }

    public void setMREnabled(Integer enabled) {
        _MREnabled = enabled;
    }
}
