/*
 * Implements the folder row binding by tracking two dirty bits. Bit 0x1 is set when the
 * ShelfFolder variable changes, and bit 0x2 is set when everything is invalidated. setM and
 * whole-object change notifications mark the row dirty and request a rebind; executeBindings later
 * reads the folder's name and select flag and applies them to the views. Three views are mapped,
 * one of them the ImageView kept privately as mboundView1, and one observable local field is
 * tracked.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class AdapterBookFolderItemBindingImpl extends AdapterBookFolderItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ImageView mboundView1;

    public AdapterBookFolderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the size of the bindings array: index 0 is the root LinearLayout, 1 is the
        // ImageView and 2 is tvName.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdapterBookFolderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed here is the number of observed local fields, covering just the ShelfFolder
        // variable.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Tags used to find the views are cleared once the views are located, so the tags are not
        // mistaken for binding markers later.
        this.item.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // Runs an initial full bind, so the views show the empty state even before setM is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L falls inside the 0x3L mask tested in executeBindings, so an invalidation
                // refreshes every view just as a change to m does.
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
        // Variable id 1 is the only one this layout accepts. Any other id leaves the binding
        // unchanged and returns false, so the caller can tell the variable was not consumed.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.ShelfFolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.ixmefen.browser.bean.ShelfFolder M) {
        // Registers M as observed local field 0 and drops the listener on any previous folder, so
        // later notifications from M reach onFieldChange.
        updateRegistration(0, M);
        this.mM = M;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id setVariable accepts, so observers of this binding learn
        // that m was replaced.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeM((com.ixmefen.browser.bean.ShelfFolder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeM(com.ixmefen.browser.bean.ShelfFolder M, int fieldId) {
        // Only field id 0, a notification that the whole object changed, marks the row dirty. A
        // change to one named property of the folder returns false and causes no rebind.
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
        // The flags are copied and cleared under the lock, so a setM during binding sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mcName = null;
        boolean mSelect = false;
        com.ixmefen.browser.bean.ShelfFolder m = mM;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null folder, mcName stays null and mSelect stays false, which gives a row
                // with no text, the select-dependent image state for false and a non-bold name.
                if (m != null) {
                    // read m.mc_name
                    mcName = m.getMc_name();
                    // read m.select
                    mSelect = m.getSelect();
                }

                com.melmezo.core.utils.BindingAdapters.setVisibleOrInvisible(this.mboundView1, mSelect);
                com.melmezo.core.utils.BindingAdapters.setTextBold(this.tvName, mSelect);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, a folder with select true and mc_name "A" gives a bold "A" and the
            // image state for true; setting null afterwards clears the text.
            TextViewBindingAdapter.setText(this.tvName, mcName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): m
        flag 1 (0x2L): null
    flag mapping end*/
}
