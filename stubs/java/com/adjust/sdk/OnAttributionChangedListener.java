// Stand-in for the Adjust attribution SDK's attribution listener: not the real library. See Adjust.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
