/*
 * Checked exception whose getErrorCode returns the code given at construction, such as
 * EC_ILLEGAL_ARGUMENT (1) or EC_DAO (2).
 */
package com.bralalio.resourceone.sdk.framework;

/**
 * 实体管理（EntityManager、Context）的异常，带一个错误码。
 */
public class EntityException extends Exception {
	public static int EC_ILLEGAL_ARGUMENT = 1;
	public static int EC_DAO = 2;

	private int errorCode;

	public EntityException(String msg, int errorCode) {
		super(msg);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
