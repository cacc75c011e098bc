/*
 * Hands out JDBC connections in two ways: by JNDI name through the shared DBConnectionLocator, or
 * as a direct DriverManager connection built from the URL, user and password in R1ClientConfig.
 */
package com.bralalio.resourceone.sdk.connection;

import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.R1ClientConfig;
import com.bralalio.resourceone.configuration.system.SysConfigManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The SDK's database connections: from a JNDI data source (pool) or from the JDBC driver and URL
 * of R1ClientConfig (jdbc).
 */
public class ConnectionLocator {
    /**
     * Created when the class loads and shared by all callers; the class has no fields of its own.
     */
    private static final ConnectionLocator instance = new ConnectionLocator();

    public static ConnectionLocator getInstance() {
        return instance;
    }

    public Connection getConnection(String jndi) throws DBConnectionLocatorException {
        return DBConnectionLocator.getInstance().getConnection(jndi);
    }

    /**
     * Reads the client config on every call and opens a new connection each time, which the caller
     * has to close.
     */
    public Connection getJdbcConnection() throws BadConfigException, SQLException {
        R1ClientConfig cfg = SysConfigManager.getInstance().getR1ClientConfig();
        return DriverManager.getConnection(cfg.getUrl(), cfg.getUser(), cfg.getPassword());
    }
}
