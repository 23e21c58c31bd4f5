/*
 * Turns a ShelfBook into text on a search result row: the name, author and description of
 * m.getBook() go into textView, textView2 and textView3. setM and field-change callbacks set bit
 * 0x1 of mDirtyFlags, invalidateAll sets bit 0x2, and each of them then requests a rebind.
 * executeBindings later takes and clears the flags under the object lock, and it rewrites all
 * three texts whenever either bit is set. The cover view and tvAdd are only located by id and held
 * here; nothing here writes to them.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class AdapterSearchBookItem2BindingImpl extends AdapterSearchBookItem2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids get fixed slots in the bindings array: coverView gets slot 4 and tvAdd
        // gets slot 5. Slot 0 is the root, and slots 1 to 3 hold the three bound text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coverView, 4);
        sViewsWithIds.put(R.id.tvAdd, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AdapterSearchBookItem2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into an array of 6 entries, one for each slot from 0
        // to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AdapterSearchBookItem2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the single observed-field slot that setM uses through
        // updateRegistration(0, M).
        super(bindingComponent, root, 1
            , (com.ixmefen.browser.view.widget.BookCoverView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the root and the bound text views after mapping. coverView and tvAdd
        // were found by id and keep their tags.
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        setRootTag(root);
        // The first executeBindings therefore fills the texts even if setM is never called; with
        // mM still null, all three texts are set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so a pending 0x1 bit is dropped. The 0x2 bit alone
                // passes the 0x3 mask and rebinds everything anyway.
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
        // Id 1 is the only variable this binding accepts, and any other id returns false. A value
        // for id 1 that is not a ShelfBook throws ClassCastException.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.ShelfBook) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.ixmefen.browser.bean.ShelfBook M) {
        // Registering before storing moves the change listener from the previous book to M, so
        // later field changes on M reach onFieldChange in slot 0. Passing null just drops the old
        // listener.
        updateRegistration(0, M);
        this.mM = M;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 1 changed, then schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so any other slot returns false.
                return onChangeM((com.ixmefen.browser.bean.ShelfBook) object, fieldId);
        }
        return false;
    }
    private boolean onChangeM(com.ixmefen.browser.bean.ShelfBook M, int fieldId) {
        // Only field id 0 marks the row dirty. Any other field id of M returns false and leaves
        // the texts as they are.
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
        // Because the flags are copied and zeroed inside the lock, a setM that arrives while the
        // texts are being written sets fresh bits and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxBookAuthor = null;
        com.ixmefen.browser.bean.ShelfBook m = mM;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxBookName = null;
        com.ixmefen.browser.bean.BookInfo book = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxBookDesc = null;

        // The 0x3 mask covers both a change of m and a full invalidation. When m or its book is
        // null, all three strings stay null and the text views are cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (m != null) {
                    // read m.book
                    book = m.getBook();
                }


                if (book != null) {
                    // read m.book.name
                    androidxDatabindingViewDataBindingSafeUnboxBookName = book.getName();
                    // read m.book.desc
                    androidxDatabindingViewDataBindingSafeUnboxBookDesc = book.getDesc();
                    // read m.book.author
                    androidxDatabindingViewDataBindingSafeUnboxBookAuthor = book.getAuthor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, androidxDatabindingViewDataBindingSafeUnboxBookName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, androidxDatabindingViewDataBindingSafeUnboxBookAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, androidxDatabindingViewDataBindingSafeUnboxBookDesc);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): m
        flag 1 (0x2L): null
    flag mapping end*/
}
