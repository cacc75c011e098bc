/*
 * Mutable holder for one module's settings: identifier and names, a navigation URL, several
 * Integer flags and an order index, description text, creation data, an untyped list and three
 * import-control strings. Each method only reads or replaces one field; nothing is validated,
 * derived or kept consistent between fields, so every value is null until its setter runs.
 */
package com.bralalio.resourceone.appmove.dataexport.node;

import java.sql.Timestamp;
import java.util.List;

public class ModuleConfig {
    private String _MUUID;
    private String _ModuleCnname;
    private String _ModuleEnname;
    private String _ModuleNavUrl;
    /**
     * These Integer fields are boxed and can hold null; code that unboxes them to int, for example
     * in getMEnabled() == 1, throws NullPointerException when the setter was never called.
     */
    private Integer _MSerialIndex;
    private Integer _MLeftFrameEnabled;
    private Integer _MEnabled;
    private Integer _NeedRight;
    private Integer _MAdminFlag;
    private String _ModuleDesc;
    /**
     * A String rather than a numeric or boolean type, so whatever text is stored here is passed
     * through unchanged.
     */
    private String _LeftFirst;
    /**
     * Kept as java.sql.Timestamp; the getter returns the same mutable object that was stored, so
     * calling setTime on the result also changes this module's value.
     */
    private Timestamp _MCreateTime;
    private String _MDeveloper;
    /**
     * Raw List with no element type; the compiler cannot check what is added, so readers must cast
     * each element, and a wrong cast fails only at runtime with ClassCastException.
     */
    private List _ResourceReg;
    /**
     * No default is assigned, so a freshly built object carries null in all three, and the setters
     * accept any string without checking it against allowed values.
     */
    private String _ConflictType;  //出现冲突时的处理方式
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

    /**
     * @return the MUUID
     */
    public String getMUUID(){
        return _MUUID;
    }
    public void setMUUID(String strMUUID){
        _MUUID=strMUUID;
    }
    /**
     * @return the ModuleCnname
     */
    public String getModuleCnname(){
        return _ModuleCnname;
    }
    public void setModuleCnname(String strModuleCnname){
        _ModuleCnname=strModuleCnname;
    }
    /**
     * @return the ModuleEnname
     */
    public String getModuleEnname(){
        return _ModuleEnname;
    }
    public void setModuleEnname(String strModuleEnname){
        _ModuleEnname=strModuleEnname;
    }
    /**
     * @return the ModuleNavUrl
     */
    public String getModuleNavUrl(){
        return _ModuleNavUrl;
    }
    public void setModuleNavUrl(String strModuleNavUrl){
        _ModuleNavUrl=strModuleNavUrl;
    }
    /**
     * @return the MSerialIndex
     */
    public Integer getMSerialIndex(){
        return _MSerialIndex;
    }
    public void setMSerialIndex(Integer iMSerialIndex){
        _MSerialIndex=iMSerialIndex;
    }
    /**
     * @return the MLeftFrameEnabled
     */
    public Integer getMLeftFrameEnabled(){
        return _MLeftFrameEnabled;
    }
    public void setMLeftFrameEnabled(Integer iMLeftFrameEnabled){
        _MLeftFrameEnabled=iMLeftFrameEnabled;
    }
    /**
     * @return the MEnabled
     */
    public Integer getMEnabled(){
        return _MEnabled;
    }
    public void setMEnabled(Integer iMEnabled){
        _MEnabled=iMEnabled;
    }
    /**
     * @return the NeedRight
     */
    public Integer getNeedRight(){
        return _NeedRight;
    }
    public void setNeedRight(Integer iNeedRight){
        _NeedRight=iNeedRight;
    }
    /**
     * @return the MAdminFlag
     */
    public Integer getMAdminFlag(){
        return _MAdminFlag;
    }
    public void setMAdminFlag(Integer iMAdminFlag){
        _MAdminFlag=iMAdminFlag;
    }
    /**
     * @return the ModuleDesc
     */
    public String getModuleDesc(){
        return _ModuleDesc;
    }
    public void setModuleDesc(String strModuleDesc){
        _ModuleDesc=strModuleDesc;
    }
    /**
     * @return the LeftFirst
     */
    public String getLeftFirst(){
        return _LeftFirst;
    }
    public void setLeftFirst(String strLeftFirst){
        _LeftFirst=strLeftFirst;
    }
    /**
     * @return the MCreateTime
     */
    public Timestamp getMCreateTime(){
        return _MCreateTime;
    }
    public void setMCreateTime(Timestamp tsMCreateTime){
        _MCreateTime=tsMCreateTime;
    }
    /**
     * @return the MDeveloper
     */
    public String getMDeveloper(){
        return _MDeveloper;
    }
    public void setMDeveloper(String strMDeveloper){
        _MDeveloper=strMDeveloper;
    }
    /**
     * @return the ResourceReg
     */
    public List getResourceReg(){
        return _ResourceReg;
    }
    /**
     * Stores the list reference itself, not a copy; changes the caller later makes to that list
     * are seen through getResourceReg.
     */
    public void setResourceReg(List listResourceReg){
        _ResourceReg=listResourceReg;
    }
}
