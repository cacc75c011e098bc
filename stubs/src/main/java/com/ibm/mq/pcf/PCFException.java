/*
 * Stand-in for com.ibm.mq.pcf.PCFException of the IBM MQ PCF classes: a command the queue
 * manager refused; exceptionSource holds the PCFMessage[] replies.
 */
package com.ibm.mq.pcf;

import com.ibm.mq.MQException;

public class PCFException extends MQException {
    private static final long serialVersionUID = 1L;

    public PCFException(int completionCode, int reasonCode, Object source) {
        super(completionCode, reasonCode, source);
    }
}
