/*
 * Receives attribution changes from Adjust and turns each into JSON with
 * adjustSdk._parseAttribution. It then posts the text to the GL thread, where
 * AttributionChangedRunnable passes it to the script side.
 */
package com.belledex.sdklib;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import org.cocos2dx.lib.Cocos2dxActivity;

class AttributionListener implements OnAttributionChangedListener {

    final adjustSdk owner;

    AttributionListener(adjustSdk owner){
        this.owner = owner;
    }

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        String parm = adjustSdk._parseAttribution(attribution);
        // A null attribution or a failed conversion gives "", and then nothing is posted.
        if(parm.isEmpty()){
            return;
        }
        ((Cocos2dxActivity)owner.getContext()).runOnGLThread(new AttributionChangedRunnable(this,parm));
   }
}
