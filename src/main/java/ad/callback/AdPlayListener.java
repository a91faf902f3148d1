package ad.callback;

import ad.config.AdConfiguration;
import ad.error.AdError;

/**
 * Play lifecycle callbacks: the error callback passes an AdError, every other event passes the
 * instance's AdConfiguration.
 */
public interface AdPlayListener extends AdListener{

     void onAdOpened(AdConfiguration adConfiguration);

     void onAdPlayStart(AdConfiguration adConfiguration);

     void onAdPlayError(AdError error);

     void onAdPlaySucceeded(AdConfiguration adConfiguration);

     void onAdClick(AdConfiguration adConfiguration);

     void onAdEnded(AdConfiguration adConfiguration);

     void onAdClosed(AdConfiguration adConfiguration);
}
