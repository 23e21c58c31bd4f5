/*
 * Connects the user-info layout to its typed binding. mapBindings fills ten slots: the root, eight
 * views found by id, and the included title bar. Those are handed to the superclass in slot order.
 * One dirty-flag word, guarded by this object's lock, records pending work. Because the title bar
 * is a child binding, invalidation, pending checks, the lifecycle owner and binding execution are
 * also passed on to it. A rebind of this layout itself only clears the flags and runs the title
 * bar's bindings.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding {

    /**
     * Sized 10 to match the slot count given to mapBindings; the title bar takes slot 6.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The included layouts hang directly under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"common_title_bar_layout"},
            new int[] {6},
            new int[] {com.melmezo.core.R.layout.common_title_bar_layout});
        // Slot 6 is left out of this table because the include fills it. Slots 1 to 5 and 7 to 9
        // come from the ids, so together with root slot 0 each of the ten slots is used once.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flChangePsw, 1);
        sViewsWithIds.put(R.id.flDeleteAccount, 2);
        sViewsWithIds.put(R.id.flNotification, 3);
        sViewsWithIds.put(R.id.ivAvatar, 4);
        sViewsWithIds.put(R.id.llAvatar, 5);
        sViewsWithIds.put(R.id.tvEmail, 7);
        sViewsWithIds.put(R.id.tvSignOut, 8);
        sViewsWithIds.put(R.id.tvUsername, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: [0] the root, [1] to [5] the three rows, the avatar and its container, [6]
        // the title bar binding, [7] to [9] the email, sign-out and username text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed local field, field 0, the title bar. The casts follow the slot numbers, so
        // changing the id table requires matching changes here.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.melmezo.core.databinding.CommonTitleBarLayoutBinding) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the marker tag from the root; setRootTag then stores this binding on the root so
        // it can be looked up from the view.
        this.mboundView0.setTag(null);
        // Links the title bar to this binding, so the title bar's rebind requests are handled
        // through this one.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        // Called after toolBar is assigned, because invalidateAll calls into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with bit 0x2, the bit that stands for the
                // whole binding.
                mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The own flags are checked first; if they are clear, the answer depends on the title
            // bar.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Stores nothing and returns true for any variableId and value.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title bar; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBar((com.melmezo.core.databinding.CommonTitleBarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(com.melmezo.core.databinding.CommonTitleBarLayoutBinding ToolBar, int fieldId) {
        // Only field id 0 from the title bar sets bit 0x1. For example, flags of 0x2 become 0x3;
        // any other id changes nothing and returns false.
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
        synchronized(this) {
            // Cleared under the lock before the child runs, so a change reported during execution
            // sets a new bit and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBar
        flag 1 (0x2L): null
    flag mapping end*/
}
