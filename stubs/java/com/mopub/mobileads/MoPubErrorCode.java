// Stand-in for the MoPub SDK: error codes. The stand-in never fails, so it reports none. Not the real
// library.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
