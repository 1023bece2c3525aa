// Stand-in for AgentWeb (com.just.agentweb): holder of the "open other app" policy values.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
