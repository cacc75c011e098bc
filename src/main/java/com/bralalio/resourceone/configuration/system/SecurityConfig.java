/*
 * Pairs the SSO and right settings read from one AuthenticateConfig element; getSecurityConfig
 * builds a new pair on each call.
 */
package com.bralalio.resourceone.configuration.system;

/**
 * AuthenticateConfig of SystemConfig.xml: single sign-on and right settings.
 */
public class SecurityConfig {
    private final SSOConfig ssoConfig;
    private final RightConfig rightConfig;

    SecurityConfig(SSOConfig ssoConfig, RightConfig rightConfig) {
        this.ssoConfig = ssoConfig;
        this.rightConfig = rightConfig;
    }

    public SSOConfig getSsoConfig() {
        return ssoConfig;
    }

    public RightConfig getRightConfig() {
        return rightConfig;
    }
}
