// Stand-in for the Facebook Audience Network SDK: global settings; test devices change nothing here. Not
// the real library.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
