/*
 * Contract for audit sinks; DBAudit implements it with table rows.
 */
package com.bralalio.j2ee.audit;

import com.bralalio.j2ee.audit.core.Parameters;

/**
 * Writes audit records.
 */
public interface Audit {
    void record(Parameters parameters);
}
