/*
 * Immutable pair of a play cap and the list name plays are counted under; both fields are set once
 * in the constructor.
 */
package ad.manager.data;

/**
 * Play limit shared by all video ads counted under one list name.
 */
public class VideoListLimitData {
    private final int limitPlayTimes;
    private final String videoListName;

    public VideoListLimitData(int limitPlayTimes, String videoListName) {
        this.limitPlayTimes = limitPlayTimes;
        this.videoListName = videoListName;
    }

    public int getLimitPlayTimes() {
        return limitPlayTimes;
    }

    public String getVideoListName() {
        return videoListName;
    }

    @Override public String toString() {
        return "VideoListLimitData{limitPlayTimes=" + limitPlayTimes + ", videoListName=" + videoListName + "}";
    }
}
