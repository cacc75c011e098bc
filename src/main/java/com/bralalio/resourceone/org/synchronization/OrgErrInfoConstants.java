package com.bralalio.resourceone.org.synchronization;

/**
 * 该类下存放所有提示信息常量
 */
public class OrgErrInfoConstants {

	/*成功信息*/
	
  /**添加组织成功提示信息*/
	public  static final String ADD_ORG_SUCCESS="组织信息添加成功";
	
  /**修改组织成功提示信息*/
	public  static final String UPDATE_ORG_SUCCESS="组织信息修改成功";
	
	/**删除组织成功提示信息*/
	public static final String DELETE_ORG_SUCCESS="组织信息删除成功";
	
	
	
	/*错误信息*/
	
	/**解析xml文件错误提示信息*/
	public static final String PARSE_XML_ERR="解析xml文件出错";
	
	/**读取xml文件属性值错误提示信息*/
	public static final String READ_XMLATTR_ERR="从xml文件中读取属性值出错，检查非空属性值是否为空";
	
  /**添加组织错误提示信息*/
	public  static final String ADD_ORG_ERR="组织添加出错，检查非空字段是否均设定，或者主键重复";
	
  /**修改组织错误提示信息*/
	public  static final String UPDATE_ORG_ERR="组织修改出错，检查库表中是否存在此组织信息";
	
	/**删除组织错误提示信息*/
	public static final String DELETE_ORG_ERR="组织删除出错";
	
	/**指定文件不存在提示信息*/
	public static final String XML_fILE_NOEXIST="指定xml文件不存在";
	
	/**指定文件编码格式有误*/
	public static final String XML_FILE_ENCODING="指定xml文件编码格式不是UTF8";
}
