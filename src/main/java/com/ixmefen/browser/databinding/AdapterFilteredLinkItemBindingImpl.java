/*
 * Binds one WebLink to a two-line row: textView shows the name and is made visible only when the
 * name is non-empty, and textView2 shows the link. setM registers for the link's change events and
 * sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings clears both bits under the lock
 * and writes all three view properties whenever either bit was set.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AdapterFilteredLinkItemBindingImpl extends AdapterFilteredLinkItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id map: all three views carry binding tags, so mapBindings finds slots 0–2
     * through those tags alone.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public AdapterFilteredLinkItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdapterFilteredLinkItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Removes the binding tags that mapBindings used to find these views.
        this.item.setTag(null);
        this.textView.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 1 is handled; any other id returns false without touching the binding.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.WebLink) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setM(@Nullable com.ixmefen.browser.bean.WebLink M) {
        updateRegistration(0, M);
        this.mM = M;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeM((com.ixmefen.browser.bean.WebLink) object, fieldId);
        }
        return false;
    }
    private boolean onChangeM(com.ixmefen.browser.bean.WebLink M, int fieldId) {
        // Field id 0 marks the whole link dirty; other field ids return false and trigger no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and reset in one locked step, so a change during binding is kept for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mMLink = null;
        java.lang.String mMName = null;
        com.ixmefen.browser.bean.WebLink m = mM;
        boolean mMNameNotEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // For a null link, the name and the link both stay null.
                if (m != null) {
                    // read m.name
                    mMName = m.getName();
                    // read m.link
                    mMLink = m.getLink();
                }


                // read !TextUtils.isEmpty(m.name)
                mMNameNotEmpty = !android.text.TextUtils.isEmpty(mMName);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.textView, mMNameNotEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, mMName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, mMLink);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
