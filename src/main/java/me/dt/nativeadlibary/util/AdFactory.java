/*
 * Process-wide singleton that creates AdModel instances by reflection and caches them by adType.
 * loadAd is the entry point: it calls obtainAd, which returns the cached model or builds a new one
 * with the no-argument constructor. loadAd then stores the result under the config's adType. Both
 * methods synchronize on the singleton, so cache reads and writes don't interleave.
 */
package me.dt.nativeadlibary.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import me.dt.nativeadlibary.ads.handler.AdModel;
import me.dt.nativeadlibary.config.AdConfig;

public class AdFactory extends BaseAdManager {
    private Map<Integer, AdModel> adCache = new LinkedHashMap<>();

    public synchronized <T extends AdModel> T obtainAd(Class<T> baseClass, AdConfig adConfig) {
        T adModel = null;

        // The lookup ignores baseClass, so any cached entry for the type is returned whatever
        // class is requested.
        if (null != adCache.get(adConfig.adType)) {
            adModel = (T) adCache.get(adConfig.adType);
        } else {
            try {
                // 获取构造函数
                Constructor<T> constructor = baseClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                // Any reflection failure is only printed, and adModel stays null.
                adModel = constructor.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return adModel;
    }

    private AdFactory() {
    }

    //兼容多线程的 单例模式
    public static AdFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AdFactory INSTANCE = new AdFactory();
    }


    public synchronized AdModel loadAd(AdConfig adConfig) {
        AdModel adModel = null;

        try {
            adModel = obtainAd(adConfig.adClass, adConfig);

            // A null result is stored too; it fails the null check on the next call, so that call
            // builds again.
            adCache.put(adConfig.adType, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adModel;
    }
}
