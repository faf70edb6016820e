// Stand-in for the Mintegral SDK's header-bidding listener (the SDK's own spelling).
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String message);

    void onSuccessed(BidResponsed bidResponsed);
}
