package common.util;

import android.os.Looper;

public class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /**
     * Ad SDKs show their ads on the main thread, so a play run may only start there.
     */
    public static void checkBeforePlay() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ads must be played on the main thread");
        }
    }
}
