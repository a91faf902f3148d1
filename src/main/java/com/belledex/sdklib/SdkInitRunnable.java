/*
 * Calls init on one sdk with the wrapper's context as it is when the task runs, not when the task
 * was created.
 */
package com.belledex.sdklib;

final class SdkInitRunnable implements Runnable{
    final IAppSdk sdk;
    final SDKWrapper wrapper;
    SdkInitRunnable(IAppSdk source, SDKWrapper caller){
        sdk = source;
        wrapper = caller;
    }

    @Override
    public void run(){
        sdk.init(wrapper.mainActive);
    }
}
