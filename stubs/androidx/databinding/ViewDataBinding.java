// Stand-in for androidx.databinding's ViewDataBinding (databinding-runtime is not served): only the
// members the app's bindings use: the constructor and getRoot().
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    /**
     * Only the root is kept and bindingComponent and localFieldCount are ignored; the library also
     * keeps the component and sets up field observers.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
