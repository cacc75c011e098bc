package com.bralalio.resourceone.application.handler;

/**
 * Declares the single operation each database-specific handler implements: returning its
 * column-length SQL fragment as text.
 */
public interface IModuleResSqlHandler {
    public abstract String getLengthSql();
}
