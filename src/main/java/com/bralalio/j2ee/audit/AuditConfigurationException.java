package com.bralalio.j2ee.audit;

/**
 * An audit is wrongly configured or cannot write its record.
 */
public class AuditConfigurationException extends RuntimeException {
    public AuditConfigurationException(String msg) {
        super(msg);
    }
}
