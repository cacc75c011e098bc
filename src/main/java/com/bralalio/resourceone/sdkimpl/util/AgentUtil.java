/*
 * Returns the fixed agent name string used by the client.
 */
package com.bralalio.resourceone.sdkimpl.util;

public class AgentUtil {

    public static String getAgentName(){
        return "R1 Client [Test]";
    }

}
