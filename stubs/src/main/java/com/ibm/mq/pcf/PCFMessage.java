/*
 * Stand-in for com.ibm.mq.pcf.PCFMessage of the IBM MQ PCF classes: a PCF command or reply,
 * i.e. a command number, a reason (replies) and parameters keyed by their MQ identifiers.
 */
package com.ibm.mq.pcf;

import java.util.LinkedHashMap;
import java.util.Map;

public class PCFMessage {
    private final int command;
    private int reason;
    private final Map<Integer, Object> parameters = new LinkedHashMap<Integer, Object>();

    public PCFMessage(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }

    public int getReason() {
        return reason;
    }

    void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * In this stub a parameter id given again replaces the earlier value, since all four overloads
     * share one map. The real PCFMessage adds another parameter with the same id.
     */
    public void addParameter(int parameter, String value) {
        parameters.put(Integer.valueOf(parameter), value);
    }

    public void addParameter(int parameter, int value) {
        parameters.put(Integer.valueOf(parameter), Integer.valueOf(value));
    }

    public void addParameter(int parameter, int[] values) {
        parameters.put(Integer.valueOf(parameter), values);
    }

    public void addParameter(int parameter, String[] values) {
        parameters.put(Integer.valueOf(parameter), values);
    }

    /** The value (Integer, String, int[] or String[]), or null when the parameter is absent. */
    public Object getParameterValue(int parameter) {
        return parameters.get(Integer.valueOf(parameter));
    }

    public String getStringParameterValue(int parameter) throws PCFException {
        Object v = getParameterValue(parameter);
        if (!(v instanceof String)) {
            throw new PCFException(2, 3014, this); // MQRCCF_PARM_ID_ERROR
        }
        return (String) v;
    }

    public int getIntParameterValue(int parameter) throws PCFException {
        Object v = getParameterValue(parameter);
        if (!(v instanceof Integer)) {
            throw new PCFException(2, 3014, this);
        }
        return ((Integer) v).intValue();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("PCFMessage command=" + command + " reason=" + reason);
        for (Map.Entry<Integer, Object> e : parameters.entrySet()) {
            Object v = e.getValue();
            if (v instanceof int[]) {
                v = java.util.Arrays.toString((int[]) v);
            } else if (v instanceof String[]) {
                v = java.util.Arrays.toString((String[]) v);
            }
            sb.append("\n  ").append(e.getKey()).append(" = ").append(v);
        }
        return sb.toString();
    }
}
