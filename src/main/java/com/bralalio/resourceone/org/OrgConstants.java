package com.bralalio.resourceone.org;

import java.util.HashSet;
import java.util.Set;

/**
 * 用于组织管理模块的常量
 *
 */
public class OrgConstants {
	/**
	 * 树结构的顶层父节点ID
	 */
	public static String TopUUID = "0000000000000000000000000000000000000000000000000000000000000000";
	
	/**
	 * 组织管理的扩展处理器容器
	 */
	public static Set OrgManageExtendHandlers = new HashSet();
}
