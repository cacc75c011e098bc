package com.bralalio.resourceone.init;

import com.bralalio.j2ee.init.Initlet;
import com.bralalio.resourceone.configuration.Parameter;

/**
 * Both hooks are empty, so parameters given to this initlet have no effect.
 */
public class DataChannelInitlet extends com.bralalio.j2ee.init.Initlet {

	/**
	 * 首次部署服务器的时候自动调用它的init方法
	 * @param initParams Parameter类型的数组,它包含所有的配置参数的名字和它对应的值
	 * @see Initlet
	 */
	public void init(Parameter[] initParams) {
	}

	/**
	 * 由（Admin）重启服务器时被调用
	 * @param initParams Parameter类型的数组,它包含所有的配置参数的名字和它对应的值
	 * @see Initlet
	 */
	public void reload(Parameter[] initParams) {
	}

}
