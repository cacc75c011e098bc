/*
 * Stand-in for com.ibm.mq.MQGetMessageOptions of the IBM MQ classes for Java. The stand-in
 * reads the options MQGMO_WAIT (1) and MQGMO_SYNCPOINT (2) and the wait interval in
 * milliseconds (-1: no limit).
 */
package com.ibm.mq;

public class MQGetMessageOptions {
    public int options;
    public int waitInterval;
}
