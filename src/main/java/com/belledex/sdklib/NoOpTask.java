package com.belledex.sdklib;

/**
 * Runnable that does nothing. The stored listener is never read here.
 */
class NoOpTask implements Runnable {
	final VideoAdListener adSdk;
	NoOpTask(VideoAdListener adSdk) {
		this.adSdk = adSdk;
	}
	@Override
	public void run() {

	}
}
