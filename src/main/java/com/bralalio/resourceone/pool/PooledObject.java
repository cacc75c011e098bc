package com.bralalio.resourceone.pool;

/**
 * 连接接口
 * 
 */
public interface PooledObject {
	/**
	 * 添加事件监听器
	 * 
	 * @param listener
	 *            事件监听器
	 */
	public void addPoolEventListener(PoolEventListener listener);

	/**
	 * 删除事件监听器
	 * 
	 * @param listener
	 *            事件监听器
	 */
	public void removePoolEventListener(PoolEventListener listener);

}
