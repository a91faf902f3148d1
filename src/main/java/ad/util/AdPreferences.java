/*
 * Keeps int values in one private SharedPreferences file. A key that was never written reads as 0,
 * setFlag stores 1, and each write goes through apply, which updates memory at once and saves to
 * disk later.
 */
package ad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad flags and play counters, kept in SharedPreferences.
 */
public class AdPreferences {
    private static final String NAME = "ad_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setFlag(Context context, String key) {
        preferences(context).edit().putInt(key, 1).apply();
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static int getPlayTimes(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void addPlayTimes(Context context, String key) {
        preferences(context).edit().putInt(key, getPlayTimes(context, key) + 1).apply();
    }

    /**
     * Provider type and name are joined with an underscore, so type 3 with name "list" reads and
     * writes the key "3_list".
     */
    public static int getPlayTimes(Context context, int adProviderType, String name) {
        return getPlayTimes(context, adProviderType + "_" + name);
    }

    public static void addPlayTimes(Context context, int adProviderType, String name) {
        addPlayTimes(context, adProviderType + "_" + name);
    }
}
