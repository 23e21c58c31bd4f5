/*
 * Draws one shelf filter row from a ShelfFilter. The name goes to the first text view, and the
 * count goes to the second as "(n)", or empty when n is 0. The checked flag becomes the selected
 * state of the item root. setM registers a listener on the filter, so both setM and field id 0
 * changes set dirty bit 0x1, while invalidateAll sets 0x2. executeBindings clears the bits under
 * the lock and redraws whenever either one is set. During a pass, bits 0x4 and 0x8 are set only in
 * the local copy, to choose between the empty and the bracketed count.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AdapterShelfFilterItemBindingImpl extends AdapterShelfFilterItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id: mapBindings locates the root and both text views through the
        // layout's binding tags, in slots 0 to 2.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public AdapterShelfFilterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the LinearLayout root passed up as item, 1 is the name view and 2 is
        // the count view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdapterShelfFilterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            );
        this.item.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The first pass runs with m null. The item is deselected, the name is null, and the count
        // text is empty because the count defaults to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 alone is enough, because every write below tests the 0x3 mask.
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
        // Only variable id 1 maps to m, and every other id returns false.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.ShelfFilter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.ixmefen.browser.bean.ShelfFilter M) {
        // Moves the change listener from the previous filter to M; null just removes the old one.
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
                // Slot 0 is the only registered slot, so any other slot returns false.
                return onChangeM((com.ixmefen.browser.bean.ShelfFilter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeM(com.ixmefen.browser.bean.ShelfFilter M, int fieldId) {
        // Only field id 0 redraws the row, and other field ids of M are ignored.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults hold when m is null: count 0, unchecked and no name.
        int mMCount = 0;
        boolean mMChecked = false;
        java.lang.String mMName = null;
        com.ixmefen.browser.bean.ShelfFilter m = mM;
        boolean mMCountEq0 = false;
        java.lang.String countText = null;
        java.lang.String mMCountEq0CountText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (m != null) {
                    // read m.count
                    mMCount = m.getCount();
                    // read m.checked
                    mMChecked = m.getChecked();
                    // read m.name
                    mMName = m.getName();
                }


                // read m.count == 0
                mMCountEq0 = (mMCount) == (0);
            // Records the branch in the local flags, 0x8 for a zero count and 0x4 otherwise, so
            // the bracketed string is built only when it will be shown.
            if((dirtyFlags & 0x3L) != 0) {
                if(mMCountEq0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // For example, a count of 3 sets 0x4 and builds "(3)", and -1 builds "(-1)". A count of 0
        // skips this, so countText stays null.
        if ((dirtyFlags & 0x4L) != 0) {

                // read "(" + m.count + ")"
                countText = "(" + mMCount + ")";
        }

        // A zero count picks the empty string, so the count view shows nothing instead of "(0)".
        if ((dirtyFlags & 0x3L) != 0) {

                // read m.count == 0 ? "" : "(" + m.count + ")"
                mMCountEq0CountText = ((mMCountEq0) ? ("") : (countText));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setSelected on this LinearLayout also passes the selected state down to its
            // children, both text views included.
            this.item.setSelected(mMChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mMName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mMCountEq0CountText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): m
        flag 1 (0x2L): null
        flag 2 (0x4L): m.count != 0
        flag 3 (0x8L): m.count == 0
    flag mapping end*/
}
