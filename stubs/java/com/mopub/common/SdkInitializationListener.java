// Stand-in for the MoPub SDK: told when MoPub.initializeSdk has finished. Not the real library.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
