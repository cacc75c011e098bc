package com.bralalio.ro.framework.agent.manager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A client application's state as the platform's agent manager sets it. No agent manager
 * watches this installation, so the client stays started.
 */
public class ClientManager {
    /** The client application's settings, a resource of its web context (AppCode=…). */
    public static String ClientPropertiesFile = "/WEB-INF/client.properties";

    public static final String STATUS_START = "start";
    public static final String STATUS_STOP = "stop";

    private static final ClientManager instance = new ClientManager();

    private String clientStatus = STATUS_START;

    public static ClientManager getInstance() {
        return instance;
    }

    /** The AppCode of the client settings, or null when there are none. */
    public static String getAppCode(InputStream in) {
        if (in == null) {
            return null;
        }
        Properties props = new Properties();
        try {
            props.load(in);
            in.close();
        } catch (IOException e) {
            return null;
        }
        return props.getProperty("AppCode");
    }

    public String getClientStatus() {
        return clientStatus;
    }

    /** Whether the agent manager has stopped the client, so the address must not be served. */
    public boolean isAgentStop(String uri) {
        return STATUS_STOP.equals(clientStatus);
    }
}
