/*
 * Fills an ad-filter-rule row from one bound rule. setM, or setVariable with id 1, stores the
 * rule, sets dirty bit 0 and requests a rebind. executeBindings later takes and clears the flags,
 * reads the rule's counts and status once, and pushes a selected state, two visibility choices and
 * two texts to the views. Bit 1 marks the full invalidation made at construction, so the first
 * pass runs even before a rule is set.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class AdapterAdFilterRuleBindingImpl extends AdapterAdFilterRuleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only views with no binding expression are found by id here; item, ivCheck and the two
        // count views fill slots 0 to 3 and are found by tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivDelete, 4);
        sViewsWithIds.put(R.id.tvContent, 5);
    }

    public AdapterAdFilterRuleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AdapterAdFilterRuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the lookup tags on the views that later receive bound values.
        this.item.setTag(null);
        this.ivCheck.setTag(null);
        this.tvActiveCount.setTag(null);
        this.tvSelectCount.setTag(null);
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
        // Id 1 is the m variable, and any other id is reported as not handled. A value of another
        // type fails the cast with ClassCastException.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.AdFilterRule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.ixmefen.browser.bean.AdFilterRule M) {
        this.mM = M;
        synchronized(this) {
            // The OR keeps a pending full-invalidation bit, so before the first pass the flags
            // read 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners that m changed, then schedules executeBindings instead of
        // touching the views now.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setM that arrives during the
        // pass sets its bit again and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mCountMendString = null;
        java.lang.String mSelect_countMendString = null;
        int mSelect_count = 0;
        int mStatus = 0;
        int mCount = 0;
        boolean mStatusIsEnable = false;
        boolean mCountIsNotZero = false;
        com.ixmefen.browser.bean.AdFilterRule mM = this.mM;
        boolean mSelectCountIsNotZero = false;

        // The 0x3 mask covers bit 0 (new rule) and bit 1 (full invalidation); either one
        // recomputes every value.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null rule the counts and status stay 0, so the check is unselected and
                // false goes to both visibility calls.
                if (mM != null) {
                    // read m.select_count
                    mSelect_count = mM.getSelect_count();
                    // read m.status
                    mStatus = mM.getStatus();
                    // read m.count
                    mCount = mM.getCount();
                }


                // read m.select_count != 0
                mSelectCountIsNotZero = (mSelect_count) != (0);
                // read m.select_count + "人选择"
                mSelect_countMendString = mSelect_count + "人选择";
                // read "生效"+count+"次"
                mCountMendString = "生效"+mCount + "次";
                // read m.status == 1
                mStatusIsEnable = (mStatus) == (1);
                // read m.count != 0
                mCountIsNotZero = (mCount) != (0);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: count 5, select_count 0 and status 1 give a selected check, tvActiveCount
            // shown with 5 between the fixed prefix and suffix, and false passed to
            // setVisibleOrGone for tvSelectCount. Only status 1 selects the check.
            this.ivCheck.setSelected(mStatusIsEnable);
            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.tvActiveCount, mCountIsNotZero);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvActiveCount, mCountMendString);
            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.tvSelectCount, mSelectCountIsNotZero);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSelectCount, mSelect_countMendString);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): m
        flag 1 (0x2L): null
    flag mapping end*/
}
