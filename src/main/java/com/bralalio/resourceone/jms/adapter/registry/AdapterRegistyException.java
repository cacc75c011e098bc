/*
 * Checked exception for the adapter registry; its sole constructor sets no message or cause.
 */
package com.bralalio.resourceone.jms.adapter.registry;

/**
 * 适配器注册服务异常类
 *
 */
public class AdapterRegistyException extends Exception{

	public AdapterRegistyException() {
		super();
	}

	public static void main(String[] args) {
	}

}
