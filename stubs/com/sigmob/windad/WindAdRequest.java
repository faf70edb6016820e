// Stand-in for what the Sigmob SDK's ad requests have in common: the placement id.
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    private final String placementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
