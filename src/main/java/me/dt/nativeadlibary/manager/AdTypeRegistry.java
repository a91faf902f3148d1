/*
 * Maps integer ad type codes to the AdModel handler class registered for them. The map is filled
 * once when the class loads and is only read afterwards.
 */
package me.dt.nativeadlibary.manager;

import android.util.SparseArray;

import me.dt.nativeadlibary.ads.handler.DefaultAdHandler;
import me.dt.nativeadlibary.ads.handler.NativeAdHandler;
import me.dt.nativeadlibary.ads.handler.AdModel;

public class AdTypeRegistry {
    private static SparseArray<Class<? extends AdModel>> adClasses = new SparseArray<>();

    static {
        adClasses.put(34, DefaultAdHandler.class);
        adClasses.put(112, NativeAdHandler.class);
    }

    public static Class getClassForType(int adType) {
        // An ad type that was never registered returns null.
        return adClasses.get(adType);
    }
}
