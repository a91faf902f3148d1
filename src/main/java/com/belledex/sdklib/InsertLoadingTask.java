/*
 * Posted when interstitial loading starts; run does nothing, so script is never told.
 */
package com.belledex.sdklib;

class InsertLoadingTask implements Runnable {
    final InsertAdListener owner;

    InsertLoadingTask(InsertAdListener insertAdListener) {
        this.owner = insertAdListener;
    }

    @Override
    public void run() {
    }
}
