// Stand-in for the Mintegral SDK's ids of an ad (placement and unit).
package com.mbridge.msdk.out;

public class MBridgeIds {
    final String placementId;
    final String unitId;

    MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
