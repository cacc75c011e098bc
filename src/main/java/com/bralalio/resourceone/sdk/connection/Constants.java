package com.bralalio.resourceone.sdk.connection;

/**
 * How the SDK reaches the platform database, set at SDK start (InitR1ClientHandler).
 */
public class Constants {
    /** The JNDI name of the data source in pool mode. */
    public static String sdkDataSourceJndi = "";
    /** pool or jdbc. */
    public static String sdkConnType;
    /** The thread attribute holding the SDK's connection. */
    public static String sdkThreadconn;
    /** The thread attribute holding the SDK's logging connection. */
    public static String sdkThreadLogconn;
}
