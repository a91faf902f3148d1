/*
 * Play error codes 2001 to 2004, each paired with a fixed message, kept apart from the 1000s of
 * load errors.
 */
package ad.error;

public enum AdPlayErrorCode {
    AD_IS_NOT_INIT(2001, "ad is not init"),
    AD_DO_NOT_LOADED(2002, "ad is not loaded"),
    AD_PLAY_FAILED(2003, "ad play failed"),
    AD_PLAY_EXCEED_LIMIT_TIMES(2004, "ad play exceed limit times");

    private final int code;
    private final String message;

    AdPlayErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
