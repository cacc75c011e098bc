/*
 * Stand-in for com.ibm.mq.MQPoolToken of the IBM MQ classes for Java: a token that only marks
 * interest in connection pooling (the in-process stand-in keeps no pool).
 */
package com.ibm.mq;

public class MQPoolToken {
}
