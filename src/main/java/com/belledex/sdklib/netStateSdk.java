/*
 * Watches connectivity and reports it to the script as one of three NetState values. _initSdk
 * registers either a NetStateCallback or a broadcast receiver, depending on the Android version.
 * The receiver calls _checkNetwork, which classifies the active network, and _netStateChange
 * stores the state and posts a NetStateChangeTask to the GL thread. onDestroy unregisters
 * whichever listener was registered.
 */
package com.belledex.sdklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import org.cocos2dx.lib.Cocos2dxActivity;

public class netStateSdk extends SdkClass {
    /**
     * Last state passed to _netStateChange; it is None until the first report.
     */
    private NetState _state = NetState.None;
    private NetworkChangeReceiver _receiver = null;
    private NetStateCallback _callback = null;

    public enum NetState{
        None,
        Wifi,
        Mobile
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The action is checked again, so only connectivity broadcasts trigger a check.
            if(!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
            netStateSdk.this._checkNetwork();
        }
    }

    public static void initSdk(){
        if(!SDKWrapper.initSdk(netStateSdk.class)) return;
        netStateSdk sdk = (netStateSdk) SDKWrapper.getInstance().findSdk(netStateSdk.class);
        sdk._initSdk();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // _receiver is set only on the pre-Lollipop path, _callback only on the later one.
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        if(_receiver != null) {
            this.getContext().unregisterReceiver(_receiver);
        }
        if(_callback != null) {
            ((ConnectivityManager) this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(_callback);
        }
    }

    /**
     * Each call sends exactly one state through _netStateChange and then returns.
     */
    final void _checkNetwork(){
        ConnectivityManager manager = (ConnectivityManager) this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network and an active network that reports unavailable both count as None.
        if(network == null || !network.isAvailable()){
            _netStateChange(NetState.None);
            return;
        }

        // Wifi is checked apart from the active network, so a connected Wifi reports Wifi even
        // when the active network is of another type.
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifiInfo != null && wifiInfo.isConnected()){
            _netStateChange(NetState.Wifi);
            return;
        }

        // Any available network that is not a connected Wifi is reported as Mobile, whatever its
        // real type.
        _netStateChange(NetState.Mobile);
    }

    private void _initSdk(){
        Context context = this.getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Lollipop and later use a network callback, older versions the connectivity broadcast;
        // onDestroy unregisters either.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            NetworkRequest request = new NetworkRequest.Builder().build();
            _callback = new NetStateCallback(this);
            // _callback is kept so onDestroy can unregister it; _initSdk itself runs no check.
            manager.requestNetwork(request,_callback);
        }
        else {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            _receiver = new NetworkChangeReceiver();
            // Registered on this sdk's context, the same context onDestroy unregisters from.
            context.registerReceiver(_receiver,filter);
        }
    }

    final void _netStateChange(NetState newState){
        // Every call posts a task even when newState equals the previous state, so the script may
        // receive repeats.
        this._state = newState;
        ((Cocos2dxActivity)this.getContext()).runOnGLThread(new NetStateChangeTask(this,newState));
    }
}
