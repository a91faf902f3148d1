/*
 * Wraps one ProxyManagerService that loads and plays a fixed set of ad instances.
 * initWatchVideoADManager must run first: it stores the Activity, creates the proxy on the
 * application context, builds the configurations from initAdConfigurations and hands them to the
 * proxy with the load and play listeners. Every later load, play and destroy method forwards to
 * that proxy, so calling one before initialisation throws NullPointerException.
 */
package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.app.Activity;

import com.elrania.adlibrary.ad.adinstance.mopub.MopubInterstitialServiceImpl;
import com.elrania.adlibrary.ad.adinstance.mopub.MopubVideoServiceImpl;

import ad.manager.ProxyManagerService;
import ad.listener.AdQueueCallback;
import ad.config.AdConfiguration;
import ad.model.AdType;
import ad.base.AdLoadListenerAdapter;
import ad.base.AdPlayListenerAdapter;
import ad.callback.AdInstanceService;

import java.util.ArrayList;
import java.util.List;

public class WatchVideoADInstanceManager {
    private static final String TAG = "WatchVideoADInstanceManager";
    /**
     * Configurations last handed to the proxy; each initWatchVideoADManager call replaces them,
     * and getAdInstanceConfigurationList returns them.
     */
    List<AdConfiguration> adInstanceConfigurationList=new ArrayList<>();
    ProxyManagerService adInstanceProxyIManagerService;
    private Activity mActivity ;
    /**
     * Despite its name, returns the same shared instance on every call, created when the holder
     * class is first loaded.
     */
    public static  WatchVideoADInstanceManager newInstance() {

        return WatchVideoADInstanceManager.WatchVideoADInstanceManagerHolder.INSTANCE;
    }

    private WatchVideoADInstanceManager() {

    }
    private static class WatchVideoADInstanceManagerHolder {
        private static final WatchVideoADInstanceManager INSTANCE = new WatchVideoADInstanceManager();
    }




    /**
     * Calling this again replaces the Activity, the proxy and the configuration list; the previous
     * proxy is not destroyed here.
     */
    public void initWatchVideoADManager(Activity activity, final AdLoadListenerAdapter listener,AdPlayListenerAdapter adPlayListenerAdapter){

        // Must be set before initAdConfigurations runs, because two of the configurations it
        // builds carry mActivity.
        mActivity = activity;
        adInstanceProxyIManagerService= new ProxyManagerService(mActivity.getApplicationContext(),"哈哈哈哈");
        adInstanceConfigurationList= initAdConfigurations();
        adInstanceProxyIManagerService.initAdManager(mActivity.getApplicationContext(),adInstanceConfigurationList,listener,adPlayListenerAdapter);

    }

    /**
     * True once initWatchVideoADManager has stored an Activity.
     */
    protected boolean isInited() {
        return mActivity != null;
    }


