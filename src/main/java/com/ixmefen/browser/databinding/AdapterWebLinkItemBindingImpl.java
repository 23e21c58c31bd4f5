/*
 * Binds one WebLink to a list row. A selectable image shows its checked state, one text view shows
 * its name and is shown only when that name is non-empty, and another shows the link itself. setM
 * or setVariable observes the link as local field 0, marks it dirty and requests a rebind.
 * executeBindings then takes and clears the dirty bits under the instance lock and writes all the
 * views together.
 */
package com.ixmefen.browser.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AdapterWebLinkItemBindingImpl extends AdapterWebLinkItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public AdapterWebLinkItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the four tagged views in tag order: index 0 is the row container,
        // and indices 1 to 3 are the image and the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AdapterWebLinkItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.imageView.setTag(null);
        this.item.setTag(null);
        this.textView.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with the invalidate bit and schedules the first
        // bind, so the row shows an unset link's defaults until setM runs.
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
        // Id 1 is the only variable this row accepts, and it is the id that setM reports through
        // notifyPropertyChanged; any other id returns false.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.WebLink) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.ixmefen.browser.bean.WebLink M) {
        // Registering before storing moves the listener from the previous link to the new one; a
        // null link stops observing slot 0.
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
        // Only a whole-object change, field id 0, marks the row dirty; any other field id returns
        // false.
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
            // Taking and zeroing the flags inside the lock lets a setM that arrives mid-pass set a
            // new bit and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxMChecked = false;
        com.ixmefen.browser.bean.WebLink m = mM;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMLink = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMName1 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMNameLengthIsEmptyBoolean = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null link leaves every default: unchecked image, null name and null link text.
                if (m != null) {
                    // read M.checked
                    androidxDatabindingViewDataBindingSafeUnboxMChecked = m.getChecked();
                    // read M.name
                    androidxDatabindingViewDataBindingSafeUnboxMName1 = m.getName();
                    // read M.link
                    androidxDatabindingViewDataBindingSafeUnboxMLink = m.getLink();
                }


                // the name is shown only when it is not empty
                androidxDatabindingViewDataBindingSafeUnboxMNameLengthIsEmptyBoolean = !TextUtils.isEmpty(androidxDatabindingViewDataBindingSafeUnboxMName1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.imageView.setSelected(androidxDatabindingViewDataBindingSafeUnboxMChecked);
            // Visibility is set from the computed flag before the text. Example: name "" makes
            // isEmpty true and the flag false, so the name view is not shown while its text is set
            // to empty.
            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.textView, androidxDatabindingViewDataBindingSafeUnboxMNameLengthIsEmptyBoolean);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, androidxDatabindingViewDataBindingSafeUnboxMName1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, androidxDatabindingViewDataBindingSafeUnboxMLink);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): M
        flag 1 (0x2L): null
    flag mapping end*/
}
