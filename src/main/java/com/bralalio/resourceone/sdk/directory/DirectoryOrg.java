package com.bralalio.resourceone.sdk.directory;

import com.bralalio.resourceone.directory.AbstractDirectory;
import com.bralalio.resourceone.directory.DirectoryException;

/**
 * An organization in the directory. As a search example, only the properties that were set narrow
 * the search (enabled and level start unset).
 */
public class DirectoryOrg extends AbstractDirectory {
    private String name;
    private String contact;
    private String function;
    private Integer level;
    private Boolean enabled;
    private String orgCode;

    public String getName() {
        return name;
    }

    /** The name, which names the org's entry under its parent. */
    public void setName(String name) throws DirectoryException {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /** True unless the org was set or read as disabled. */
    public boolean isEnabled() {
        return enabled == null || enabled.booleanValue();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = Boolean.valueOf(enabled);
    }

    /** The enabled state, or null when it was never set. */
    public Boolean getEnabled() {
        return enabled;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String toString() {
        return getDN() == null ? String.valueOf(name) : getDN();
    }
}
