package com.bralalio.resourceone.role.handler;

/**
 * <p>Description: 相关常量定义 </p>
 */
public class Constants {
    /** 创建人是应用程序管理员；*/
    public static final String CREATE_BY_APPLICATION = "1";
    /** 创建人是系统管理员；*/
    public static final String CREATE_BY_SYSADMIN = "2";
    /** 创建人是网站管理员；*/
    public static final String CREATE_BY_WEBMASTER = "3";

}
