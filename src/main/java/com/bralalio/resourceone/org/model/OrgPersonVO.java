/*
 * Holds one person's personUuid and cnname as two plain string properties. The accessors store and
 * return references without any check, so null or empty values pass straight through.
 */
package com.bralalio.resourceone.org.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * A person of an org, as OrgPersonSearchDAO finds it.
 */
public class OrgPersonVO extends ValueObject {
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
