/*
 * Provides the platform's database connection and licence check as static calls. getConnection
 * asks the connection locator for the data source named by DATASOURCE. validateLicense passes a
 * refused licence on to the log, the start-up error list and the caller.
 */
package com.bralalio.ro.framework.util;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.j2ee.util.SystemUtil;
import com.bralalio.resourceone.util.ExceptionObj;
import com.bralalio.resourceone.util.InitExceptionStruct;

import java.sql.Connection;

/**
 * The platform server's database connection and licence check.
 */
public class ServerUtil {
    /**
     * A JNDI name in the web application's java:comp/env context.
     */
    public static final String DATASOURCE = "java:comp/env/ResourceOne/DataSource";

    public static Connection getConnection() throws DBConnectionLocatorException {
        return DBConnectionLocator.getInstance().getConnection(DATASOURCE);
    }

    /** Checks the product licence; a refusal is listed among the start-up errors and thrown. */
    public static void validateLicense() throws Exception {
        try {
            SystemUtil.validateLicense();
        } catch (Exception e) {
            String msg = "The product licence is refused: " + e.getMessage();
            LogFactory.getFactory().getInstance(ServerUtil.class).warn(msg, "ServerUtil.validateLicense");
            // The failure is logged, recorded for start-up and then rethrown unchanged, so the
            // caller still sees the original exception type. If its message is null, the text ends
            // in "null".
            InitExceptionStruct.put(new ExceptionObj(msg, e));
            throw e;
        }
    }
}
