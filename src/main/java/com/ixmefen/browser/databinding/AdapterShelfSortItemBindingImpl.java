/*
 * Binds a ShelfSort model to a row made of a LinearLayout root, an ImageView and a TextView. setM
 * stores the model, observes it in slot 0 and sets dirty bit 0x1. invalidateAll sets bit 0x2, and
 * a whole-object change notification from the model sets 0x1 again through onFieldChange. Each
 * request schedules executeBindings, which takes and clears the flags under the lock, reads
 * ascend, select and name once, then sets the icon, its visibility and the text. The dirty flags
 * are the state shared between the setters and the binding pass.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class AdapterShelfSortItemBindingImpl extends AdapterShelfSortItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * Bit 0x1 marks a changed model and 0x2 a full rebind; executeBindings adds 0x4 or 0x8 only to
     * its local copy to pick the icon. Starting at -1 sets every bit until the constructor's
     * invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public AdapterShelfSortItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of view slots to collect: the root at index 0 and the two bound children
        // at 1 and 2. With no includes and no id table, views are found only by their binding
        // tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AdapterShelfSortItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observable slots, matching the single slot 0 used for the model.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[0]
        );
        // Clearing the tags removes the binding markers that mapBindings used to locate these
        // views.
        this.item.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the row shows its default values even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the variable m; any other id changes nothing and is reported as not set.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.ShelfSort) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setM(@Nullable com.ixmefen.browser.bean.ShelfSort M) {
        // Moves observation of slot 0 to the new model, so later change notifications come only
        // from it; a null model leaves the slot without a listener.
        updateRegistration(0, M);
        this.mM = M;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding's own m property that it changed; requestRebind then
        // schedules executeBindings instead of binding immediately.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeM((com.ixmefen.browser.bean.ShelfSort) object, fieldId);
        }
        return false;
    }
    private boolean onChangeM(com.ixmefen.browser.bean.ShelfSort M, int fieldId) {
        // Field id 0 means the whole object reported a change, so everything derived from it is
        // marked dirty; notifications for single fields return false and cause no rebind.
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
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixmefen.browser.bean.ShelfSort m = mM;
        boolean mSelect = false;
        int mAscendMIcSortDesc = 0;
        int mAscendMIcSortAsc = 0;
        int mAscendMIc = 0;
        boolean mAscendM = false;
        boolean mAscendMDesc = false;
        java.lang.String mName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the defaults stay: select false, ascend false, and a null
                // name, which clears the text.
                if (m != null) {
                    // read m.ascend
                    mAscendM = m.getAscend();
                    // read m.select
                    mSelect = m.getSelect();
                    // read m.name
                    mName = m.getName();
                }


                // read !m.ascend
                mAscendMDesc = !mAscendM;
            if((dirtyFlags & 0x3L) != 0) {
                // Example: ascend true gives mAscendMDesc false, sets 0x4 and picks ic_sort_desc;
                // ascend false sets 0x8 and picks ic_sort_asc.
                if(mAscendMDesc) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
                mAscendMIcSortDesc = R.mipmap.ic_sort_desc;
        }
        if ((dirtyFlags & 0x8L) != 0) {
                mAscendMIcSortAsc = R.mipmap.ic_sort_asc;
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // read !m.ascend ? ic_sort_asc : ic_sort_desc
                mAscendMIc = mAscendMDesc ? mAscendMIcSortAsc : mAscendMIcSortDesc;

                // All three view updates run whenever bit 0x1 or 0x2 was set; the icon resource
                // goes to loadImageWithHolder with null for both trailing arguments.
                com.melmezo.core.utils.BindingAdapters.setVisibleOrInvisible(this.mboundView1, mSelect);
                com.melmezo.core.utils.BindingAdapters.loadImageWithHolder(this.mboundView1, mAscendMIc, null, null);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mName);
        }
    }
}
