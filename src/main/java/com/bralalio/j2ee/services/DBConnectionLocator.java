/*
 * Keeps one shared locator whose map caches each JNDI data source by name. getConnection goes
 * through getDataSource, so only the first call for a name does the lookup, and later calls ask
 * the cached data source for a connection.
 */
package com.bralalio.j2ee.services;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Looks up data sources in JNDI (cached by name) and hands out their connections.
 */
public class DBConnectionLocator {
    private static final DBConnectionLocator instance = new DBConnectionLocator();
    private final Map dataSources = new HashMap();

    public static DBConnectionLocator getInstance() {
        return instance;
    }

    public Connection getConnection(String jndi) throws DBConnectionLocatorException {
        try {
            return getDataSource(jndi).getConnection();
        } catch (SQLException e) {
            throw new DBConnectionLocatorException("No connection from " + jndi, e);
        }
    }

    /**
     * Synchronized because the map is a plain HashMap shared by all threads. A failed lookup is
     * not cached, so the next call tries again.
     */
    public synchronized DataSource getDataSource(String jndi) throws DBConnectionLocatorException {
        DataSource ds = (DataSource) dataSources.get(jndi);
        if (ds == null) {
            try {
                ds = (DataSource) new InitialContext().lookup(jndi);
            } catch (NamingException e) {
                throw new DBConnectionLocatorException("No data source at " + jndi, e);
            }
            dataSources.put(jndi, ds);
        }
        return ds;
    }
}
