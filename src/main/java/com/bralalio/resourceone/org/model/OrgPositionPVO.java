/*
 * Carries the holder's personUuid and cnname as two unchecked string properties, with the same
 * names and types as OrgPersonVO's pair.
 */
package com.bralalio.resourceone.org.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * The holder of an org's position, as OrgPositionPSearchDAO finds it.
 */
public class OrgPositionPVO extends ValueObject {
    private String personUuid;
    private String cnname;

    public String getPersonUuid() {
        return personUuid;
    }

    public void setPersonUuid(String personUuid) {
        this.personUuid = personUuid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }
}
