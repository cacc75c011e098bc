package com.bralalio.resourceone.usergroup.formula;

/**
 * 这个接口是统计对象(组织、人员、职位、职位等级、[用户组])的集合
 *
 */
public interface ObjectCollection {

}
