// Stand-in for the MoPub SDK: native ad error codes, only the one the stand-in reports. Not the real
// library.
package com.mopub.nativeads;

public enum NativeErrorCode {
    CONNECTION_ERROR
}
