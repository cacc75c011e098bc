/*
 * Holds fixed message texts in Chinese for person synchronization: success notes for adding,
 * updating and deleting a person, and error notes for XML parsing, attribute reading, the three
 * write operations, a missing XML file and a file whose encoding is not UTF8.
 */
package com.bralalio.resourceone.user.synchronization;

/**
 * 人员同步出错信息静态类
 *
 */
public class PersonErrInfoConstants {
		public static final String ADD_PERSON_SUCCESS="人员信息添加成功";
		public static final String UPDATE_PERSON_SUCCESS="人员信息修改成功";
		public static final String DELETE_PERSON_SUCCESS="人员信息删除成功";
		
		public static final String PARSE_XML_ERR="解析xml文件出错";
		public static final String READ_XMLATTR_ERR="从xml文件中读取属性值出错，检查非空属性值是否为空";
		public static final String ADD_PERSON_ERR="人员添加出错，检查非空字段是否均设定，或者主键重复";
		public static final String UPDATE_PERSON_ERR="人员修改出错，检查库表中是否存在此人员信息";
		public static final String DELETE_PERSON_ERR="人员删除出错";
		
		public static final String XML_fILE_NOEXIST="指定xml文件不存在";
		public static final String XML_FILE_ENCODING="指定xml文件编码格式不是UTF8";
}
