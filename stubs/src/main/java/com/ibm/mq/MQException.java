/*
 * Stand-in for com.ibm.mq.MQException of the IBM MQ classes for Java (no queue manager can run
 * here; see com.ibm.mq.stub.QueueManagerFiles). Only the members the project calls.
 */
package com.ibm.mq;

import java.io.OutputStreamWriter;

public class MQException extends Exception {
    private static final long serialVersionUID = 1L;

    /** Where the real library logs its exceptions; kept only because callers set it. */
    public static OutputStreamWriter log = new OutputStreamWriter(System.err);

    public int completionCode;
    public int reasonCode;
    public transient Object exceptionSource;

    public MQException(int completionCode, int reasonCode, Object source) {
        super("MQJE001: Completion Code '" + completionCode + "', Reason '" + reasonCode + "'.");
        this.completionCode = completionCode;
        this.reasonCode = reasonCode;
        this.exceptionSource = source;
    }

    static MQException failed(int reason, Object source) {
        return new MQException(2, reason, source);
    }
}
