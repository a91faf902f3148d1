package ad.callback;

import ad.config.AdConfiguration;
import ad.error.AdError2;

/**
 * Load events pass the configuration; only the error callback passes an AdError2 instead.
 */
public interface AdLoadListener extends AdListener{

     void onAdLoadStart(AdConfiguration adConfiguration);

     void onAdLoadError(AdError2 error);

     void onAdLoadSucceeded(AdConfiguration adConfiguration);

     void onAdLoadReceived(AdConfiguration adConfiguration);
}
