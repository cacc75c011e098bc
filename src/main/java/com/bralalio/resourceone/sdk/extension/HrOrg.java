/*
 * Adds to Organization an exInfos map that starts as an empty HashMap; setExInfos stores the given
 * reference, so passing null makes getExInfos return null.
 */
package com.bralalio.resourceone.sdk.extension;

import com.bralalio.resourceone.sdk.framework.Organization;

import java.util.HashMap;
import java.util.Map;

/**
 * 交给组织扩展处理器的机构：Organization 加上附加信息表 exInfos（例如合并时的
 * "ex_belong_persons"：该机构人员的 HrPerson 列表）。
 */
public class HrOrg extends Organization {
	private static final long serialVersionUID = 1L;

	private Map exInfos = new HashMap();

	public Map getExInfos() {
		return exInfos;
	}

	public void setExInfos(Map exInfos) {
		this.exInfos = exInfos;
	}
}
