package com.bralalio.resourceone.pool;

import java.util.EventObject;

/**
 * The event a PoolEventListener receives; its source is the pooled object concerned.
 */
public class PoolEvent extends EventObject {

	public PoolEvent(Object source) {
		super(source);
	}
}
