/*
 * Sets up event reporting and forwards events to DTEvent. initSdk builds and starts a
 * DTEventManager.Builder and keeps it, so setUserId can update it later. The track methods are
 * static and call DTEvent directly, without the instance.
 */
package com.belledex.sdklib;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import com.dt.client.android.analytics.DTEvent;
import com.dt.client.android.analytics.DTEventManager;

public class tzEventSdk extends SdkClass{
    private DTEventManager.Builder _builder = null;

    public static void initSdk(final String url,final String appName,final String campaign){

        if(!SDKWrapper.initSdk(tzEventSdk.class)) return;
        tzEventSdk sdk = (tzEventSdk)SDKWrapper.getInstance().findSdk(tzEventSdk.class);
        sdk._initSdk(url,appName,campaign);
    }

    private void _initSdk(final String url,final String appName,final String campaign){
        Context context = SDKWrapper.getInstance().getContext();
        _builder = new DTEventManager.Builder((Application) context.getApplicationContext());
        // The push address is the given url plus "/report/log", so "base" gives "base/report/log".
        // Country code and device id come from tzUtils, and the device id lookup takes campaign as
        // input.
        _builder.setPushUrl(String.format("%s/report/log",url))
                .setDebug(tzUtils.isDebug())
                .setAppName(appName)
                .setCountryCode(tzUtils.getCountryCode())
                .setDeviceId(tzUtils.getTZDeviceId(campaign))
                .setPushLimitNum(10)
                .setPushTime(1)
                .start();
    }

    public static void trackEvent(String category, String action, String label, long value, String extParams){
        // An empty extParams sends a null map; otherwise tzUtils.parseMap converts the string.
        if(extParams.isEmpty()){
            DTEvent.event(category, action, label, value, null);
        }
        else {
            Map<String, String> jsonExtParams = tzUtils.parseMap(extParams);
            DTEvent.event(category, action, label, value, jsonExtParams);
        }
    }

    public static void trackEventNow(String category,String action,String label,long value,String extParams){
        // Unlike in trackEvent, the string is always parsed, even when empty, and the event goes
        // through eventSendNow.
        Map<String, String> jsonExtParams = tzUtils.parseMap(extParams);
        DTEvent.eventSendNow(category, action, label, value, jsonExtParams);
    }

    private void _setUserId(long uid){
        this._builder.setUserId(uid);
    }

    public static void setUserId(long uid){
        tzEventSdk sdk = (tzEventSdk)SDKWrapper.getInstance().findSdk(tzEventSdk.class);
        // Does nothing when no instance is found; when one is found, initSdk must already have run
        // so that _builder is set.
        if(null == sdk) return;
        sdk._setUserId(uid);
    }
}
