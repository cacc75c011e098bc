package com.bralalio.resourceone.jms.adapter;

import javax.jms.Message;

/**
 * Contract for adapters that process one JMS message and return a boolean result.
 */
public interface IMessageAdapter {

	/**
	 * 设置当前适配器的config文件名称
	 * @param configPath
	 */
	public void setConfigFile(String configPath);

	/**
	 * 获得适配器的配置名称
	 * @return
	 */
	public String getConfigFile();
	
	/**
	 * 处理消息 
	 * @param msg
	 * @return
	 */
	public boolean processMessage(Message msg) ; 
}
