/*
 * Fills the uploading-book row binding. It collects ten view slots and keeps dirty bits, and on
 * each pass it sets the visibility of the select mark, sets its selected state and loads a fixed
 * background image. setM and whole-object change notifications from the model set bit 0x1, and
 * invalidateAll sets 0x2. executeBindings consumes the bits under the lock, so a model change
 * refreshes only ivSelect, while the background is reloaded only on a full rebind. The remaining
 * views are located by id and not written here.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class AdapterUploadingBookItemBindingImpl extends AdapterUploadingBookItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Id-mapped views take slots 3 to 9, after the root at 0 and the two tagged views ivBg and
        // ivSelect at 1 and 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivCover, 3);
        sViewsWithIds.put(R.id.tvType, 4);
        sViewsWithIds.put(R.id.tvFailedInfo, 5);
        sViewsWithIds.put(R.id.llSpeed, 6);
        sViewsWithIds.put(R.id.tvSpeed, 7);
        sViewsWithIds.put(R.id.tvSize, 8);
        sViewsWithIds.put(R.id.tvFilename, 9);
    }

    /**
     * Bit 0x1 is a changed model and 0x2 a full rebind; -1 holds until the constructor's
     * invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public AdapterUploadingBookItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root, two tagged image views and seven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AdapterUploadingBookItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields as 1 ivBg, 2 ivSelect, 3 ivCover, 4 tvType, 5 tvFailedInfo, 6
        // llSpeed, 7 tvSpeed, 8 tvSize and 9 tvFilename; the leading 1 is the single observable
        // slot.
        super(bindingComponent, root, 1
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[4]
        );
        // Only the tagged views have binding tags to clear.
        this.item.setTag(null);
        this.ivBg.setTag(null);
        this.ivSelect.setTag(null);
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
            setM((com.ixmefen.browser.bean.UploadingBook) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setM(@Nullable com.ixmefen.browser.bean.UploadingBook M) {
        // Moves observation slot 0 to the new model, so only its whole-object notifications reach
        // onFieldChange.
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
                return onChangeM((com.ixmefen.browser.bean.UploadingBook) object, fieldId);
        }
        return false;
    }
    private boolean onChangeM(com.ixmefen.browser.bean.UploadingBook M, int fieldId) {
        // Field id 0 is a whole-object change and marks the row dirty; single-field notifications
        // are ignored and return false.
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
        // Snapshot and clear in one locked step, so changes made during the pass set new bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ivBgShelfBookBgImg = 0;
        com.ixmefen.browser.bean.UploadingBook m = mM;
        boolean mChecked = false;
        boolean mVisible = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves checked and visible both false.
                if (m != null) {
                    // read m.checked
                    mChecked = m.getChecked();
                    // read m.visible
                    mVisible = m.getVisible();
                }
        }
        // The background resource does not depend on the model, so it is read only on a full
        // rebind (bit 0x2), not when just the model changes.
        if ((dirtyFlags & 0x2L) != 0) {

                ivBgShelfBookBgImg = R.drawable.shelf_book_bg_img;
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // Visibility goes through setVisibleOrGone with the visible flag, and the selected
                // state is set from checked even when visible is false.
                com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.ivSelect, mVisible);
                this.ivSelect.setSelected(mChecked);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // loadImageWithHolder gets the drawable id, with null for both trailing arguments.
            com.melmezo.core.utils.BindingAdapters.loadImageWithHolder(this.ivBg, ivBgShelfBookBgImg, null, null);
        }
    }
}
