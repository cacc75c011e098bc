/*
 * Mutable holder for one action-right record: an Integer id plus name, right code, URL and remark
 * strings, each reached only through a getter and setter pair with no validation, defaults or
 * cross-field checks.
 */
package com.bralalio.resourceone.appmove.dataexport.node;

public class ActRightReg {

    /**
     * Boxed Integer, so it stays null until setActID is called, and unboxing it to int before then
     * throws NullPointerException.
     */
    private Integer _ActID;
    private String _ActName;
    private String _ActRightCode;
    private String _ActURL;
    private String _Remark;
    
    public Integer getActID() {
        return _ActID;
    }
    public void setActID(Integer _actID) {
        _ActID = _actID;
    }
    public String getActName() {
        return _ActName;
    }
    public void setActName(String name) {
        _ActName = name;
    }
    public String getActRightCode() {
        return _ActRightCode;
    }
    public void setActRightCode(String code) {
        _ActRightCode = code;
    }
    public String getActURL() {
        return _ActURL;
    }
    public void setActURL(String _url) {
        _ActURL = _url;
    }
    public String getRemark() {
        return _Remark;
    }
    public void setRemark(String _remark) {
        _Remark = _remark;
    }
}
