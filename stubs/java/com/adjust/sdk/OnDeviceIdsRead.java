// Stand-in for the Adjust attribution SDK's device id listener: not the real library. See Adjust.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
