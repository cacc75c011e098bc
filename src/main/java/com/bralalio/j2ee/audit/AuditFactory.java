package com.bralalio.j2ee.audit;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the audits by name. Audits are registered by the audit configuration; the "system"
 * audit writes RO_AUDIT of the application's data source until configured otherwise.
 */
public class AuditFactory {
    private static final AuditFactory factory = new AuditFactory();
    private final Map audits = new HashMap();

    private AuditFactory() {
        audits.put("system", new DBAudit("java:comp/env/ResourceOne/DataSource", "RO_AUDIT"));
    }

    public static AuditFactory getFactory() {
        return factory;
    }

    public synchronized Audit getInstance(String name) {
        Audit audit = (Audit) audits.get(name);
        if (audit == null) {
            throw new AuditConfigurationException("No audit named " + name);
        }
        return audit;
    }

    public synchronized void register(String name, Audit audit) {
        audits.put(name, audit);
    }
}
