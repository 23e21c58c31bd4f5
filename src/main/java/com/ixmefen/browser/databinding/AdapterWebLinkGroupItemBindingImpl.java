/*
 * Binds one WebLinkGroup to a list row of four views: a selectable image, the row container, a
 * text view showing the group's name, and a text view showing its link count followed by a fixed
 * suffix. setM, or setVariable with id 1, stores the group, observes it as local field 0, raises a
 * dirty bit and requests a rebind. A whole-object change reported by the group raises the same
 * bit. executeBindings later takes and clears the bits under the instance lock, then writes the
 * group's checked state, name and count into the views.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AdapterWebLinkGroupItemBindingImpl extends AdapterWebLinkGroupItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public AdapterWebLinkGroupItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is how many tagged views mapBindings collects into an array indexed by tag number,
        // so the private constructor's indices 0 to 3 depend on it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AdapterWebLinkGroupItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed slots and matches the single slot 0 used by
        // updateRegistration; index 0 is the root container.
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
        // The constructor body runs after the field initializer, so the all-ones starting flags
        // are replaced by the invalidate bit before the first bind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops a pending group bit, which loses nothing because
                // executeBindings treats 0x1 and 0x2 alike through the 0x3 mask.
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
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.WebLinkGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.ixmefen.browser.bean.WebLinkGroup M) {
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
                return onChangeM((com.ixmefen.browser.bean.WebLinkGroup) object, fieldId);
        }
        return false;
    }
    private boolean onChangeM(com.ixmefen.browser.bean.WebLinkGroup M, int fieldId) {
        // Field id 0 means the whole object changed; any other field id returns false and leaves
        // the flags as they are.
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
            // Copying and zeroing the flags inside the lock means a change arriving during this
            // pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMPublicRead = null;
        com.ixmefen.browser.bean.WebLinkGroup m = mM;
        boolean androidxDatabindingViewDataBindingSafeUnboxMChecked = false;
        int androidxDatabindingViewDataBindingSafeUnboxMNum = 0;
        java.lang.String stringValueOfAndroidxDatabindingViewDataBindingSafeUnboxMNum = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null group the defaults remain: unchecked image, null name, and a count
                // of 0, so the second text becomes 0 followed by the suffix.
                if (m != null) {
                    // read M.name
                    androidxDatabindingViewDataBindingSafeUnboxMPublicRead = m.getName();
                    // read M.num+"个链接"
                    androidxDatabindingViewDataBindingSafeUnboxMNum = m.getNum();
                    // read M.checked
                    androidxDatabindingViewDataBindingSafeUnboxMChecked = m.getChecked();
                }


                // read M.num+"个链接"
                stringValueOfAndroidxDatabindingViewDataBindingSafeUnboxMNum = androidxDatabindingViewDataBindingSafeUnboxMNum+"个链接";
        }
        // Example: the flags are 0x1 after setM and 0x2 after invalidateAll; either passes the 0x3
        // mask, and all three views are rewritten together.
        if ((dirtyFlags & 0x3L) != 0) {

            this.imageView.setSelected(androidxDatabindingViewDataBindingSafeUnboxMChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, androidxDatabindingViewDataBindingSafeUnboxMPublicRead);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, stringValueOfAndroidxDatabindingViewDataBindingSafeUnboxMNum);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): M
        flag 1 (0x2L): null
    flag mapping end*/
}
