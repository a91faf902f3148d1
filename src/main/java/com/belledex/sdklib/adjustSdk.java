/*
 * Wraps the Adjust SDK for the script side through static methods. initSdk registers the class
 * with SDKWrapper, then configures Adjust with an attribution listener and requests the Google ad
 * id, which arrives later in a static field. Attribution reads and listener callbacks both convert
 * through _parseAttribution. The event methods turn a flat JSON object into callback or partner
 * parameters before tracking.
 */
package com.belledex.sdklib;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

import java.util.Iterator;

import org.json.JSONObject;

public class adjustSdk extends SdkClass {
    @Override
    public void onPause() {

        // Called from SDKWrapper's lifecycle pass, as is onResume below.
        Adjust.onPause();
    }
    @Override
    public void onResume() {

        Adjust.onResume();
    }

    /**
     * Empty until GoogleAdIdListener stores the id, so callers before then get "".
     */
    static String _googleAdid = "";

    /**
     * Registers the sdk first, and builds the config only when registration succeeds.
     */
    public static void initSdk(String appToken, String environment) {

        // SDKWrapper.initSdk also returns true when the class is already registered, so a repeated
        // call runs _initSdk and Adjust.onCreate again.
        if(!SDKWrapper.initSdk(adjustSdk.class)){
            return;
        }
        // findSdk returns the registered instance, whose init may still be pending on the UI
        // thread.
        adjustSdk sdk = (adjustSdk)SDKWrapper.getInstance().findSdk(adjustSdk.class);
        sdk._initSdk(appToken, environment);
    }
    /**
     * Returns "" for a null attribution or when a put throws. Fields that are null are left out,
     * because JSONObject.put with a null value removes the key.
     */
    static String _parseAttribution(AdjustAttribution attribution) {
        if(attribution == null){
            return "";
        }

        JSONObject jsonObj = new JSONObject();
        try{
            jsonObj.put("trackerToken", attribution.trackerToken);
            jsonObj.put("trackerName", attribution.trackerName);
            jsonObj.put("network", attribution.network);
            jsonObj.put("campaign", attribution.campaign);
            jsonObj.put("adgroup", attribution.adgroup);
            jsonObj.put("creative", attribution.creative);
            jsonObj.put("clickLabel", attribution.clickLabel);
            jsonObj.put("adid", attribution.adid);
            jsonObj.put("costType", attribution.costType);
            jsonObj.put("costAmount", attribution.costAmount);
            jsonObj.put("costCurrency", attribution.costCurrency);
        }catch (Exception e){
            return "";
        }

        return jsonObj.toString();
    }
    private void _initSdk(String appToken, String environment) {
        AdjustConfig config = new AdjustConfig(getContext(), appToken, environment);
        // Lets Adjust keep sending its data while the app is in the background.
        config.setSendInBackground(true);
        config.setOnAttributionChangedListener(new AttributionListener(this));
        Adjust.onCreate(config);

        // The ad id is requested only after Adjust.onCreate, and the result arrives asynchronously
        // in GoogleAdIdListener.
        _getGoogleAdid();
    }

    private void _getGoogleAdid(){
        Adjust.getGoogleAdId(getContext(), new GoogleAdIdListener(this));
    }
    public static String getAttribution() {
        AdjustAttribution attribution = Adjust.getAttribution();

        return _parseAttribution(attribution);
    }

    public static String getGoogleAdid() {
        return _googleAdid;
    }

    public static String getAmazonAdid() {
        // Uses the wrapper's stored context, which must already be set.
        return Adjust.getAmazonAdId(SDKWrapper.getInstance().getContext());
    }

    public static String getAdid() {
        return Adjust.getAdid();
    }

    /**
     * parms must not be null; "" adds no parameters. Each value is read with getString, so
     * {"level":5} gives the callback parameter level="5". A parse failure only prints its trace,
     * and the event is still returned.
     */
    private static AdjustEvent _parseEvent(String eventName, String parms){
        AdjustEvent adjustEvent = new AdjustEvent(eventName);

        if(!parms.isEmpty()){
            try{
                JSONObject jsonObj = new JSONObject(parms);
                Iterator<?> keys = jsonObj.keys();
                while(keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = jsonObj.getString(key);
                    adjustEvent.addCallbackParameter(key, value);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return adjustEvent;
    }

    public static void  trackEvent(String eventName, String valueJsonStr) {

        Log.d("adjust-track:", String.format("name: %s, parms: %s", eventName, valueJsonStr));

        AdjustEvent adjustEvent = _parseEvent(eventName, valueJsonStr);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Parses the JSON the same way as _parseEvent but adds partner parameters instead of callback
     * parameters.
     */
    public static void trackPartnerEvent(String eventName, String valueJsonStr) {
        Log.d("adjust-partner:", String.format("name: %s, parms: %s", eventName, valueJsonStr));

        AdjustEvent adjustEvent = new AdjustEvent(eventName);

        if(!valueJsonStr.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(valueJsonStr);
                Iterator<?> keys = jsonObj.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = jsonObj.getString(key);
                    adjustEvent.addPartnerParameter(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Adjust.trackEvent(adjustEvent);
    }

    public static void trackRevenue(String eventName, String valueJsonStr, float revenue, String tradeCurrency, String orderId) {
        AdjustEvent adjustEvent = _parseEvent(eventName, valueJsonStr);
        // The float is widened to double, so 0.99f reaches Adjust as 0.9900000095367432.
        adjustEvent.setRevenue((double)revenue, tradeCurrency);

        // An empty orderId leaves the order id unset.
        if(!orderId.isEmpty()) adjustEvent.setOrderId(orderId);

        Adjust.trackEvent(adjustEvent);
    }
}
