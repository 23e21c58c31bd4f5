/*
 * Fills the BookSource row binding. It maps the layout's views into slots and keeps dirty bits,
 * and on each pass it shows the select icon and dims the name according to status. setM and
 * whole-object change notifications from the model set bit 0x1, and invalidateAll sets 0x2.
 * requestRebind later runs executeBindings, which consumes the bits under the lock. Only ivSelect
 * and tvName are written from the model; the other five child views are located by id and left
 * untouched here.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class AdapterSourceLinkItemBindingImpl extends AdapterSourceLinkItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expression are found by id; each id maps to its slot in the
        // bindings array, 3 to 7, after the root and the two tagged views at 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvAdd, 3);
        sViewsWithIds.put(R.id.tvUrl, 4);
        sViewsWithIds.put(R.id.tvUpdateTime, 5);
        sViewsWithIds.put(R.id.tvUpdateChapter, 6);
        sViewsWithIds.put(R.id.textView, 7);
    }

    /**
     * -1 marks everything dirty until invalidateAll in the constructor narrows it to 0x2; 0x1
     * means a changed model.
     */
    private long mDirtyFlags = -1L;

    public AdapterSourceLinkItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root, ivSelect, tvName and the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private AdapterSourceLinkItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map back to fields as 1 ivSelect, 2 tvName, 3 tvAdd, 4 tvUrl, 5 tvUpdateTime, 6
        // tvUpdateChapter and 7 textView; the 1 before them is the single observable slot for the
        // model.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        // Only the three tagged views carry binding tags to clear; the id-mapped views are left as
        // they are.
        this.item.setTag(null);
        this.ivSelect.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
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
        // 1 is the id of the variable m; any other id returns false without changing anything.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.BookSource) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setM(@Nullable com.ixmefen.browser.bean.BookSource M) {
        // Moves observation slot 0 to the new model before storing it, so notifications from the
        // previous model no longer mark this row dirty.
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
                return onChangeM((com.ixmefen.browser.bean.BookSource) object, fieldId);
        }
        return false;
    }
    private boolean onChangeM(com.ixmefen.browser.bean.BookSource M, int fieldId) {
        // Only a whole-object change (field id 0) marks the row dirty; notifications for single
        // fields return false and cause no rebind.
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
        // Taking and zeroing the flags in one locked step lets a change made during the pass
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixmefen.browser.bean.BookSource m = mM;
        boolean mSelect = false;
        boolean mStatusEQUALITY1 = false;
        float mSelectViewAlpha0 = 0.0f;
        int mStatus = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, select is false and status is 0, so ivSelect is hidden and
                // tvName is drawn at half opacity.
                if (m != null) {
                    // read m.select
                    mSelect = m.getSelect();
                    // read m.status
                    mStatus = m.getStatus();
                }


                // read (m.status) == (1)
                mStatusEQUALITY1 = (mStatus) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(mStatusEQUALITY1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read (m.status) == (1) ? 1.0f : 0.5f
                mSelectViewAlpha0 = mStatusEQUALITY1 ? 1.0f : 0.5f;
        }

        // Both views are written whenever bit 0x1 or 0x2 is set. Example: status 1 gives alpha
        // 1.0, while status 0, 2 or any other value gives 0.5.
        if ((dirtyFlags & 0x3L) != 0) {

                com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.ivSelect, mSelect);
            // View.setAlpha exists only from API level 11, so on older builds tvName keeps its
            // default opacity.
            if (getBuildSdkInt() >= 11) {

                    this.tvName.setAlpha(mSelectViewAlpha0);
            }
        }
    }
}
