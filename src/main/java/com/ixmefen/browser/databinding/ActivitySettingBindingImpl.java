/*
 * Concrete binding for activity_setting that turns the inflated tree into the 23 typed handles of
 * its base class. A 24-slot layout is fixed statically. Slot 0 is the root LinearLayout, slots 1
 * to 16 and 18 to 23 come from view ids, and slot 17 is filled by the included title bar.
 * mapBindings fills that array once, and the private constructor casts each slot in the base's
 * parameter order. A dirty-flag long, guarded by synchronizing on this, coordinates rebinding with
 * the title-bar binding.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The included layouts hang directly under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // The 17 in the int array is the slot that the title-bar binding fills, which is why the
        // id table below skips 17.
        sIncludes.setIncludes(0, 
            new String[] {"common_title_bar_layout"},
            new int[] {17},
            new int[] {com.melmezo.core.R.layout.common_title_bar_layout});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here are positions in the bindings array, and each must equal the index
        // cast for the same field in the constructor; for example, clAbout at slot 1 becomes the
        // first view argument.
        sViewsWithIds.put(R.id.clAbout, 1);
        sViewsWithIds.put(R.id.clCheckUpdate, 2);
        sViewsWithIds.put(R.id.clClearCache, 3);
        sViewsWithIds.put(R.id.clContactUs, 4);
        sViewsWithIds.put(R.id.clDefault, 5);
        sViewsWithIds.put(R.id.clInfo, 6);
        sViewsWithIds.put(R.id.clPrivacy, 7);
        sViewsWithIds.put(R.id.clSearchEngine, 8);
        sViewsWithIds.put(R.id.clService, 9);
        sViewsWithIds.put(R.id.clTheme, 10);
        sViewsWithIds.put(R.id.clUserAgent, 11);
        sViewsWithIds.put(R.id.ivAvatar, 12);
        sViewsWithIds.put(R.id.svPureMode, 13);
        sViewsWithIds.put(R.id.svReadClean, 14);
        sViewsWithIds.put(R.id.svTtsAuto, 15);
        sViewsWithIds.put(R.id.svWebsRank, 16);
        // Numbering resumes at 18 because slot 17 belongs to the include.
        sViewsWithIds.put(R.id.tvLoginHint, 18);
        sViewsWithIds.put(R.id.tvSearchEngine, 19);
        sViewsWithIds.put(R.id.tvTheme, 20);
        sViewsWithIds.put(R.id.tvUserAgent, 21);
        sViewsWithIds.put(R.id.tvUsername, 22);
        sViewsWithIds.put(R.id.viewDot, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 24 must equal the IncludedLayouts size and exceed the highest slot used, which is
        // 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 holds the title-bar binding, which onFieldChange routes to
        // onChangeToolBar.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (com.ixmefen.browser.view.widget.CustomSwitchView) bindings[13]
            , (com.ixmefen.browser.view.widget.CustomSwitchView) bindings[14]
            , (com.ixmefen.browser.view.widget.CustomSwitchView) bindings[15]
            , (com.ixmefen.browser.view.widget.CustomSwitchView) bindings[16]
            , (com.melmezo.core.databinding.CommonTitleBarLayoutBinding) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.view.View) bindings[23]
            );
        // Slot 0 is the root, kept privately because the base has no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of the title bar, so the title bar's rebind requests
        // are handed up here.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        // Field initializers ran after super returned, so this replaces the all-ones value with
        // 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a full invalidation, while bit 0 is left for title-bar changes set
                // by onChangeToolBar.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the title bar as well keeps both bindings in step.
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
        // An idle parent still reports pending work whenever the title bar has any.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The binding declares no variables, so nothing is stored and any id yields true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding is given the same owner.
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Any localFieldId other than 0 falls through to false.
                return onChangeToolBar((com.melmezo.core.databinding.CommonTitleBarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(com.melmezo.core.databinding.CommonTitleBarLayoutBinding ToolBar, int fieldId) {
        // For example, fieldId 0 ORs 0x1 into the flags, turning 0x2 into 0x3; any other fieldId
        // leaves the flags unchanged and returns false.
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
            // Clearing under the lock first means that a change reported during the pass sets a
            // new bit for the next one.
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings within this pass.
        executeBindingsOn(toolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBar
        flag 1 (0x2L): null
    flag mapping end*/
}
