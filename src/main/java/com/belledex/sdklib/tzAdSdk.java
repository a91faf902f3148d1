/*
 * Bridges script calls to the ad library. Most static entry points pass the SDKWrapper.initSdk
 * gate, find the instance and post a runnable to the UI thread carrying this object and the call's
 * arguments. init builds the native ad config and adds an empty RelativeLayout, kept in
 * _container, to the Activity's decor view. The listener fields are created with the object and
 * hold a reference to it. isAdLoaded and setTrackUser call the library singletons directly on the
 * caller's thread.
 */
package com.belledex.sdklib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elrania.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListener;
import com.elrania.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;

public class tzAdSdk extends SdkClass{
    /**
     * Null until init runs; built from the Application context, not from the Activity.
     */
    me.dt.nativeadlibary.core.config.NativeAdConfigBuilder _builder = null;
    me.dt.nativeadlibary.manager.AdCenterManager _manager = new me.dt.nativeadlibary.manager.AdCenterManager();
    /**
     * Added as the last child of the window's decor view in init, so it is drawn over the views
     * added before it.
     */
    RelativeLayout _container = null;
    VideoInterstitialStategyListener _videoListener = new VideoAdListener(this);
    VideoInterstitialStategyListener _insertListener = new InsertAdListener(this);
    me.dt.nativeadlibary.callback.NativeAdCallback _nativeListener = new NativeAdListener(this);

    public static void initSdk(String gameId,boolean testMode){
        if(!SDKWrapper.initSdk(tzAdSdk.class)) return;
        tzAdSdk sdk = (tzAdSdk)SDKWrapper.getInstance().findSdk(tzAdSdk.class);
        sdk._initSdk(gameId,testMode);
    }

    /**
     * Public, unlike the other instance helpers; the work runs on the UI thread through
     * AdInitRunnable.
     */
    public void _initSdk(String gameId,boolean testMode){
        Activity context = (Activity) this.getContext();
        context.runOnUiThread(new AdInitRunnable(this,gameId,testMode));
    }

    @Override
    public void init(Context context){
        super.init(context);
        // init requires an Activity context: it is cast to get the window, and its application
        // context must be an Application.
        Application app = (Application)context.getApplicationContext();
        _builder = new me.dt.nativeadlibary.core.config.NativeAdConfigBuilder(app);
        _container = new RelativeLayout(context);
        Window cocosWin = ((Activity)context).getWindow();
        // The decor view is cast to FrameLayout, the class Android's decor view extends.
        FrameLayout frame = (FrameLayout)cocosWin.getDecorView();
        frame.addView(_container);
    }

    public static void preloadAd(int adType, int location){
        // Each gated entry point returns without effect when SDKWrapper.initSdk(tzAdSdk.class) is
        // false, so no error reaches the script.
        if(!SDKWrapper.initSdk(tzAdSdk.class)) return;
        tzAdSdk sdk = (tzAdSdk)SDKWrapper.getInstance().findSdk(tzAdSdk.class);
        sdk._preloadAd(adType,location);
    }

    // adType 1 is the rewarded video, 2 the interstitial
    public static boolean isAdLoaded(int adType){
        // Any adType other than 1 or 2 gives false. No gate or instance is involved, because the
        // strategy singletons are queried directly.
        boolean result = false;
        switch (adType){
            case 1:{
                WatchVideoStrategy videoStrategy =  WatchVideoStrategy.getInstance();
                result = videoStrategy.isCachedVideo();
                break;
            }

            case 2:{
                InterstitialStrategyManager manager = InterstitialStrategyManager.getInstance();
                result = manager.isAdLoaded();
                break;
            }
        }

        return result;
    }

    public static void playAd(int adType,int location){
        if(!SDKWrapper.initSdk(tzAdSdk.class)) return;
        tzAdSdk sdk = (tzAdSdk)SDKWrapper.getInstance().findSdk(tzAdSdk.class);
        sdk._playAd(adType,location);
    }

    private void _playAd(int adType,int location){
        Activity context = (Activity) this.getContext();
        context.runOnUiThread(new AdPlayRunnable(this,adType,location));
    }

    private void _preloadAd(int adType,int location){
        Activity context = (Activity) this.getContext();
        context.runOnUiThread(new AdPreloadRunnable(this,adType,location));
    }

    public static void hideNative(){
        if(!SDKWrapper.initSdk(tzAdSdk.class)) return;
        tzAdSdk sdk = (tzAdSdk)SDKWrapper.getInstance().findSdk(tzAdSdk.class);
        sdk._hideNative();
    }

    private void _hideNative(){
        Activity context = (Activity) this.getContext();
        context.runOnUiThread(new ClearContainerRunnable(this));
    }

    public static void loadNative(int location,int width){
        if(!SDKWrapper.initSdk(tzAdSdk.class)) return;
        tzAdSdk sdk = (tzAdSdk)SDKWrapper.getInstance().findSdk(tzAdSdk.class);
        sdk._loadNative(location,width);
    }

    private void _loadNative(int location,int width){
        Activity context = (Activity) this.getContext();
        // The Activity itself is passed along with location and width, in addition to this sdk.
        context.runOnUiThread(new NativeAdLoadRunnable(this,context,location,width));
    }

    public static void setAnalyticsJson(String value){
        if(!SDKWrapper.initSdk(tzAdSdk.class)) return;
        tzAdSdk sdk = (tzAdSdk)SDKWrapper.getInstance().findSdk(tzAdSdk.class);
        sdk._setAnalyticsJson(value);
    }

    private void _setAnalyticsJson(String value){
        Activity context = (Activity) this.getContext();
        // The string is handed unparsed to SetGameLevelRunnable on the UI thread.
        context.runOnUiThread(new SetGameLevelRunnable(this,value));
    }

    public static void setTrackUser(boolean trackUser){
        // Unlike the other entry points, this applies at once on the caller's thread, skips the
        // initSdk gate, and logs the new value at error level.
        VideoInterstitialConfig.getInstance().setTrackUser(trackUser);
        Log.e("set TrackUser", ""+trackUser);
    }

}
