package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutListenerTest {
    @Test
    public void keyboardShownThenHiddenHidesTheEditBoxOnce() {
        Activity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        Cocos2dxEditBox.EditBoxView view = new Cocos2dxEditBox(activity).editBoxView;
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int full = visible.height();

        // The root grows past the visible frame by more than a quarter screen: the keyboard is up.
        view.layout(0, 0, 100, full + full / 2);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, view.getVisibility());

        view.layout(0, 0, 100, full);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.INVISIBLE, view.getVisibility());

        // Further passes with the keyboard down do not hide it again.
        view.setVisibility(View.VISIBLE);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
