/*
 * Concrete binding for activity_change_psw. The constructor resolves six view slots, namely the
 * root layout, the included title bar, three inputs and the confirm view, and wires the title bar
 * in as a child binding. A single long of dirty flags tracks pending work: 0x1 when the toolbar
 * reports a change, 0x2 after invalidateAll. executeBindings clears the flags and runs only the
 * toolbar's bindings. Lifecycle ownership and pending checks are passed through to the toolbar
 * binding.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class ActivityChangePswBindingImpl extends ActivityChangePswBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: 0 is the root, 1 the title bar included inside it, and 2 to 5 the inputs and
        // the confirm view, in the order of the puts below.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"common_title_bar_layout"},
            new int[] {1},
            new int[] {com.melmezo.core.R.layout.common_title_bar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etOldPsw, 2);
        sViewsWithIds.put(R.id.etNewPsw, 3);
        sViewsWithIds.put(R.id.etRepeatNewPsw, 4);
        sViewsWithIds.put(R.id.tvConfirm, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityChangePswBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 passed to mapBindings must match the slot count declared in the static block, or
        // the indices used in the private constructor would not line up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityChangePswBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to fit the base constructor. Slot 3 goes to etNewPsw and slot 2
        // to etOldPsw, because the base takes etNewPsw, etOldPsw, etRepeatNewPsw, toolBar,
        // tvConfirm. The leading 1 is the single observed field.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (com.melmezo.core.databinding.CommonTitleBarLayoutBinding) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the included toolbar binding a child of this one, so it is rebound together with
        // it.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        // Overwrites the initial all-ones flags with 0x2 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar also counts, even when this binding's own flags are clear.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar binding. No other observed field exists, so every other id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBar((com.melmezo.core.databinding.CommonTitleBarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(com.melmezo.core.databinding.CommonTitleBarLayoutBinding ToolBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: with flags at 0 after a binding pass, a toolbar change sets them to
                    // 0x1, so hasPendingBindings becomes true again.
                    mDirtyFlags |= 0x1L;
            }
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
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The flags are cleared under the lock before delegating, so a change that arrives during
        // the toolbar pass sets a fresh bit and is not lost.
        executeBindingsOn(toolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBar
        flag 1 (0x2L): null
    flag mapping end*/
}
