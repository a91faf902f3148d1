/*
 * Replaces the system clipboard's primary clip with text, stored as plain text.
 */
package com.belledex.sdklib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

final class CopyToClipboardRunnable implements Runnable{

    CopyToClipboardRunnable(tzUtils utils, String txt){
        this.utils = utils;
        this.text = txt;
    }

    final tzUtils utils;
    final String text;

    @Override
    public void run(){
        // utils.mainActive supplies the clipboard service, so it must be set before this runs.
        ClipboardManager clipboard = (ClipboardManager)utils.mainActive.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; a paste reads the text itself.
        ClipData clipData = ClipData.newPlainText("simple text copy", text);
        clipboard.setPrimaryClip(clipData);
    }
}
