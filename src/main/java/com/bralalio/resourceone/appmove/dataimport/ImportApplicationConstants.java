/*
 * Defines string codes for conflict status, import mode and child-node handling; each of the three
 * groups numbers its codes starting at "1".
 */
package com.bralalio.resourceone.appmove.dataimport;

/**
 * 定义常量
 */
public class ImportApplicationConstants {
	public static final String IS_CONFLICT = "1";//冲突类型
	public static final String NOT_CONFLICT = "2";//无此冲突
	public static final String OTHER_CONFLICT = "3";//矛盾
	
	public static final String UNITE_MODE = "1";//合并模式
	public static final String COVER_MODE = "2";//覆盖模式
	public static final String IGNORE_MODE = "3";//忽略模式
	
	public static final String ORIGINAL_MODE = "1";//与原有子节点合并
	public static final String NOW_MODE = "2";//展开子节点
	
}
