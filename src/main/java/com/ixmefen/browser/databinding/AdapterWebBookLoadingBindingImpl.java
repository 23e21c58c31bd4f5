/*
 * Locates the views of the web-book-loading layout without binding any data to them. It maps
 * thirteen ids to slots 1 to 13, keeps the root LinearLayout from slot 0, and hands the other
 * views to the superclass. With no variables and no observed fields, setVariable, onFieldChange
 * and executeBindings change no view. The dirty flag only lets hasPendingBindings report true
 * until the first pass clears it.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmefen.browser.R;

public class AdapterWebBookLoadingBindingImpl extends AdapterWebBookLoadingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each number indexes the array built by mapBindings, and slot 0 is left for the root.
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.clLink, 2);
        sViewsWithIds.put(R.id.tvLink, 3);
        sViewsWithIds.put(R.id.tvAllLink, 4);
        sViewsWithIds.put(R.id.tvLinks, 5);
        sViewsWithIds.put(R.id.tvChapters, 6);
        sViewsWithIds.put(R.id.llAuthorNameCover, 7);
        sViewsWithIds.put(R.id.tvBookName, 8);
        sViewsWithIds.put(R.id.tvAuthor, 9);
        sViewsWithIds.put(R.id.llCover, 10);
        sViewsWithIds.put(R.id.ivCover, 11);
        sViewsWithIds.put(R.id.tvEndDesc, 12);
        sViewsWithIds.put(R.id.tvSelect, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AdapterWebBookLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 14 covers slots 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private AdapterWebBookLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are registered. The casts reorder the slots to match
        // the superclass constructor, for example slot 2 becomes clLink and slot 1 becomes
        // tvTitle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag on the root is cleared once it has been found, and setRootTag then ties this
        // binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag and stands for a full refresh.
            mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is ever reported here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, and after it hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
