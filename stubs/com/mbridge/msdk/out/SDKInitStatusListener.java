// Stand-in for the Mintegral SDK's init listener.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitFail(String message);

    void onInitSuccess();
}
