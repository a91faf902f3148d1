package ad.model;

public enum  AdType {
    /**
     * PreloadListener never schedules a timed reload for interstitials.
     */
    AD_TYPE_INTERSTITIAL,
    AD_TYPE_VIDEO,
}
