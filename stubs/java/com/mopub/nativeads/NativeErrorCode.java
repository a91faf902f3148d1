// Stand-in for the MoPub SDK: native ad error codes. The stand-in never fails, so it reports none. Not
// the real library.
package com.mopub.nativeads;

public enum NativeErrorCode {
}
