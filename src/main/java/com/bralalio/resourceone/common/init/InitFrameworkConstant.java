/*
 * Collects the static names and paths used when the framework starts. These cover the config file
 * names, the list of files to initialise, and the core config, license, template and script paths.
 * They also cover the template and script-template lists and the SQL text for inserting audit
 * rows. Two public mutable flags record whether the context and the config have been initialised.
 * The lists are mutable ArrayLists filled in static blocks, so they hold their entries from class
 * load onward and any caller can change them.
 */
package com.bralalio.resourceone.common.init;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些静态量
 *
 */
public class InitFrameworkConstant {
	/**
	 * 表示是否对框架进行了初始化
	 */
	public static boolean isContextInited = false;
	
	/**
	 * 是否重新生成核心配置
	 */
	public static boolean isConfigInited = false;
	/**
	 * Unlike isConfigInited, this flag is final and false, so it cannot be switched at run time.
	 */
	public final static boolean configRecreate=false;
	
	/**
	 * 更新脚本名称
	 */
	public final static String updateScript="updateScript";
	/**
	 * 各配置文件名
	 */
	public final static String SYS_CONFIG_FILE = "SystemConfig.xml";
	public final static String LOGIN_CONFIG_FILE = "LoginConfig.xml";
	public final static String LDAPMAPPING_CONFIG_FILE = "ldapMapping.xml";
	public final static String LOG_CONFIG_FILE = "log.xml";
	public final static String AUDIT_CONFIG_FILE = "audit.xml";
	public final static String ESCRYPT_CONFIG_FILE = "encrypt.xml";
	public final static String APP_CONFIG_FILE = "AppConfig.xml";
	/**
	 * 所有需要初始化的配置文件名列表
	 */
	public static List CONFIG_LIST = new ArrayList();
	
	static{
		// CONFIG_LIST holds seven names in the order of these add calls, not the declaration
		// order, so ldapMapping.xml comes last.
		CONFIG_LIST.add(SYS_CONFIG_FILE);
		CONFIG_LIST.add(LOGIN_CONFIG_FILE);
		CONFIG_LIST.add(LOG_CONFIG_FILE);
		CONFIG_LIST.add(AUDIT_CONFIG_FILE);
		CONFIG_LIST.add(ESCRYPT_CONFIG_FILE);
		CONFIG_LIST.add(APP_CONFIG_FILE);
		CONFIG_LIST.add(LDAPMAPPING_CONFIG_FILE);
	}
	
	
	/**
	 * ResouceOne核心配置文件路径
	 */
	public final static String RONE_CONFIG_PATH = "/WEB-INF/roneconfig/";
	
	/**
	 * applicationContext,SSO启动时的app,不应该包含改名后的license路径
	 */
	public final static String APP_PATH = "applicationContext.xml";
	/**
	 * license路径
	 */
	public final static String LICENSE_PATH = "license";
	/**
	 * license文件名，发布时--以正式文件为准
	 */
	public final static String LICENSE = "rone.lic";
	
	/*************跟模版相关*********************/
	/**
	 * 是否重新初始化模版
	 */
	public final static boolean vmRecreate=false;
	/**
	 * 单位选择模版名称
	 */
	public final static String ORG_CHOSE_TEMPLATE = "orgChose.vm";
	/**
	 * 人员选择模版名称
	 */
	public final static String USER_CHOSE_TEMPLATE = "personChose.vm";
	
	/**
	 * ResourceOne模版文件路径
	 */
	public final static String TEMPLATE_PATH = "template";
	/**
	 * 要生成的模版的路径
	 */
	public final static String OWN_TEMPLATE_PATH = "/WEB-INF/template/";
	/**
	 * 所有需要初始化的模版文件名列表
	 */
	public static List TEMPLATE_LIST = new ArrayList();
	
	static{
		// Only these two templates go into TEMPLATE_LIST; the script templates are kept in
		// SCRIPT_LIST.
		TEMPLATE_LIST.add(ORG_CHOSE_TEMPLATE);
		TEMPLATE_LIST.add(USER_CHOSE_TEMPLATE);
	}
	
	/********************跟脚本(*.sql)相关*******************/
	/**
	 * 创建 权限多维 脚本模版名称
	 */
	public final static String RIGHT_SCRIPT_CREATE_TEMPLATE = "rightMultiCreate.vm";
	
	/**
	 * 删除 权限多维 脚本模版名称
	 */
	public final static String RIGHT_SCRIPT_DROP_TEMPLATE = "rightMultiDrop.vm";
	
	/**
	 * ResourceOne模版脚本模版文件路径
	 */
	public final static String SCRIPT_PATH = "script";
	/**
	 * ResourceOne要生成脚本的路径
	 */
	public final static String OWN_SCRIPT_PATH = "/WEB-INF/template/script/";
	
	/**
	 * 所有需要初始化的脚本模版文件名列表
	 */
	public static List SCRIPT_LIST = new ArrayList();
	
	static{
		SCRIPT_LIST.add(RIGHT_SCRIPT_CREATE_TEMPLATE);
		SCRIPT_LIST.add(RIGHT_SCRIPT_DROP_TEMPLATE);
		
		// These two constants are declared further down. The forward reference still yields their
		// text because a static final String set from a literal is a compile-time constant and is
		// inlined here. SCRIPT_LIST therefore ends up with four names in this order.
		SCRIPT_LIST.add(InitFrameworkConstant.ORGVERSION_SCRIPT_DROP_TEMPLATE);
		SCRIPT_LIST.add(InitFrameworkConstant.ORGVERSION_SCRIPT_CREATE_TEMPLATE);
	}
	
	/**
	 * 删除 组织机构版本 脚本模版名称
	 */
	public final static String ORGVERSION_SCRIPT_DROP_TEMPLATE = "OrgVersionDrop.vm";
	
	/**
	 * 创建 组织机构版本 脚本模版名称
	 */
	public final static String ORGVERSION_SCRIPT_CREATE_TEMPLATE = "OrgVisonScriptCreate.vm";
	
	/**
	 * 审计信息插入SQL
	 */
	public final static String auditSql = " insert into RO_AUDIT "
		+ "(ACT_ID,ACTOR, USERID,PERSONUUID, ORGNAME,ORGUUID,ENROLLED_ORG, ENROLLED_ORGUUID, ACCOUNTTYPE,"
		+ "ACT_RESULT,ACT_ACTION,ACT_CODE,ACT_ITEM_NUM,ACT_ITEM_CODE,ACT_OBJ, ACT_TIME, "
		+ "ACT_MESSAGE, ISCLOB,ACT_IP,SIGNATURE ) "
		+ "values (#P,'$ACTOR$','$USERID$','$PERSONUUID$','$ORGNAME$','$ORGUUID$', "
		+ "'$ENROLLED_ORG$','$ENROLLED_ORGUUID$',$ACCOUNTTYPE$,$RESULT$,"
		+ "'$ACTION$','$ACTCODE$', $ITEMNUM$,'$ITEMCODE$','$OBJECT$', %d{LONGDATE}, "
		+ "'##$MESSAGE$##',?,'$IP$',?)";
}
