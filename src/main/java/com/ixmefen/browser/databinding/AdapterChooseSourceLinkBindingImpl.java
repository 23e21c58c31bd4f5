/*
 * Binds one BookSource to a list row: ivSelect's visibility follows the source's select flag, and
 * tvName's alpha follows its status. setM stores the source, registers for its change events and
 * sets dirty bit 0x1, while invalidateAll sets bit 0x2. Either path requests a rebind, and
 * executeBindings then takes and clears the bits and writes both views when either bit is set.
 * Every read and write of the flags happens inside synchronized(this), so a change that arrives
 * during binding leaves a new bit for the next pass.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class AdapterChooseSourceLinkBindingImpl extends AdapterChooseSourceLinkBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array: slots 3–8 are found by id, and slots 0–2,
     * which are not listed here, are found through the layout's binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivBindStatus, 3);
        sViewsWithIds.put(R.id.ivMore, 4);
        sViewsWithIds.put(R.id.tvUrl, 5);
        sViewsWithIds.put(R.id.tvUpdateTime, 6);
        sViewsWithIds.put(R.id.tvUpdateChapter, 7);
        sViewsWithIds.put(R.id.textView, 8);
    }

    public AdapterChooseSourceLinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AdapterChooseSourceLinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for the BookSource; the array entries are
        // passed in the base constructor's parameter order, not in index order.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Removes the binding tags that mapBindings used to find the three views the expressions
        // drive.
        this.item.setTag(null);
        this.ivSelect.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // Queues a first full bind, so the views get values even before setM is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x2 means rebind everything, and the assignment
                // also replaces the all-ones starting value.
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
        // Only variable id 1 is handled; other ids return false and leave the binding unchanged,
        // and a value of the wrong type throws ClassCastException.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.BookSource) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setM(@Nullable com.ixmefen.browser.bean.BookSource M) {
        // Moves the change listener from any previous source to this one, or drops it for null,
        // before storing the new source.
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
        // Only field id 0 marks the source dirty; notifications for any other property id return
        // false and are ignored.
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
            // Snapshot and reset happen in one locked step, so a change during binding sets fresh
            // bits instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixmefen.browser.bean.BookSource m = mM;
        int mStatus = 0;
        float androidxDatabindingViewDataBindingSafeUnboxMStatus1Float0f = 0.0f;
        boolean mMSelect = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMSelect = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null source, select stays false and status stays 0.
                if (m != null) {
                    // read m.select
                    mMSelect = m.getSelect();
                    // read m.status
                    mStatus = m.getStatus();
                }


                androidxDatabindingViewDataBindingSafeUnboxMSelect = mMSelect;
                // read m.status == 1
                boolean mStatus1 = (mStatus) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(mStatus1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read m.status == 1 ? 1.0f : 0.5f
                androidxDatabindingViewDataBindingSafeUnboxMStatus1Float0f = ((mStatus1) ? (1.0f) : (0.5f));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.ivSelect, androidxDatabindingViewDataBindingSafeUnboxMSelect);

            // View.setAlpha exists only from API level 11, so older builds skip the fade.
            if(getBuildSdkInt() >= 11) {
                    this.tvName.setAlpha(androidxDatabindingViewDataBindingSafeUnboxMStatus1Float0f);
            }
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
