/*
 * Runnable that does nothing; it only holds its VideoAdListener.
 */
package com.belledex.sdklib;

class NoOpTask implements Runnable {
	final VideoAdListener owner;
	NoOpTask(VideoAdListener owner) {
		this.owner = owner;
	}
	@Override
	public void run() {

	}
}
