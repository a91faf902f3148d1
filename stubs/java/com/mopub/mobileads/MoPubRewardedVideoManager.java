// Stand-in for the MoPub SDK: holder of the rewarded video request parameters. Not the real library.
package com.mopub.mobileads;

import android.location.Location;

public class MoPubRewardedVideoManager {
    private MoPubRewardedVideoManager() {
    }

    public static class RequestParameters {
        public RequestParameters(String keywords, String userDataKeywords, Location location, String customerId) {
        }
    }
}
