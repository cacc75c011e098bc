package com.bralalio.resourceone.sdkimpl.util;

public class AgentUtil {

    public static String getAgentName(){
        String version = "";
        version = "R1 Client [Test]";
        return version;
    }

}
