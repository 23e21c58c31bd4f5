/*
 * Builds the menu_attach_view_layout holder from an inflated tree. A static table assigns
 * twenty-three view ids to slots 1 to 23, and mapBindings fills a 24-slot array with those views
 * and the root. The private constructor casts slots 1 to 23 into the parent's fields in order.
 * After construction the instance keeps only a dirty flag: invalidateAll sets it and schedules a
 * pass, and executeBindings clears it without touching any view, since no variables or observed
 * fields exist.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class MenuAttachViewLayoutBindingImpl extends MenuAttachViewLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null means there are no included layouts to map.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers run in the same order as the parameters of the parent constructor, for
        // example clDarkMode 1, ivAddMark 4, llAction 12 and viewDot 23. Inserting an id means
        // renumbering every later slot and every later cast in the constructor.
        sViewsWithIds.put(R.id.clDarkMode, 1);
        sViewsWithIds.put(R.id.clNoPictureMode, 2);
        sViewsWithIds.put(R.id.clPureMode, 3);
        sViewsWithIds.put(R.id.ivAddMark, 4);
        sViewsWithIds.put(R.id.ivDarkMode, 5);
        sViewsWithIds.put(R.id.ivLast, 6);
        sViewsWithIds.put(R.id.ivNext, 7);
        sViewsWithIds.put(R.id.ivNoPictureMode, 8);
        sViewsWithIds.put(R.id.ivPcMode, 9);
        sViewsWithIds.put(R.id.ivPureMode, 10);
        sViewsWithIds.put(R.id.ivRefresh, 11);
        sViewsWithIds.put(R.id.llAction, 12);
        sViewsWithIds.put(R.id.llAddShelf, 13);
        sViewsWithIds.put(R.id.llAddShortcut, 14);
        sViewsWithIds.put(R.id.llBookmark, 15);
        sViewsWithIds.put(R.id.llDownloadManager, 16);
        sViewsWithIds.put(R.id.llHistory, 17);
        sViewsWithIds.put(R.id.llLinks, 18);
        sViewsWithIds.put(R.id.llPcMode, 19);
        sViewsWithIds.put(R.id.llSetting, 20);
        sViewsWithIds.put(R.id.llShare, 21);
        sViewsWithIds.put(R.id.llShelf, 22);
        sViewsWithIds.put(R.id.viewDot, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MenuAttachViewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is root slot 0 plus the 23 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private MenuAttachViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast names the type at its slot. A wrong type throws a ClassCastException here,
        // while a swap between two slots of the same type goes unnoticed.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.view.View) bindings[23]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Sets the root's plain tag to null after mapping, and setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Drops any other pending bits and leaves only bit 0, which executeBindings clears
                // again.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value set by the field
            // initializer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Nothing is stored, and every id returns true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, since 0 was passed to super, so every call reports
        // no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
