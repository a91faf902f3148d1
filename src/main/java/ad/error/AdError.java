package ad.error;

import ad.config.AdConfiguration;

/**
 * An ad load or play error: its code and message, the configuration of the ad it concerns, and an
 * extra value of the reporter's choice.
 */
public class AdError<T> {
    private int code;
    private String message;
    private AdConfiguration adConfiguration;
    private T extra;

    public AdError() {
    }

    public AdError(int code, String message, AdConfiguration adConfiguration) {
        this(code, message, adConfiguration, null);
    }

    public AdError(int code, String message, AdConfiguration adConfiguration, T extra) {
        this.code = code;
        this.message = message;
        this.adConfiguration = adConfiguration;
        this.extra = extra;
    }

    public AdConfiguration getAd() {
        return adConfiguration;
    }

    @Override public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", extra=" + extra + ", ad=" + adConfiguration + "}";
    }
}
