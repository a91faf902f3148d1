// Stand-in for the Adjust attribution SDK's attribution: not the real library. See Adjust. The
// project reads these public fields; the stand-in reports no cost data (cost fields stay null).
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign = "";
    public String adgroup = "";
    public String creative = "";
    public String clickLabel = "";
    public String adid;
    public String costType;
    public Double costAmount;
    public String costCurrency;

    AdjustAttribution(String trackerToken, String trackerName, String network, String adid) {
        this.trackerToken = trackerToken;
        this.trackerName = trackerName;
        this.network = network;
        this.adid = adid;
    }
}
