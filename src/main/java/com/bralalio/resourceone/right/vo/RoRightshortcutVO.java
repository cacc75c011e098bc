/*
 * Minimal value object pairing a person's String UUID with an Integer role id through plain
 * accessors; unlike RightShortcutVO, it defines no serialization hooks.
 */
package com.bralalio.resourceone.right.vo;

public class RoRightshortcutVO extends com.bralalio.j2ee.vo.ValueObject {
    private String personuuid;
    private Integer roleid;

    public RoRightshortcutVO() {
    }

    public String getPersonuuid() {
        return personuuid;
    }

    public void setPersonuuid(String value) {
        personuuid = value;
    }

    public Integer getRoleid() {
        return roleid;
    }

    public void setRoleid(Integer value) {
        roleid = value;
    }

}
