package com.bralalio.j2ee.lic;

/**
 * What a licence grants the framework product.
 */
public class R1FrameworkFeature {
    private final long maxConnections;

    public R1FrameworkFeature(long maxConnections) {
        this.maxConnections = maxConnections;
    }

    /** The most users online at once; 0 is no limit. */
    public long getMaxConnections() {
        return maxConnections;
    }
}
