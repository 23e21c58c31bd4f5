/*
 * Implements the folder manager row. Whenever the bound ShelfFolder is replaced, notifies a
 * whole-object change or the binding is invalidated, the row writes the folder's mc_name into an
 * internal TextView. Dirty bit 0x1 marks the variable and 0x2 marks a full invalidation;
 * executeBindings consumes both under a lock. Three views are mapped: the root LinearLayout and
 * the label are found by binding tag, and ivAction is found by its id.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixmefen.browser.R;

public class AdapterBookFolderManagerItemBindingImpl extends AdapterBookFolderManagerItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // ivAction carries no binding expression, so it is located by id and stored at slot 2,
        // after the two tagged views in slots 0 and 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivAction, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public AdapterBookFolderManagerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 sizes the bindings array so that it fits slots 0 to 2, including the id-mapped
        // ivAction.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdapterBookFolderManagerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the ShelfFolder, is declared, and the superclass receives only
        // ivAction from bindings[2].
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags on the root and on the label is done once both have been located,
        // after which the tags are no longer needed.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // A full first bind makes the label show null text until a folder arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets only the invalidate bit. It still matches the 0x3L test, so the next
                // pass rewrites the label.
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
        // Only variable id 1 maps to m. Other ids return false and leave the binding as it was.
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
        // Switches the observation of local field 0 to the new folder, so notifications from the
        // old folder no longer reach this row.
        updateRegistration(0, M);
        this.mM = M;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that property 1, the m variable, changed before the
        // rebind runs.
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
        // A whole-object notification, field id 0, marks the label dirty. Changes to single named
        // properties return false and are ignored.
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
        // Reading and zeroing the flags in one locked step keeps concurrent setM calls from being
        // cleared before they are bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mcName = null;
        com.ixmefen.browser.bean.ShelfFolder m = mM;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null folder leaves mcName null, so the label ends up empty rather than keeping
                // the previous folder's name.
                if (m != null) {
                    // read m.mc_name
                    mcName = m.getMc_name();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, folder mc_name "Work" sets the label to "Work", and a later setM(null)
            // clears it on the next pass.
            TextViewBindingAdapter.setText(this.mboundView1, mcName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): m
        flag 1 (0x2L): null
    flag mapping end*/
}
