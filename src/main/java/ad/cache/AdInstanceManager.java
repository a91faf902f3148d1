/*
 * Keeps one process-wide cache of ad instances, keyed by provider type and placement id, and
 * creates missing instances by reflection through their no-argument constructor. loadAdInstance is
 * the entry point. It asks getOrCreateAdInstance for a cached or new instance, then stores the
 * result under a key built from the same two configuration fields. Only loadAdInstance writes to
 * the map, so an instance made by a direct call to getOrCreateAdInstance is not cached. The map
 * keeps insertion order.
 */
package ad.cache;

import ad.callback.AdInstanceService;
import ad.config.AdConfigKeyData;
import ad.config.AdConfiguration;
import common.util.Preconditions;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * AdInstance 缓存类
 * 创建 获取AdInstance等
 */
public class AdInstanceManager extends AbstractAdManager {
    /**
     * Every lookup and put builds a new AdConfigKeyData, so a cache hit depends on that class's
     * equals and hashCode matching keys with the same provider type and placement id.
     */
    private Map<AdConfigKeyData, AdInstanceService> instanceMap = new LinkedHashMap<>();

    /**
     * The holder class is initialized only when getInstance first reads INSTANCE, and class
     * initialization runs once, so exactly one manager is built.
     */
    private static class SingletonHolder{
        static private final AdInstanceManager INSTANCE = new AdInstanceManager();
    }

    private AdInstanceManager(){
    }

    static public AdInstanceManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Any exception thrown while creating or while reading the configuration is printed and
     * swallowed, so the caller gets null and nothing is put. A null returned without an exception
     * is still put in the map under its key.
     */
    public AdInstanceService loadAdInstance(AdConfiguration adConfiguration) {
        AdInstanceService instance = null;
        try {
            instance = getOrCreateAdInstance(adConfiguration.adClass, adConfiguration);
            instanceMap.put(
                    new AdConfigKeyData(adConfiguration.adProviderType, adConfiguration.adPlacementId), instance);
        } catch (Exception e) {
            //Ignore
            e.printStackTrace();
        }
        return instance;
    }

    /**获取或者创建AdInstance实例
     */
    public synchronized <T extends AdInstanceService> T getOrCreateAdInstance(final Class<T> cls,
                                                                              final AdConfiguration adConfiguration) {
        // A key mapped to null counts as missing, so an earlier failed creation is retried on the
        // next call.
        AdInstanceService instance = null;
        if (instanceMap.get(
                new AdConfigKeyData(adConfiguration.adProviderType, adConfiguration.adPlacementId)) != null) {
            instance =
                    instanceMap.get(
                            new AdConfigKeyData(adConfiguration.adProviderType,
                                    adConfiguration.adPlacementId));
        } else {
            Class instanceClass = null;
            try {
                // The class is looked up again by its name; if that fails, instanceClass stays
                // null and the constructor lookup below throws a NullPointerException, which is
                // not caught here.
                String adClassName = cls.getName();
                Preconditions.checkNotNull(adClassName, "the loader class can not be null,you must declare it");
                instanceClass = Class.forName(adClassName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Constructor constructor = null;
            try {
                // getDeclaredConstructor with no parameter types, together with setAccessible,
                // allows a private no-argument constructor; if there is none, constructor stays
                // null.
                constructor = instanceClass.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            try {
              // newInstance needs a no-argument constructor; if it fails, instance stays null.
              instance = (AdInstanceService) constructor.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // The cast to T is unchecked because of erasure, so a wrong class surfaces as a
        // ClassCastException where the caller assigns the result.
        return (T) instance;
    }
}
