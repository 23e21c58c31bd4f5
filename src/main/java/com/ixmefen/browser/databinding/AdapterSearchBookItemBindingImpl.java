/*
 * Fills a search result row from a SearchBook, putting the name into textView and the author into
 * textView2. setM stores the book, sets dirty bit 0x1 and asks for a rebind, while invalidateAll
 * sets bit 0x2. executeBindings takes and clears the bits under the lock and writes both texts
 * when either bit is set. No listener is registered on the book. Edits to a SearchBook that is
 * already bound stay invisible until setM or invalidateAll runs again.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class AdapterSearchBookItemBindingImpl extends AdapterSearchBookItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coverView, 3);
        sViewsWithIds.put(R.id.tvPercent, 4);
        sViewsWithIds.put(R.id.textView3, 5);
        // Four views are found by id: coverView in slot 3, tvPercent in 4, textView3 in 5 and
        // tvAdd in 6. This binding only holds them and never writes them. Slots 1 and 2 are the
        // bound textView and textView2.
        sViewsWithIds.put(R.id.tvAdd, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AdapterSearchBookItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 7 entries, for slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AdapterSearchBookItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed-field slots, since setM never calls updateRegistration.
        super(bindingComponent, root, 0
            , (com.ixmefen.browser.view.widget.BookCoverView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        // Only the root and the two bound text views lose their tags. textView3 is just a view
        // looked up by id here.
        this.textView2.setTag(null);
        setRootTag(root);
        // The first pass reads from mM, which is null before setM, so both texts are set to null.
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
        // Only variable id 1 is handled. A value for it that is not a SearchBook throws
        // ClassCastException.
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
        // No listener is attached, so this call is where a changed SearchBook gets shown.
        this.mM = M;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field notification reaches this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the bits are copied and cleared under the lock, a setM made during binding
            // leaves bits for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String mMName = null;
        java.lang.String mMAuthor = null;
        com.ixmefen.browser.bean.SearchBook m = mM;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null m leaves the name and author null, which clears both text views.
                if (m != null) {
                    // read m.name
                    mMName = m.getName();
                    // read m.author
                    mMAuthor = m.getAuthor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, mMName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, mMAuthor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): m
        flag 1 (0x2L): null
    flag mapping end*/
}
