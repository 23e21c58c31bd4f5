/*
 * Wires the choose-source dialog views to their variables and keeps the three text views in step
 * with the bound ShelfBook. setM stores the book, listens to it and marks it dirty, and a field
 * change on the book also marks it dirty. executeBindings runs after requestRebind: under the
 * object lock it copies and clears the dirty bits, then writes the book's name, author and
 * description into the text views.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class DialogChooseSourceBindingImpl extends DialogChooseSourceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root and slots 1 to 3
        // are the text views, which are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flWebView, 4);
        sViewsWithIds.put(R.id.flWebView2, 5);
        sViewsWithIds.put(R.id.ivBack, 6);
        sViewsWithIds.put(R.id.ivMore, 7);
        sViewsWithIds.put(R.id.coverView, 8);
        sViewsWithIds.put(R.id.ivBookMore, 9);
        sViewsWithIds.put(R.id.pageRefresh, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogChooseSourceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogChooseSourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields, matching the single registration slot that setM
        // uses for the book.
        super(bindingComponent, root, 1
            , (com.ixmefen.browser.view.widget.BookCoverView) bindings[8]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (com.drake.brv.PageRefreshLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings fills the text views even if no
        // book is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them; 0x4 alone still hits the 0x5 mask in
                // executeBindings, so every text view is rewritten.
                mDirtyFlags = 0x4L;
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
        // Variable id 2 goes to setV and id 1 goes to setM; any other id returns false, telling
        // the caller this layout has no such variable.
        if (2 == variableId) {
            setV((com.ixmefen.browser.view.dialog.ChooseSourceDialog) variable);
        }
        else if (1 == variableId) {
            setM((com.ixmefen.browser.bean.ShelfBook) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setV(@Nullable com.ixmefen.browser.view.dialog.ChooseSourceDialog V) {
        // Only stores the dialog; it sets no dirty bit and requests no rebind.
        this.mV = V;
    }

    @Override
    public void setM(@Nullable com.ixmefen.browser.bean.ShelfBook M) {
        // Moves the listener from the previous book to this one under local field 0, so later
        // changes to the book reach onFieldChange.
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
                return onChangeM((com.ixmefen.browser.bean.ShelfBook) object, fieldId);
        }
        return false;
    }
    private boolean onChangeM(com.ixmefen.browser.bean.ShelfBook M, int fieldId) {
        // Only field id 0 marks the book dirty and returns true; any other id returns false and
        // causes no rebind.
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
            // Reading and zeroing the flags inside the lock means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mBookName = null;
        java.lang.String mBookAuthor = null;
        com.ixmefen.browser.bean.ShelfBook mM = this.mM;
        java.lang.String mBookDesc = null;
        com.ixmefen.browser.bean.BookInfo mMBook = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null book, or a book whose BookInfo is null, leaves all three strings null, so
                // the text views are set from null values.
                if (mM != null) {
                    // read M.book
                    mMBook = mM.getBook();
                }


                if (mMBook != null) {
                    // read M.book.name
                    mBookName = mMBook.getName();
                    // read M.book.author
                    mBookAuthor = mMBook.getAuthor();
                    // read M.book.desc
                    mBookDesc = mMBook.getDesc();
                }
        }
        // Example: setM sets 0x1 and invalidateAll sets 0x4; either value ANDed with 0x5 is
        // non-zero, so the texts are written.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, mBookName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, mBookAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, mBookDesc);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): M
        flag 2 (0x4L): null
    flag mapping end*/
}
