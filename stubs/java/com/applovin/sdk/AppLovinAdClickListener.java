// Stand-in for the AppLovin SDK: click callback. Not the real library.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
