/*
 * Stand-in for IBM DB2's "app" JDBC driver, which the command-line export of orgs and persons to
 * the directory (directory.admin.DBToLdap, DBToAD) loads by this name and reaches as
 * jdbc:db2:DATABASENAME. There is no DB2 database here: the URL is handed to H2 as
 * jdbc:h2:DATABASENAME, so the setting DATABASENAME names this machine's H2 database
 * (e.g. file:./target/rohome/db/ro;MODE=Oracle).
 */
package COM.ibm.db2.jdbc.app;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class DB2Driver implements Driver {
    private static final String PREFIX = "jdbc:db2:";

    static {
        try {
            DriverManager.registerDriver(new DB2Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        return new org.h2.Driver().connect("jdbc:h2:" + url.substring(PREFIX.length()), info);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
