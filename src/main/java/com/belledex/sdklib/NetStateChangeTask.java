/*
 * Runnable that reports a network state to the JavaScript layer by calling
 * netStateSdk.onNetStateChange with the state's ordinal.
 */
package com.belledex.sdklib;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class NetStateChangeTask implements Runnable {
	final netStateSdk sdk;
	final netStateSdk.NetState state;
	NetStateChangeTask(netStateSdk sdk, netStateSdk.NetState state) {
		this.sdk = sdk;
		this.state = state;
	}

	@Override
	public void run() {
		// JavaScript receives the enum position, so reordering NetState constants changes the
		// numbers it gets.
		Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "netStateSdk.onNetStateChange(%d)", state.ordinal()));
	}
}
