package com.bralalio.resourceone.configuration.system;

/**
 * DeployConfig of SystemConfig.xml: this installation among the trusted nodes.
 */
public class DeployConfig {
    private final LocalConfig localConfig;

    DeployConfig(LocalConfig localConfig) {
        this.localConfig = localConfig;
    }

    public LocalConfig getLocalConfig() {
        return localConfig;
    }
}
