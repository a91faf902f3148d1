package me.dt.nativeadlibary.callback;

/**
 * Why a native ad of one type did not load.
 */
public class NativeAdError {
    private final int adType;
    private final String message;

    public NativeAdError(int adType, String message) {
        this.adType = adType;
        this.message = message;
    }

    @Override
    public String toString() {
        return "NativeAdError{adType=" + adType + ", message=" + message + "}";
    }
}
