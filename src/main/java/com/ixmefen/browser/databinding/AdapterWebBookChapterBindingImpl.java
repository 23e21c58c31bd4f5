/*
 * Binds a WebBookChapter to one chapter row, writing the chapter's name into tvChapterName and
 * only locating the other views by id. setM, or setVariable with id 1, stores the chapter,
 * observes it at local slot 0, sets dirty bit 0x1 and asks for a rebind. A property change on that
 * chapter with fieldId 0 sets the same bit through onFieldChange. executeBindings takes and clears
 * the bits under the lock, then reads the name only if 0x1 or 0x2 is set. Because invalidateAll
 * sets 0x2, the first pass writes the text even when no chapter has been given.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmefen.browser.R;

public class AdapterWebBookChapterBindingImpl extends AdapterWebBookChapterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each number is that view's slot in the array built by mapBindings. Slots 0 and 1 are not
        // listed here; the constructor reads them as the root item and tvChapterName.
        sViewsWithIds.put(R.id.space, 2);
        sViewsWithIds.put(R.id.tvLastRead, 3);
        sViewsWithIds.put(R.id.tvLink, 4);
        sViewsWithIds.put(R.id.ivMore, 5);
    }

    public AdapterWebBookChapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 6 covers slots 0 to 5, one more than the highest slot put into
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AdapterWebBookChapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields and matches slot 0, which setM registers.
        // The casts read the slots out of order to fit the superclass parameter order: 0, 5, 2, 1,
        // 3, 4.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Space) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The tags on the two mapped views are cleared once they are found, and setRootTag then
        // ties this binding to the root view.
        this.item.setTag(null);
        this.tvChapterName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR, so bit 0x2 alone is enough to make
            // executeBindings, which tests the 0x3 mask, rewrite the name.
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
        // Only id 1 is accepted. Any other id returns false and changes nothing, and a value that
        // is not a WebBookChapter under id 1 fails the cast.
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.WebBookChapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.ixmefen.browser.bean.WebBookChapter M) {
        // Registering before storing moves the listener at slot 0 from the previous chapter to
        // this one, so later changes inside the chapter reach onFieldChange. A null chapter is
        // also allowed here.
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
                return onChangeM((com.ixmefen.browser.bean.WebBookChapter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeM(com.ixmefen.browser.bean.WebBookChapter M, int fieldId) {
        // Only fieldId 0 marks the name dirty. Any other field id returns false and schedules
        // nothing.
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
            // The bits are copied and cleared in one locked step, so a setM that arrives during
            // the pass sets bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixmefen.browser.bean.WebBookChapter m = mM;
        java.lang.String mName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null chapter mName stays null, and the text view is given null.
                if (m != null) {
                    // read m.name
                    mName = m.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChapterName, mName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): m
        flag 1 (0x2L): null
    flag mapping end*/
}