    /**
     * Builds three configurations, each with auto play and auto load off, show and load weights of
     * 50 and a load timeout of 3000. Provider 23 is a video ad with no instance class set;
     * providers 6 and 7 use category "2", the MoPub interstitial and video implementations and the
     * stored Activity.
     */
    public List<AdConfiguration> initAdConfigurations( ) {
        List<AdConfiguration> configurations=new ArrayList<>();

        AdConfiguration.AdInstanceConfigBuilder admobConfigBuilder = new AdConfiguration.AdInstanceConfigBuilder();
        admobConfigBuilder.setAdProviderType(23);
        admobConfigBuilder.setPlacementId("YOUR_PLACEMENT_ID");
        admobConfigBuilder.setAppId("YOUR_APP_ID");
        admobConfigBuilder.setAutoPlayEnabled(false);
        admobConfigBuilder.setAutoLoadEnabled(false);
        admobConfigBuilder.setAdType(AdType.AD_TYPE_VIDEO);
        admobConfigBuilder.setShowWeight(50);
        admobConfigBuilder.setLoadWeight(50);
        admobConfigBuilder.setLoadTimeout(3000);
        configurations.add(admobConfigBuilder.build());

        AdConfiguration.AdInstanceConfigBuilder mopubConfigBuilder= new AdConfiguration.AdInstanceConfigBuilder();
        mopubConfigBuilder.setAdCategory("2");
        mopubConfigBuilder.setAdProviderType(6);
        mopubConfigBuilder.setAutoPlayEnabled(false);
        mopubConfigBuilder.setAutoLoadEnabled(false);
        mopubConfigBuilder.setPlacementId("YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
        mopubConfigBuilder.setShowWeight(50);
        mopubConfigBuilder.setLoadWeight(50);
        mopubConfigBuilder.setLoadTimeout(3000);
        mopubConfigBuilder.setAdInstanceClass(MopubInterstitialServiceImpl.class);
        mopubConfigBuilder.setActivity(mActivity);
        configurations.add(mopubConfigBuilder.build());



        AdConfiguration.AdInstanceConfigBuilder mopubVideoConfigBuilder= new AdConfiguration.AdInstanceConfigBuilder();
        mopubVideoConfigBuilder.setAdCategory("2");
        mopubVideoConfigBuilder.setAdProviderType(7);
        mopubVideoConfigBuilder.setAutoPlayEnabled(false);
        mopubVideoConfigBuilder.setAutoLoadEnabled(false);
        mopubVideoConfigBuilder.setPlacementId("YOUR_MOPUB_VIDEO_AD_UNIT_ID");
        mopubVideoConfigBuilder.setAppId("aaa");
        mopubVideoConfigBuilder.setShowWeight(50);
        mopubVideoConfigBuilder.setLoadWeight(50);
        mopubVideoConfigBuilder.setLoadTimeout(3000);
        mopubVideoConfigBuilder.setAdInstanceClass(MopubVideoServiceImpl.class);
        mopubVideoConfigBuilder.setActivity(mActivity);
        configurations.add(mopubVideoConfigBuilder.build());

        return configurations;
    }


    /**
     * Returns a new empty list on every call.
     */
    public List<AdConfiguration> changeinitAdConfigurations( ) {
        List<AdConfiguration> configurations=new ArrayList<>();

        return configurations;
    }

    /**
     * Forwards to the proxy and needs initWatchVideoADManager to have created it, as every method
     * below does.
     */
    public void loadOneAd(AdInstanceService adInstanceService) {
        adInstanceProxyIManagerService.loadOneAd( adInstanceService);
    }
    public void loadAllAds() {
        adInstanceProxyIManagerService.loadAll();
    }
    public void loadAllAds(int limitNum) {
        adInstanceProxyIManagerService.loadAllAds(limitNum);
    }
    /**
     * Forwards to playAll on the proxy, not to loadAndPlayOne.
     */
    public void loadOneAndPlayOne() {
        adInstanceProxyIManagerService.playAll();
    }
    /**
     * Passes no callback to the proxy.
     */
    public void loadOneAndPlayOne(int limitNum) {
        adInstanceProxyIManagerService.loadAndPlayOne(limitNum, null);
    }

    public void playAllAds() {

        adInstanceProxyIManagerService.playAllAds();
    }
    /**
     * Plays the given instance with no callback.
     */
    public void play(AdInstanceService adInstanceService) {
        adInstanceProxyIManagerService.play( adInstanceService, null);
    }

    public void playAllAds(int limitNum) {
        adInstanceProxyIManagerService.playAllAds(limitNum);
    }
    public void playOneAndLoadNext(int limitNum) {
        adInstanceProxyIManagerService.playOneAndLoadNext(limitNum);
    }

    public void playOneAndLoadNext() {
        adInstanceProxyIManagerService.playOneAndLoadNext();
    }
    public void loadAllWithTheSameTime() {
        adInstanceProxyIManagerService.loadAllWithSameTime();

    }

    public List<AdConfiguration> getAdInstanceConfigurationList() {
        return adInstanceConfigurationList;
    }

    public void loadAllAds(int limitNum, List<Integer> adProviderTypes) {
        adInstanceProxyIManagerService.loadAllAdsByType(limitNum,adProviderTypes);

    }
    /**
     * The only play method here that hands a queue callback to the proxy.
     */
    public void playAllAds(int limitNum, AdQueueCallback callback) {
        adInstanceProxyIManagerService.playAllAds(limitNum,callback);
    }

    /**
     * Destroys the ads through the proxy but keeps the proxy, the Activity and the configuration
     * list in this manager.
     */
    public void destroyAllAds() {
        adInstanceProxyIManagerService.destroyAllAds();

    }
}
