/*
 * Forwards Android connectivity callbacks to netStateSdk. A newly available network triggers a
 * full recheck through _checkNetwork. A validated capability change reports Wifi or Mobile, and a
 * lost network reports None.
 */
package com.belledex.sdklib;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

class NetStateCallback extends ConnectivityManager.NetworkCallback {
	final netStateSdk sdk;
	NetStateCallback(netStateSdk sdk) {
		super();
		this.sdk = sdk;
	}

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);

        sdk._checkNetwork();
    }

	@Override
	public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities nc) {
		super.onCapabilitiesChanged(network, nc);
		// Networks without VALIDATED, such as ones whose internet access is not yet confirmed, are
		// ignored until a later change validates them.
		if (!nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
			return;
		}

		if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
			sdk._netStateChange(netStateSdk.NetState.Wifi);
		} else {
			sdk._netStateChange(netStateSdk.NetState.Mobile);
		}
	}

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);

		sdk._netStateChange(netStateSdk.NetState.None);
    }
}
