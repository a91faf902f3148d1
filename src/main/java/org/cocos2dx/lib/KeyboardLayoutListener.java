package org.cocos2dx.lib;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final Cocos2dxEditBox.EditBoxView editBox;

    KeyboardLayoutListener(Cocos2dxEditBox.EditBoxView editBoxView) {
        this.editBox = editBoxView;
    }

    /**
     * Runs on every layout pass, so it acts only when keyboard visibility actually flips.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // r will be populated with the coordinates of the area that is still visible.
        editBox.getWindowVisibleDisplayFrame(r); //this is currently visible area

        final int screenHeight = editBox.getRootView().getHeight(); //height of the root view
        // Root height minus visible height; a root of 1920 with a visible area from 0 to 1200
        // gives 720.
        final int keyboardHeight = screenHeight - (r.bottom - r.top);
        if (keyboardHeight > editBox.screenHeight / 4) { //software keyboard has been shown if > 1/4 of the stored screen height
            if (!editBox.keyboardVisible) {
                editBox.keyboardVisible = true;
            }
        } else {
            // Hiding only on the visible-to-hidden transition makes hide() run once per keyboard
            // dismissal.
            if (editBox.keyboardVisible) {
                editBox.keyboardVisible = false;
                editBox.this$0.hide();
            }
        }
        // Capture the visible bottom the first time the visible rect differs from the root view
        if(editBox.visibleBottom == 0 && r.bottom != editBox.getRootView().getHeight()) {
            editBox.onVisibleBottomChanged(r.bottom);
        }
    }
}
