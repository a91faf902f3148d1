/*
 * Supplies empty bodies for the four load callbacks, so a listener can extend it and override only
 * the events it cares about.
 */
package ad.base;

import ad.callback.AdLoadListener;
import ad.config.AdConfiguration;
import ad.error.AdError;

public abstract class AdLoadListenerAdapter implements AdLoadListener {
    @Override public void onAdLoadStart(AdConfiguration adConfiguration) {
    }

    @Override public void onAdLoadReceived(AdConfiguration adConfiguration) {

    }

    @Override public void onAdLoadSucceeded(AdConfiguration adConfiguration) {
    }

    @Override public void onAdLoadError(AdError error) {

    }


}
