/*
 * Supplies empty bodies for the seven play callbacks, so a listener overrides only what it needs.
 * AdLoaderBase's status dispatch reaches six of them; no status leads to onAdOpened.
 */
package ad.base;

import ad.callback.AdPlayListener;
import ad.config.AdConfiguration;
import ad.error.AdError;

public abstract class AdPlayListenerAdapter implements AdPlayListener {
    @Override public void onAdPlayStart(AdConfiguration adConfiguration) {

    }

    @Override public void onAdPlaySucceeded(AdConfiguration adConfiguration) {

    }

    @Override public void onAdPlayError(AdError error) {

    }

    @Override public void onAdOpened(AdConfiguration adConfiguration) {

    }

    @Override public void onAdClosed(AdConfiguration adConfiguration) {

    }

    @Override public void onAdEnded(AdConfiguration adConfiguration) {

    }

    @Override public void onAdClick(AdConfiguration adConfiguration) {

    }
}
