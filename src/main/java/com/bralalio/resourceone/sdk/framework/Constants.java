package com.bralalio.resourceone.sdk.framework;

import com.bralalio.resourceone.configuration.system.SysConfigManager;

import java.util.Map;

/**
 * SDK 与服务端共用的静态设置，由启动代码（InitFrameworkServlet、InitR1ClientServlet、
 * InitR1ClientHandler、OrgInitlet）填写。
 */
public class Constants {
	/** 根机构的 UUID（64 个 0），是顶级机构的 PARENTORGUUID。 */
	public static final String TopUUID = "0000000000000000000000000000000000000000000000000000000000000000";

	/** 部署的顶级机构：机构 UUID → 名称，由 OrgInitlet 从其参数填写。 */
	public static Map deployTopOrg;

	/** 系统配置（SystemConfig.xml）。 */
	public static SysConfigManager sysCfgManager;

	/** 客户端应用是否受 agent 管理（停用时 RightFilter 拒绝访问）。 */
	public static boolean AgentBeListened = false;

	/** Web 应用的真实路径。 */
	public static String RealPath;

	/** 客户端应用的应用编码。 */
	public static String AppCode;

	/** 是否运行在 ResourceOne 服务端本身（而不是客户端应用）之内。 */
	public static boolean ISROServer = false;
}
