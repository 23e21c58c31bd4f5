/*
 * Connects the shelf-folder layout to a typed binding. The static tables tell mapBindings which of
 * four slots each view fills, and the constructor hands those views to the superclass. One
 * dirty-flag word, read and written only under this object's lock, records whether a rebind is
 * pending. The included title bar is a child binding, so invalidation, pending checks, the
 * lifecycle owner and binding execution are all passed on to it. A rebind of this layout does no
 * view work of its own: it clears the flags and runs the title bar's bindings.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class ActivityShelfFolderBindingImpl extends ActivityShelfFolderBinding {

    /**
     * Sized 4 to match the slot count given to mapBindings; the single include, the title bar, is
     * placed in slot 3.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The included layouts hang directly under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"common_title_bar_layout"},
            new int[] {3},
            new int[] {com.melmezo.core.R.layout.common_title_bar_layout});
        // Only the views found by id are listed, in slots 1 and 2; slot 0 is the root and slot 3
        // the include, so each of the four slots is filled exactly once.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pageRefresh, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityShelfFolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and returns a four-element array: [0] the
        // root LinearLayout, [1] pageRefresh, [2] recyclerView, [3] the title bar binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityShelfFolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the title bar, the only id
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.drake.brv.PageRefreshLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.melmezo.core.databinding.CommonTitleBarLayoutBinding) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the marker tag from the root; setRootTag then stores this binding on the root
        // view so it can be looked up from it.
        this.mboundView0.setTag(null);
        // Links the title bar to this binding, so the title bar's rebind requests are handled
        // through this one.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        // Called last so that toolBar is already assigned, because invalidateAll calls into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with bit 0x2 alone, the bit that stands for
                // the binding as a whole.
                mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The own flags are checked first; if they are clear, the answer depends on whether
            // the title bar still has work.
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
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the title bar; any other id reports no change.
                return onChangeToolBar((com.melmezo.core.databinding.CommonTitleBarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(com.melmezo.core.databinding.CommonTitleBarLayoutBinding ToolBar, int fieldId) {
        // Only field id 0 from the title bar marks this binding dirty. For example, flags of 0x2
        // become 0x3; any other id leaves the flags unchanged and returns false.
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
            // The flags are cleared under the lock before the child runs, so a change reported
            // during execution sets a fresh bit and is not lost.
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
