/*
 * Load error codes 1001 to 1005, each paired with a fixed message; play errors use the 2000s in
 * AdPlayErrorCode, so the two ranges stay apart.
 */
package ad.error;

public enum AdLoadErrorCode {
    AD_IS_NOT_INIT(1001, "ad is not init"),
    AD_IS_LOADING(1002, "ad is loading"),
    AD_LOAD_FAILED(1003, "ad load failed"),
    AD_LOAD_TIMEOUT(1004, "ad load timeout"),
    AD_LOAD_EXCEED_LIMIT_TIMES(1005, "ad load exceed limit times");

    private final int code;
    private final String message;

    AdLoadErrorCode(int code, String message) {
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
