// Stand-in for the Google Mobile Ads (AdMob) SDK: an ad request carries nothing here. Not the real library.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
