package ad.config;

import android.text.format.DateUtils;

/**
 * Play limit of a video provider within a period of hours. Its plays are counted under name, which
 * changes with each new period, so the count starts again every period.
 */
public class AdPlayTimesData {
    public final int limitTimes;
    public final int period;
    public final String name;

    public AdPlayTimesData(int limitTimes, int period) {
        this.limitTimes = limitTimes;
        this.period = period;
        long window = period > 0 ? System.currentTimeMillis() / (period * DateUtils.HOUR_IN_MILLIS) : 0;
        this.name = "period" + period + "_" + window;
    }
}
