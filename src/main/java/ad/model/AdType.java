package ad.model;

public enum  AdType {
    /**
     * ProxyAdManager never schedules a timed reload for interstitials.
     */
    AD_TYPE_INTERSTITIAL,
    AD_TYPE_VIDEO,
}
