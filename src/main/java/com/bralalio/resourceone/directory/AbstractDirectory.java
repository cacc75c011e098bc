package com.bralalio.resourceone.directory;

import com.bralalio.resourceone.sdk.directory.DirectoryManager;

/**
 * An entry of the directory: its DN, the DN of the entry above it, its uuid and the manager that
 * reads and writes it.
 */
public abstract class AbstractDirectory {
    private String DN;
    private String parentDN;
    private String uuid;
    private DirectoryManager dirManager;

    public String getDN() {
        return DN;
    }

    public void setDN(String DN) {
        this.DN = DN;
    }

    public String getParentDN() {
        return parentDN;
    }

    public void setParentDN(String parentDN) {
        this.parentDN = parentDN;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDirManager(DirectoryManager dirManager) {
        this.dirManager = dirManager;
    }
}
