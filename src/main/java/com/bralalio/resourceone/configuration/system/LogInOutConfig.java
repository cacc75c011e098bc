/*
 * Holds the login section so callers reach it through LogInOutConfig, then LogInConfig.
 */
package com.bralalio.resourceone.configuration.system;

/**
 * LogInOutConfig of SystemConfig.xml.
 */
public class LogInOutConfig {
    private final LogInConfig logInConfig;

    LogInOutConfig(LogInConfig logInConfig) {
        this.logInConfig = logInConfig;
    }

    public LogInConfig getLogInConfig() {
        return logInConfig;
    }
}
