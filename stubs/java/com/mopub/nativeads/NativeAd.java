// Stand-in for the MoPub SDK: a loaded native ad. Its view is a plain View; once prepared, the view
// reports one impression on the main Looper and a click whenever it is clicked. Not the real library.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private MoPubNativeEventListener listener;

    NativeAd() {
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return new View(context);
    }

    public void prepare(View view) {
        view.setOnClickListener(v -> listener.onClick(v));
        new Handler(Looper.getMainLooper()).post(() -> listener.onImpression(view));
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
