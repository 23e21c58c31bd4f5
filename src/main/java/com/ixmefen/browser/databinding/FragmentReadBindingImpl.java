/*
 * Provides the concrete fragment_read binding, which resolves its views once and then has nothing
 * to bind. The public constructor has mapBindings fill a slot array from the root tree and
 * sViewsWithIds, and the private constructor casts each slot into the parent's fields, including
 * the root as frameLayout. Because there are no variables or observed fields, the dirty-flag
 * methods only track whether the first rebind has run.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmefen.browser.R;

public class FragmentReadBindingImpl extends FragmentReadBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root FrameLayout and has no entry here. The ids take slots 1 to 14.
        sViewsWithIds.put(R.id.flWebView, 1);
        // The slot number, not the id name, decides which parent field receives the view; ids
        // written with underscores, such as text_menu_position, map the same way.
        sViewsWithIds.put(R.id.ivBg, 2);
        sViewsWithIds.put(R.id.flReadView, 3);
        sViewsWithIds.put(R.id.text_menu_position, 4);
        sViewsWithIds.put(R.id.cursor_left, 5);
        sViewsWithIds.put(R.id.cursor_right, 6);
        sViewsWithIds.put(R.id.ivAddSource, 7);
        sViewsWithIds.put(R.id.rlController, 8);
        sViewsWithIds.put(R.id.tvLoadingContent, 9);
        sViewsWithIds.put(R.id.llTranslateProgress, 10);
        sViewsWithIds.put(R.id.tvProgress, 11);
        sViewsWithIds.put(R.id.pbTranslate, 12);
        sViewsWithIds.put(R.id.ivStopTranslate, 13);
        sViewsWithIds.put(R.id.flTts, 14);
    }

    public FragmentReadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: the root plus the 14 ids above. The count and the map must change
        // together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentReadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's alphabetical parameters: bindings[5], cursor_left, comes
        // first, and bindings[0], the root, goes sixth into frameLayout. Adjacent parameters share
        // types, so a swap would still compile.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (com.ixmefen.browser.view.widget.FakeProgressBar) bindings[12]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        // frameLayout is slot 0, the root, so this clears the root's plain tag before setRootTag
        // stores this binding on it.
        this.frameLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so executeBindings is scheduled once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses 1 as the only dirty bit; hasPendingBindings stays true until
                // executeBindings resets it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that the other flag writers use, so the answer matches the
            // latest invalidate or execute.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Stores nothing and returns true for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the local field count is 0 and nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view property depends on a variable, so no view is changed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
