package com.bralalio.resourceone.common.logininfo;

import java.io.Serializable;
import java.util.List;

/**
 * The menus of the logged-in user in the app entered.
 */
public class UserFunc implements Serializable {
    /** the modules the user may open (common.login.model.ModuleSearchVO) */
    private List moduleColl;
    /** the menu groups of the app entered (common.login.model.ModuleGroupVO) */
    private List moduleGroupColl;
    /** the entry resources (common.login.model.ModuleResVO) */
    private List rightColl;

    public List getModuleColl() {
        return moduleColl;
    }

    public void setModuleColl(List moduleColl) {
        this.moduleColl = moduleColl;
    }

    public List getModuleGroupColl() {
        return moduleGroupColl;
    }

    public void setModuleGroupColl(List moduleGroupColl) {
        this.moduleGroupColl = moduleGroupColl;
    }

    public List getRightColl() {
        return rightColl;
    }

    public void setRightColl(List rightColl) {
        this.rightColl = rightColl;
    }
}
