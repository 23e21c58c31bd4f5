/*
 * Binds one DownloadFile to a download row: ivSelect's visibility follows the file's visible flag,
 * its selected state follows the checked flag, and ivBg gets a fixed background drawable. Bit 0x1
 * of mDirtyFlags records a new or changed file, and bit 0x2 records a full invalidation.
 * executeBindings swaps the bits out under the lock and applies only the parts each bit covers.
 * The background depends on no variable, so it is loaded only on full invalidation, while the
 * selection state is refreshed on either bit.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class AdapterDownloadFileBookItemBindingImpl extends AdapterDownloadFileBookItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3–10 are found by view id; slots 0–2 (item, ivBg, ivSelect) come from binding tags,
     * which the constructor then clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivCover, 3);
        sViewsWithIds.put(R.id.tvType, 4);
        sViewsWithIds.put(R.id.tvFailedInfo, 5);
        sViewsWithIds.put(R.id.llSpeed, 6);
        sViewsWithIds.put(R.id.tvDownloadStatus, 7);
        sViewsWithIds.put(R.id.tvSpeed, 8);
        sViewsWithIds.put(R.id.tvSize, 9);
        sViewsWithIds.put(R.id.tvFilename, 10);
    }

    public AdapterDownloadFileBookItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AdapterDownloadFileBookItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, so the indexes jump; local field
        // count 1 reserves observer slot 0 for the file.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            );
        this.item.setTag(null);
        this.ivBg.setTag(null);
        this.ivSelect.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly 0x2, replacing the all-ones starting value, so the next pass redoes
                // every view, including the background.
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
        if (1 == variableId) {
            setM((com.ixmefen.browser.bean.db.entity.DownloadFile) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setM(@Nullable com.ixmefen.browser.bean.db.entity.DownloadFile M) {
        // Switches the change listener from the old file to the new one before storing it, so
        // later property events reach onFieldChange.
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
                return onChangeM((com.ixmefen.browser.bean.db.entity.DownloadFile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeM(com.ixmefen.browser.bean.db.entity.DownloadFile M, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixmefen.browser.bean.db.entity.DownloadFile m = mM;
        boolean mGetChecked = false;
        boolean mGetVisible = false;
        int shelfBookBgImg = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null file, both flags stay false, so ivSelect receives false for both
                // visibility and selection.
                if (m != null) {
                    // read m.checked
                    mGetChecked = m.getChecked();
                    // read m.visible
                    mGetVisible = m.getVisible();
                }
        }
        // Example: after setM alone the flags are 0x1, so this block and the image load are
        // skipped and only ivSelect is updated.
        if ((dirtyFlags & 0x2L) != 0) {

            shelfBookBgImg = R.drawable.shelf_book_bg_img;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            com.melmezo.core.utils.BindingAdapters.loadImageWithHolder(this.ivBg, shelfBookBgImg, null, null);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.ivSelect, mGetVisible);
            this.ivSelect.setSelected(mGetChecked);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
