package ad.callback;

import ad.config.AdConfiguration;
import ad.error.AdError;

/**
 * Load events pass the configuration; only the error callback passes an AdError instead.
 */
public interface AdLoadListener extends AdListener{

     void onAdLoadStart(AdConfiguration adConfiguration);

     void onAdLoadError(AdError error);

     void onAdLoadSucceeded(AdConfiguration adConfiguration);

     void onAdLoadReceived(AdConfiguration adConfiguration);
}
