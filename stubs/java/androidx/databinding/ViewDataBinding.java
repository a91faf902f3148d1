// Stand-in for androidx.databinding (not served as a jar here): a binding of a layout's root view. Not
// the real library.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
