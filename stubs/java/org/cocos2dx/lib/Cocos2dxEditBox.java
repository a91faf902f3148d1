// Stand-in for the Cocos2d-x engine's Cocos2dxEditBox: not the real engine. It holds the text
// field (EditBoxView) that KeyboardLayoutListener watches; the view keeps its outer edit box in the
// field editBox, which the listener hides, and registers the listener on its layout passes.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Cocos2dxEditBox {
    final EditBoxView editBoxView;

    public Cocos2dxEditBox(Context context) {
        editBoxView = new EditBoxView(context, this);
    }

    public void hide() {
        InputMethodManager imm = (InputMethodManager) editBoxView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editBoxView.getWindowToken(), 0);
        editBoxView.setVisibility(View.INVISIBLE);
    }

    public static class EditBoxView extends EditText {
        final Cocos2dxEditBox editBox;
        int screenHeight;
        boolean keyboardVisible;
        int visibleBottom;

        EditBoxView(Context context, Cocos2dxEditBox editBox) {
            super(context);
            this.editBox = editBox;
            this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        }

        void onVisibleBottomChanged(int bottom) {
            visibleBottom = bottom;
        }
    }
}
