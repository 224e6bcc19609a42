/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served here):
 * the base class of the binding classes that buildsrc/BindingGen.java makes from the layouts.
 * Called members only.
 */
package androidx.databinding;

import android.view.View;
import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding implements androidx.viewbinding.ViewBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
        root.setTag(com.telishaadi.android.R.id.dataBinding, this);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** The layouts hold no binding expressions, so nothing is pending. */
    public void executePendingBindings() {
    }

    public boolean hasPendingBindings() {
        return false;
    }

    public void invalidateAll() {
    }

    public void unbind() {
        root.setTag(com.telishaadi.android.R.id.dataBinding, null);
    }
}
