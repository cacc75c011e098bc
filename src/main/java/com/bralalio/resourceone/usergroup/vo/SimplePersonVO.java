/*
 * Holds a flat view of one person together with the organization they belong to, as plain getters
 * and setters with no logic.
 */
package com.bralalio.resourceone.usergroup.vo;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * 简单的用户信息
 *
 */
public class SimplePersonVO extends ValueObject {
    /**
     * Every field starts null and changes only through its setter; nothing here checks or fills in
     * values.
     */
    private String personUuid;
    private String personCnName;
    private String personEnName;
    /**
     * A boxed Integer, so it stays null until setSex is called; this class gives no meaning to
     * particular values.
     */
    private Integer sex;
    /**
     * The org uuid and the two org names are set separately, so nothing here keeps them consistent
     * with each other or with the person.
     */
    private String orgUuid;
    private String orgCnName;
    private String orgEnName;
    
    

    public String getPersonUuid() {
        return personUuid;
    }

    public String getPersonCnName() {
        return personCnName;
    }

    public String getPersonEnName() {
        return personEnName;
    }

    public Integer getSex() {
        return sex;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public String getOrgCnName() {
        return orgCnName;
    }

    public String getOrgEnName() {
        return orgEnName;
    }

    public void setPersonUuid(String personUuid) {
        this.personUuid = personUuid;
    }

    public void setPersonCnName(String personCnName) {
        this.personCnName = personCnName;
    }

    public void setPersonEnName(String personEnName) {
        this.personEnName = personEnName;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public void setOrgCnName(String orgCnName) {
        this.orgCnName = orgCnName;
    }

    public void setOrgEnName(String orgEnName) {
        this.orgEnName = orgEnName;
    }

	public void setSex(Integer sex) {
		this.sex = sex;
	}
	
	

}
