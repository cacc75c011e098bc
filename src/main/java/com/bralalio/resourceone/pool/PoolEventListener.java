package com.bralalio.resourceone.pool;

/**
 * 连接释放监听器
 * 
 */
public interface PoolEventListener {
	/**
	 * 监听器把对象返回池中后调用此方法
	 * 
	 * @param object
	 *            被消耗的对象
	 */
	void objectClosed(PoolEvent object);

	/**
	 * 监听器产生消耗对象的错误时调用此方法
	 * 
	 * @param object
	 *            出错的对象
	 */
	void objectError(PoolEvent object);

	/**
	 * 监听器开始被使用 调用此方法
	 * 
	 * @param object
	 *            开始被使用的对象
	 */
	void objectUsed(PoolEvent object);

}
