/*
 * Checks that the network callback registered by netStateSdk.initSdk turns into onNetStateChange
 * calls to the script, with 1 for validated wifi, 2 for mobile data and 0 for no usable network,
 * as the expected lists show.
 */
package com.belledex.sdklib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetStateSdkTest extends BridgeTest {
    /**
     * Only validated capabilities get NET_CAPABILITY_VALIDATED, so the test can show that an
     * unvalidated wifi counts as no network.
     */
    private static NetworkCapabilities capabilities(int transport, boolean validated) {
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(transport);
        if (validated) {
            shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return nc;
    }

    @Test
    public void networkChangesReachTheScript() {
        netStateSdk.initSdk();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(1);
        // The test takes the first callback initSdk registered and drives it by hand.
        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();

        callback.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_WIFI, true));
        callback.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_CELLULAR, true));
        callback.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_WIFI, false));
        callback.onLost(network);
        // With no active network info, the next onAvailable is reported as 0.
        shadowOf(manager).setActiveNetworkInfo(null);
        callback.onAvailable(network);
        // Five callbacks yield four reports; heard() clears the log so the next check starts
        // empty.
        assertEquals(asList("netStateSdk.onNetStateChange(1)", "netStateSdk.onNetStateChange(2)",
                "netStateSdk.onNetStateChange(0)", "netStateSdk.onNetStateChange(0)"), heard());

        // Wifi switched on but not connected, while the traffic goes over mobile data.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The state follows the active connection, so it is 2 although wifi is switched on.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        callback.onAvailable(network);
        assertEquals(asList("netStateSdk.onNetStateChange(2)"), heard());
    }
}
