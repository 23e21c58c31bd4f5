/*
 * Shows one SearchBook in a search-result row. setM, or setVariable with id 1, stores the book,
 * sets dirty bit 0 and asks for a rebind. executeBindings then takes and clears the flags and, if
 * bit 0 or the construction-time bit 1 is set, copies the book's name, author and description into
 * the three text views. The cover and tvAdd are only located and never bound here.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class AdapterAddNewSearchBookBindingImpl extends AdapterAddNewSearchBookBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with no binding expression are found by id. The root and the three text views fill
        // slots 0 to 3 and are found by their tags.
        sViewsWithIds.put(R.id.coverView, 4);
        sViewsWithIds.put(R.id.tvAdd, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AdapterAddNewSearchBookBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AdapterAddNewSearchBookBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixmefen.browser.view.widget.BookCoverView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // The root is kept in this class because the superclass has no field for it; its tag is
        // cleared like those of the bound text views.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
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
        // Id 1 is the m variable, and other ids return false. A value that is not a SearchBook
        // fails the cast.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.SearchBook) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.ixmefen.browser.bean.SearchBook M) {
        this.mM = M;
        synchronized(this) {
            // OR-ing keeps a pending full invalidation, giving 0x3 before the first pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a book set during the pass raises
        // bit 0 again and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mDesc = null;
        java.lang.String mName = null;
        java.lang.String mAuthor = null;
        com.ixmefen.browser.bean.SearchBook mM = this.mM;

        // The 0x3 mask reruns the pass for either a new book (bit 0) or a full invalidation (bit
        // 1).
        if ((dirtyFlags & 0x3L) != 0) {



                // A null book leaves all three strings null, and those nulls are still passed to
                // setText.
                if (mM != null) {
                    // read m.desc
                    mDesc = mM.getDesc();
                    // read m.name
                    mName = mM.getName();
                    // read m.author
                    mAuthor = mM.getAuthor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Name, author and description go to textView, textView2 and textView3, in that order.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, mName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, mAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, mDesc);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever handled here.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): m
        flag 1 (0x2L): null
    flag mapping end*/
}
