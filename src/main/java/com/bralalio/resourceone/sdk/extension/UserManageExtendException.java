/*
 * Checked exception, so every caller of an IUserExtendProcessor hook must catch or declare it; it
 * takes a message, a cause, or both.
 */
package com.bralalio.resourceone.sdk.extension;

/**
 * 扩展处理器（IUserExtendProcessor）执行失败。
 */
public class UserManageExtendException extends Exception {
	public UserManageExtendException(String msg) {
		super(msg);
	}

	public UserManageExtendException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public UserManageExtendException(Throwable cause) {
		super(cause);
	}
}
