package com.bralalio.resourceone.usergroup.formula;

/**
 * 公式中的组成部分
 * 用来区分组成部件
 */

public interface Part {
	
}
