package com.bralalio.resourceone.sdkimpl.framework;

/**
 * A row of the database could not be turned into an entity, or an entity condition into a query.
 */
public class EntityDBException extends Exception {
	public EntityDBException(String msg) {
		super(msg);
	}

	public EntityDBException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
