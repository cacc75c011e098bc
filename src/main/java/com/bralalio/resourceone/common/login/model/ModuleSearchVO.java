/*
 * Plain holder for one module-search row, with the same ten properties as ModuleSearchDAO under
 * matching names and types. Values are stored without checks or change events.
 */
package com.bralalio.resourceone.common.login.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * A module the person may open, with its menu group (dao.ModuleSearchDAO).
 */
public class ModuleSearchVO extends ValueObject {
    /**
     * Rows from ModuleSearchDAO arrive ordered by this value and then by serialindex.
     */
    private Integer mgid;
    private String muuid;
    private String cnname;
    private String enname;
    private String navurl;
    private Integer serialindex;
    /**
     * 0 lets every ModuleSearchDAO filter except way 4 include the module without a grant check; 1
     * needs a grant in ways 0, 1, 2 and any other value.
     */
    private Integer needright;
    /**
     * Whether this is 0 decides if ways 0 and 1, or ways 2 and 4, may return the module.
     */
    private Integer adminflag;
    private Integer sysid;
    private String personUuid;

    public Integer getMgid() {
        return mgid;
    }

    public void setMgid(Integer mgid) {
        this.mgid = mgid;
    }

    public String getMuuid() {
        return muuid;
    }

    public void setMuuid(String muuid) {
        this.muuid = muuid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getNavurl() {
        return navurl;
    }

    public void setNavurl(String navurl) {
        this.navurl = navurl;
    }

    public Integer getSerialindex() {
        return serialindex;
    }

    public void setSerialindex(Integer serialindex) {
        this.serialindex = serialindex;
    }

    public Integer getNeedright() {
        return needright;
    }

    public void setNeedright(Integer needright) {
        this.needright = needright;
    }

    public Integer getAdminflag() {
        return adminflag;
    }

    public void setAdminflag(Integer adminflag) {
        this.adminflag = adminflag;
    }

    public Integer getSysid() {
        return sysid;
    }

    public void setSysid(Integer sysid) {
        this.sysid = sysid;
    }

    public String getPersonUuid() {
        return personUuid;
    }

    public void setPersonUuid(String personUuid) {
        this.personUuid = personUuid;
    }
}
