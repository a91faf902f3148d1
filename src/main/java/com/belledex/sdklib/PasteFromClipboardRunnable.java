package com.belledex.sdklib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

final class PasteFromClipboardRunnable implements Runnable{

    PasteFromClipboardRunnable(tzUtils utils){
        this.utils = utils;
    }

    final tzUtils utils;

    @Override
    public void run() {
        ClipboardManager cp = (ClipboardManager)this.utils.mainActive.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clip the callback gets "", so one answer is always delivered.
        if (!cp.hasPrimaryClip()) {
            tzUtils._pasteCallback("");
        } else {
            ClipData cbd = cp.getPrimaryClip();
            // Only the first item is read. coerceToText also gives a link or an intent as text, and
            // toString drops any styling from the text.
            ClipData.Item item = cbd.getItemAt(0);

            //获取粘贴板的内容
            String contentStr = item.coerceToText(this.utils.mainActive).toString();
            tzUtils._pasteCallback(contentStr);
        }
    }
}
