/*
 * Stand-in for com.ibm.mq.MQPutMessageOptions of the IBM MQ classes for Java. The stand-in puts
 * every message at once (outside any unit of work), as the default options do.
 */
package com.ibm.mq;

public class MQPutMessageOptions {
    public int options;
}
