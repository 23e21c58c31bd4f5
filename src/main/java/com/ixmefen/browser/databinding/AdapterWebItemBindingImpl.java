/*
 * Binds a WebItem to a web item row, writing its name into tvName while the URL and rank views are
 * only located by id. setM, or setVariable with id 1, stores the item, sets dirty bit 0x1 and asks
 * for a rebind. The item is not observed, so the name is refreshed only when setM is called again
 * or the binding is invalidated. executeBindings takes and clears the bits under the lock and
 * writes the name whenever 0x1 or 0x2 is set.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmefen.browser.R;

public class AdapterWebItemBindingImpl extends AdapterWebItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 0 and 1, the item and tvName, are not listed here; the constructor reads them
        // directly.
        sViewsWithIds.put(R.id.tvUrl, 2);
        sViewsWithIds.put(R.id.tvRank, 3);
        sViewsWithIds.put(R.id.tvRankTotal, 4);
    }

    public AdapterWebItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 5 covers slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AdapterWebItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields, which matches setM skipping updateRegistration. Slot 2
        // becomes tvUrl even though it is listed first.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // The tags on the two mapped views are cleared, and setRootTag then ties this binding to
        // the root.
        this.item.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, so bit 0x2 alone forces the name to be written on the next
            // pass.
            mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted, and any other id returns false with nothing changed.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.WebItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.ixmefen.browser.bean.WebItem M) {
        // No listener is registered, so changes made inside this WebItem after this call do not
        // reach the views.
        this.mM = M;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so a setM that arrives during
            // the pass is picked up by the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixmefen.browser.bean.WebItem m = mM;
        java.lang.String mName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item mName stays null, and tvName is given null.
                if (m != null) {
                    // read m.name
                    mName = m.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, mName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): m
        flag 1 (0x2L): null
    flag mapping end*/
}
