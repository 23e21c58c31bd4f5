/*
 * Connects an inflated home fragment layout to the typed fields of its base class, including a
 * view stub that is inflated later. mapBindings fills a five-slot array from the root, and the
 * private constructor casts the slots and wraps the ViewStub in a ViewStubProxy. invalidateAll
 * then asks for the first rebind. executeBindings clears the single dirty flag under the object's
 * lock and, once the stub has been inflated into its own binding, runs that binding's pending work
 * too.
 */
package com.ixmefen.browser.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.ixmefen.browser.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivMore, 1);
        sViewsWithIds.put(R.id.viewDot, 2);
        sViewsWithIds.put(R.id.notificationPermissionViewStub, 3);
        sViewsWithIds.put(R.id.rvHistory, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the raw ViewStub; wrapping it in a ViewStubProxy lets this binding keep track
        // of the view and binding that replace it once it inflates.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , new ViewStubProxy((ViewStub) bindings[3])
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Gives the proxy its parent binding, which the proxy needs in order to bind the layout it
        // inflates; this must come after super has stored the proxy in the field.
        this.notificationPermissionViewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every id and stores nothing, because this binding holds no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // the stub only has a binding once it has been inflated
        if (notificationPermissionViewStub.getBinding() != null) {
            executeBindingsOn(notificationPermissionViewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
