/*
 * Stand-in for com.ibm.mq.MQEnvironment of the IBM MQ classes for Java: only the pool-token
 * calls the project makes; the in-process stand-in keeps no connection pool.
 */
package com.ibm.mq;

public class MQEnvironment {
    public static MQPoolToken addConnectionPoolToken() {
        return new MQPoolToken();
    }

    public static void removeConnectionPoolToken(MQPoolToken token) {
    }
}
