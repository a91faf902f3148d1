// Stand-in for the MoPub SDK: logging settings. Not the real library.
package com.mopub.common.logging;

public class MoPubLog {
    private MoPubLog() {
    }

    public enum LogLevel {
        DEBUG
    }
}
