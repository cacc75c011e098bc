/*
 * Checked exception, so every caller of an IOrgExtendProcessor hook must catch or declare it; it
 * takes a message, a cause, or both.
 */
package com.bralalio.resourceone.sdk.extension;

/**
 * 扩展处理器（IOrgExtendProcessor）执行失败。
 */
public class OrgManageExtendException extends Exception {
	public OrgManageExtendException(String msg) {
		super(msg);
	}

	public OrgManageExtendException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public OrgManageExtendException(Throwable cause) {
		super(cause);
	}
}
