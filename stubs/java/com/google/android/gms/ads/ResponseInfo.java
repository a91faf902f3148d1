// Stand-in for the Google Mobile Ads (AdMob) SDK: response details of a loaded ad. Not the real library.
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return "AdMob stand-in";
    }
}
