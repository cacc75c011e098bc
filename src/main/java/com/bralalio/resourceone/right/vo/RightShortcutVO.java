/*
 * Value object tying a person, identified by a String UUID, to a role id, with its own Integer id.
 * It keeps five String fields named fromPerson, fromOrg, fromPositionGrade, fromPosition and
 * fromUserGroup, plus a String field named stoped. The class gives none of these values a meaning
 * or range, and its setters store whatever they receive, null included.
 */
package com.bralalio.resourceone.right.vo;

public class RightShortcutVO extends com.bralalio.j2ee.vo.ValueObject {
    private Integer id;
    private String personUuid;
    private Integer roleId;
    private String fromPerson;
    private String fromOrg;
    private String fromPositionGrade;
    private String fromPosition;
    private String fromUserGroup;
    /**
     * Kept as a String rather than a boolean; nothing in this class limits which values it may
     * hold.
     */
    private String stoped;

    public RightShortcutVO() {
    }

    public Integer getId() {
        return id;
    }

    public String getPersonUuid() {
        return personUuid;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public String getFromPerson() {
        return fromPerson;
    }

    public String getFromOrg() {
        return fromOrg;
    }

    public String getFromPositionGrade() {
        return fromPositionGrade;
    }

    public String getFromPosition() {
        return fromPosition;
    }

    public String getFromUserGroup() {
        return fromUserGroup;
    }

    public String getStoped() {
        return stoped;
    }

    public void setId(Integer value) {
        id = value;
    }

    public void setPersonUuid(String value) {
        personUuid = value;
    }

    public void setRoleId(Integer value) {
        roleId = value;
    }

    public void setFromPerson(String value) {
        fromPerson = value;
    }

    public void setFromOrg(String value) {
        fromOrg = value;
    }

    public void setFromPositionGrade(String value) {
        fromPositionGrade = value;
    }

    public void setFromPosition(String value) {
        fromPosition = value;
    }

    public void setFromUserGroup(String value) {
        fromUserGroup = value;
    }

    public void setStoped(String value) {
        stoped = value;
    }

    /**
     * Adds no steps beyond defaultWriteObject, so the serialized form is the same as default
     * serialization would produce.
     */
    private void writeObject(java.io.ObjectOutputStream out)throws java.io.IOException {
        out.defaultWriteObject();
    }

    /**
     * Mirrors writeObject: fields are restored by the default routine with no extra checks on
     * their values.
     */
    private void readObject(java.io.ObjectInputStream in)throws java.lang.ClassNotFoundException, java.io.IOException {
        in.defaultReadObject();
    }
}
