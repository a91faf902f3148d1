/*
 * Holds a Context passed to init and uses it to run the device vibrator, so init must run before
 * vibrate.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Vibrator;

public class NativeUtil {
    private static Context context;
    
    public static void init(Context ctx){
      context = ctx;
    }
  
    public static void vibrate(int milliseconds){
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // On devices without a vibrator, vibrate returns without doing anything.
        if(!vibrator.hasVibrator()){
            return;
        } 
        
        vibrator.vibrate(milliseconds); 
    }
  
}
