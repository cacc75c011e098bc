/*
 * Mutable pair of two identifier strings plus a creation timestamp, with package-private fields so
 * code in the same package can set them without the setters.
 */
package com.bralalio.resourceone.appmove.dataexport.node;

import java.sql.Timestamp;

public class AppRoleRight {
    String approleuuid;
    String resuuid;
    Timestamp createtime;

    public String getApproleuuid() {
        return approleuuid;
    }

    public void setApproleuuid(String approleuuid) {
        this.approleuuid = approleuuid;
    }

    public String getResuuid() {
        return resuuid;
    }

    public void setResuuid(String resuuid) {
        this.resuuid = resuuid;
    }

    public Timestamp getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Timestamp createtime) {
        this.createtime = createtime;
    }
}
