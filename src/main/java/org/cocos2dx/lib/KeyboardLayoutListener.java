package org.cocos2dx.lib;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final Cocos2dxEditBox.EditBoxView editBoxView;

    KeyboardLayoutListener(Cocos2dxEditBox.EditBoxView editBoxView) {
        this.editBoxView = editBoxView;
    }

    /**
     * Runs on every layout pass, so it acts only when keyboard visibility actually flips.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // r will be populated with the coordinates of the area that is still visible.
        editBoxView.getWindowVisibleDisplayFrame(r); //this is currently visible area

        final int screenHeight = editBoxView.getRootView().getHeight(); //height of the root view
        // Root height minus visible height; a root of 1920 with a visible area from 0 to 1200
        // gives 720.
        final int keyboardHeight = screenHeight - (r.bottom - r.top);
        if (keyboardHeight > editBoxView.screenHeight / 4) { //software keyboard has been shown if > 1/4 of the stored screen height
            if (!editBoxView.keyboardVisible) {
                editBoxView.keyboardVisible = true;
            }
        } else {
            // Hiding only on the visible-to-hidden transition makes hide() run once per keyboard
            // dismissal.
            if (editBoxView.keyboardVisible) {
                editBoxView.keyboardVisible = false;
                editBoxView.editBox.hide();
            }
        }
        // Capture the visible bottom the first time the visible rect differs from the root view
        if(editBoxView.visibleBottom == 0 && r.bottom != editBoxView.getRootView().getHeight()) {
            editBoxView.onVisibleBottomChanged(r.bottom);
        }
    }
}
