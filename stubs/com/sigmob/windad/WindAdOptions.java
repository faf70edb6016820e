// Stand-in for the Sigmob SDK's start options.
package com.sigmob.windad;

public class WindAdOptions {
    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
    }
}
