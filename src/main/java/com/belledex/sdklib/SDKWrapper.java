/*
 * Keeps one registry of IAppSdk objects, keyed by class name, and passes each Activity lifecycle
 * call to all of them. initSdk creates and registers an sdk by class and posts its init to the UI
 * thread, so mainActive must already hold an Activity. callSdkMethod then reaches a registered sdk
 * by name through reflection, with the arguments described in JSON. The registry and the context
 * live in the single instance and are shared by every sdk.
 */
package com.belledex.sdklib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 SDKWrapper.java forwards the Activity lifecycle to every registered IAppSdk.

 in you sub-sdk class, you can access the global context instance through SDKWrapper.getContext(). it should be a
 Activity instance.

*/
public class SDKWrapper {

    /**
     * Keys are Class.getName() values such as "com.belledex.sdklib.adjustSdk", so each class has
     * at most one instance.
     */
    private HashMap<String, IAppSdk> _sdkMap = new HashMap<>();

    private static SDKWrapper mInstace;  //声明一个本类对象

    Context mainActive = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SDKWrapper getInstance(){
        if(mInstace == null){
            mInstace = new SDKWrapper();
        }
        return mInstace;
    }

    /**
     * Returns true when the class is already registered, without creating or initialising it
     * again. newInstance needs a public no-argument constructor. A failure there, in the cast or
     * in posting (for example, mainActive still null) is caught, and the method returns false.
     */
    public static boolean initSdk(Class<?> c){
        SDKWrapper wrapper = SDKWrapper.getInstance();
        if(wrapper._sdkMap.containsKey(c.getName())){
            return true;
        }

        try {
            IAppSdk obj = (IAppSdk) c.newInstance();
            // The entry is stored before init is posted, so findSdk can return the sdk before its
            // init has run. runOnUiThread runs init at once only when it is called on the UI
            // thread.
            wrapper._sdkMap.put(c.getName(), obj);
            // init runs on the ui thread
            ((Activity)wrapper.mainActive).runOnUiThread(new SdkInitRunnable(obj, wrapper));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * name is the full class name used as the key. parms is a JSON array of {"type","value"}
     * objects: [{"type":"String","value":"a"},{"type":"Int","value":3}] looks up method(String,
     * int). The result is false when name is unknown or when any parse, lookup or invocation step
     * throws. The invoked method's return value is discarded.
     */
    public static boolean callSdkMethod(String name, String method, String parms){
        SDKWrapper wrapper = SDKWrapper.getInstance();
        if(!wrapper._sdkMap.containsKey(name)){
            return false;
        }

        try{
            JSONArray items = new JSONArray(parms);
            int itemSize = items.length();
            Class[] parmsType = new Class[itemSize];
            Object[] parmsData = new Object[itemSize];
            for(int i=0; i < itemSize; i++){
                JSONObject item = items.getJSONObject(i);
                String type = item.getString("type");
                // Float, Int and Boolean map to the primitive types float, int and boolean. The
                // target method must therefore declare primitive parameters, not boxed ones.
                switch (type){
                    case "String":
                        parmsType[i] = String.class;
                        parmsData[i] = item.getString("value");
                        break;
                    case "Float":
                        parmsType[i] = float.class;
                        // The JSON number is read as a double and narrowed to float.
                        parmsData[i] = (float) item.getDouble("value");
                        break;
                    case "Int":
                        parmsType[i] = int.class;
                        parmsData[i] = item.getInt("value");
                        break;
                    case "Boolean":
                        parmsType[i] = boolean.class;
                        // Boolean is read as a number: 0 gives false and any other value gives
                        // true.
                        parmsData[i] = item.getInt("value") != 0;
                        break;
                }
            }

            IAppSdk obj = wrapper._sdkMap.get(name);
            // getMethod finds only public methods, inherited ones included, and the name and
            // parameter types must match exactly.
            Method mth = obj.getClass().getMethod(method, parmsType);
            mth.invoke(obj, parmsData);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the context and calls init with it on every sdk already in the map. Sdks registered
     * through initSdk also get init from SdkInitRunnable.
     */
    public void init(Context app){
        mainActive = app;

        Log.d("sdkwrapper", _sdkMap.toString());
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.init(app);
        }

    }

    /**
     * HashMap iteration order is unspecified, so the sdks receive this and every other lifecycle
     * call in no fixed order.
     */
    public void onPause(){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onPause();
        }
    }

    public void onResume(){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onResume();
        }
    }
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This also replaces mainActive, so getContext and later initSdk calls use this context.
     */
    public void setGLSurfaceView(GLSurfaceView glSurfaceView, Context app){
        mainActive = app;

        Log.d("TAG====================", "loadSDKClass done.");
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.setGLSurfaceView(glSurfaceView);
        }
    }

    public void onDestroy(){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onDestroy();
        }
    }

    public void onBackPressed(){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onBackPressed();
        }
    }

    public void onNewIntent(Intent intent){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onNewIntent(intent);
        }
    }

    public void onStart(){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onStart();
        }
    }

    public void onStop(){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onStop();
        }
    }

    public void onRestoreInstanceState(Bundle instance){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onRestoreInstanceState(instance);
        }
    }

    public void onSaveInstanceState(Bundle instance){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onSaveInstanceState(instance);
        }
    }

    public void onRestart(){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onRestart();
        }
    }

    public void onConfigurationChanged(final Configuration config){
        for(Map.Entry<String, IAppSdk> entry : _sdkMap.entrySet()){
            IAppSdk item = entry.getValue();
            item.onConfigurationChanged(config);
        }
    }


    /**
     * Returns null until init or setGLSurfaceView has stored a context.
     */
    public Context getContext(){
        return mainActive;
    }


    /**
     * Reads the singleton's map rather than this one's and returns null when the class was never
     * registered. Callers cast the result to the concrete class.
     */
    public IAppSdk findSdk(Class<?> c){
        SDKWrapper wrapper = SDKWrapper.getInstance();
        if(!wrapper._sdkMap.containsKey(c.getName())){
            return null;
        }

        return wrapper._sdkMap.get(c.getName());
    }
}
