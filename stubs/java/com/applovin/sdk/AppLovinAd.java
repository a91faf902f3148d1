// Stand-in for the AppLovin SDK: a loaded ad, handed back to the callbacks. Not the real library.
package com.applovin.sdk;

public interface AppLovinAd {
}
