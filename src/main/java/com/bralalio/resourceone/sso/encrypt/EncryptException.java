package com.bralalio.resourceone.sso.encrypt;

/**
 * Failure of a token encryption or decryption. Unchecked: SSOCookie and DESEncryptProcessor's key
 * loading raise it without declaring it.
 */
public class EncryptException extends RuntimeException {

	public EncryptException(String msg, Throwable e) {
		super(msg, e);
	}
}
