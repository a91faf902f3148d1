/*
 * Parses levelText as a decimal int and passes it to AdConfigManager's setGameLevels, so "12" sets
 * level 12.
 */
package com.belledex.sdklib;

import com.elrania.adlibrary.adConfig.AdConfigManager;

class SetGameLevelRunnable implements Runnable {
    final tzAdSdk sdk;
    final String levelText;

    SetGameLevelRunnable(tzAdSdk sdk, String value){
        this.sdk = sdk;
        this.levelText = value;
    }

    @Override
    public void run() {
        // A value that is not an integer, such as "1.5" or "", throws NumberFormatException out of
        // run.
        int level = Integer.parseInt(levelText);
        AdConfigManager.Companion.getInstance().setGameLevels(level);
    }
}
