/*
 * Wraps the billing client for the script side. Static entry points find the registered instance
 * through SDKWrapper, check the connection with _tryConnect, and post a task to the UI thread that
 * calls the shared _client with one of the listener fields. Outcomes return through those
 * listeners to the static _...Succeed and _...Fail helpers, which post a GL-thread task that
 * evaluates a googlePaySdk.on... callback. _connected and _retry are shared with
 * BillingStateListener, and initSdk must run first so that _client exists before any other call.
 */
package com.belledex.sdklib;

import android.app.Activity;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class googlePaySdk extends SdkClass {
    /**
     * Set only by BillingStateListener; while it is true, _tryConnect returns at once.
     */
    boolean _connected = false;
    /**
     * Attempts left before _tryConnect gives up; reset to 3 on each successful connection.
     */
    int _retry = 3;

    private com.android.billingclient.api.e _stateListener = new BillingStateListener(this);
    private com.android.billingclient.api.k _purchaseListener = new PurchasesUpdateListener(this);
    com.android.billingclient.api.c_2 _client;
    com.android.billingclient.api.i _consumeListener = new ConsumeResponseListener(this);
    com.android.billingclient.api.b_2 _acknowledgeListener = new BillingAcknowledgeListener(this);

    public static void acknowledgeItem(final String purchaseToken) {
        // When no instance is found, failure is still reported, so the script gets a callback
        // either way.
        googlePaySdk sdk = (googlePaySdk) SDKWrapper.getInstance().findSdk(googlePaySdk.class);
        if(null == sdk){
            _acknowledgeFail();
            return;
        }

        sdk._acknowledgeItem(purchaseToken);
    }

    private void _acknowledgeItem(String purchaseToken){
        // _tryConnect returns false while a connection is only starting, so a call made before the
        // client connects fails at once rather than waiting.
        if(!_tryConnect()){
            _acknowledgeFail();
            return;
        }
        Activity context = (Activity) this.getContext();
        // getContext must be an Activity for this cast; the client call then runs on the UI
        // thread.
        context.runOnUiThread(new AcknowledgeItemTask(this, purchaseToken));
    }

    static void _acknowledgeSucceed(){
        ((Cocos2dxActivity)SDKWrapper.getInstance().getContext()).runOnGLThread(new AcknowledgeSucceedRunnable());
    }

    static void _acknowledgeFail(){
        ((Cocos2dxActivity)SDKWrapper.getInstance().getContext()).runOnGLThread(new AcknowledgeFailTask());
    }

    /**
     * Synchronous. It returns a JSON array string with each purchase of both types whose b() is 1,
     * each entry being the parsed a() text with a "signature" field taken from d(). The result is
     * "" when no instance is registered, and "[]" when nothing qualifies or the client is not
     * connected.
     */
    public static String checkPurchaseList(){
        googlePaySdk sdk = (googlePaySdk) SDKWrapper.getInstance().findSdk(googlePaySdk.class);
        if(null == sdk){
            return "";
        }

        JSONArray result = new JSONArray();
        // Both types append to the same array, inapp entries first; one inapp purchase and one
        // subs purchase give a two-element array in that order.
        sdk._checkPurchaseList("inapp", result);
        sdk._checkPurchaseList("subs", result);
        return result.toString();
    }

    private void _checkPurchaseList(String skuType,JSONArray result){
        if(!_tryConnect()){
            return;
        }

        // Called on the caller's thread, unlike the other client calls, which are posted to the UI
        // thread.
        com.android.billingclient.api.j.a_2 purchases = _client.a(skuType);
        // response code 0 means the query succeeded
        if(purchases.c() != 0){
            return;
        }

        List<com.android.billingclient.api.j> list = purchases.b();
        if(null == list || list.isEmpty()) return;

        for (com.android.billingclient.api.j purchase : list){
            // only completed purchases (state 1) are reported
            if(purchase.b() != 1){
                continue;
            }

            try {
                JSONObject order = new JSONObject(purchase.a());
                order.put("signature",purchase.d());
                result.put(order);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void consumeItem(final String purchaseToken) {
        googlePaySdk sdk = (googlePaySdk) SDKWrapper.getInstance().findSdk(googlePaySdk.class);
        if(null == sdk){
            _consumeFail();
            return;
        }

        sdk._consumeItem(purchaseToken);
    }

    private void _consumeItem(String purchaseToken){
        if(!_tryConnect()){
            _consumeFail();
            return;
        }
        Activity context = (Activity) this.getContext();
        context.runOnUiThread(new BillingPurchaseRunnable(this, purchaseToken));
    }

    static void _consumeSucceed(){
        ((Cocos2dxActivity)SDKWrapper.getInstance().getContext()).runOnGLThread(new ConsumeSucceedTask());
    }

    static void _consumeFail(){
        ((Cocos2dxActivity)SDKWrapper.getInstance().getContext()).runOnGLThread(new ConsumeFailTask());
    }

    public static void initSdk(){
        // Returns early when SDKWrapper.initSdk is false; otherwise the instance from findSdk is
        // used without a null check.
        if(!SDKWrapper.initSdk(googlePaySdk.class)) return;
        googlePaySdk sdk = (googlePaySdk) SDKWrapper.getInstance().findSdk(googlePaySdk.class);
        sdk._initSdk();
    }

    private void _initSdk(){
        com.android.billingclient.api.c_2.a_2 builder = com.android.billingclient.api.c_2.a(this.getContext());
        // Registers PurchasesUpdateListener, the only route by which _purchaseSucceed is reached.
        builder.a(_purchaseListener);
        builder.b();
        this._client = builder.a();
        // Uses the first of the three attempts in _retry; its outcome arrives in
        // BillingStateListener.
        this._tryConnect();
    }

    /**
     * newId becomes the accountId of the PurchaseItemTask.
     */
    public static void purchaseItem(final String id,final String newId) {
        googlePaySdk sdk = (googlePaySdk) SDKWrapper.getInstance().findSdk(googlePaySdk.class);
        if(null == sdk){
            _purchaseFail();
            return;
        }

        sdk._purchaseItem(id,newId);
    }

    private void _purchaseItem(String id,String newId){
        if(!_tryConnect()){
            _purchaseFail();
            return;
        }
        Activity context = (Activity) this.getContext();
        context.runOnUiThread(new PurchaseItemTask(this, id,newId));
    }

    public static void subscriptionItem(final String id,final String newId,final String oldPurchaseToken,final String accountId,int prorationMode) {
        googlePaySdk sdk = (googlePaySdk) SDKWrapper.getInstance().findSdk(googlePaySdk.class);
        if(null == sdk){
            _purchaseFail();
            return;
        }

        sdk._subscriptionItem(id,newId,oldPurchaseToken,accountId,prorationMode);
    }

    private void _subscriptionItem(String id,String newId,String oldPurchaseToken,String accountId,int prorationMode){
        if(!_tryConnect()){
            _purchaseFail();
            return;
        }
        Activity context = (Activity) this.getContext();
        context.runOnUiThread(new SubscriptionPurchaseTask(this, id, oldPurchaseToken,accountId,newId));
    }

    static void _purchaseSucceed(com.android.billingclient.api.j purchase){
        ((Cocos2dxActivity)SDKWrapper.getInstance().getContext()).runOnGLThread(new PurchaseSucceedTask(purchase));
    }

    /**
     * Shared by one-time and subscription purchases, so this callback alone does not tell the
     * script which kind failed.
     */
    static void _purchaseFail(){
        ((Cocos2dxActivity)SDKWrapper.getInstance().getContext()).runOnGLThread(new PurchaseFailTask());
    }

    // Starts a connection attempt while retries remain; returns true only when already connected.
    final boolean _tryConnect(){
        if(_connected) return true;
        // Worked trace: _initSdk takes _retry from 3 to 2. Two failed setups through
        // BillingStateListener take it to 0, and the third failure finds it at 0. That makes three
        // attempts in all, after which every call returns false.
        if(_retry <= 0) return false;
        --_retry;
        _client.a(_stateListener);
        // The listener answers later, so the call that starts an attempt itself returns false.
        return false;
    }
}
