/*
 * Holds four text values that DCConfigManager reads from the Error, Resumable, Forward and Temp
 * children of the MessageStore element. Each value is null when its child element is missing.
 */
package com.bralalio.resourceone.sdk.datachannel.conf;

public class MessageStore {

	private String errorMessageStore;
	private String resumableStrore;
	private String forwardStore;
	private String temp;

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getErrorMessageStore() {
		return errorMessageStore;
	}

	public void setErrorMessageStore(String errorMessageStore) {
		this.errorMessageStore = errorMessageStore;
	}

	public String getResumableStrore() {
		return resumableStrore;
	}

	public void setResumableStrore(String resumableStrore) {
		this.resumableStrore = resumableStrore;
	}

	public String getForwardStore() {
		return forwardStore;
	}

	public void setForwardStore(String forwardStore) {
		this.forwardStore = forwardStore;
	}
}
