/*
 * Gives the concrete binding for read_tts_layout: it maps each id-bearing view into the abstract
 * class's fields and keeps only a dirty-flag word. The constructor runs mapBindings over the
 * inflated tree into a 14-slot array, hands the slots to the parent constructor and then requests
 * a first rebind. The layout declares no variables and no observable fields, so executeBindings
 * does nothing but clear the flags.
 */
package com.android.read.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.read.R;

public class ReadTtsLayoutBindingImpl extends ReadTtsLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is the untagged root, so the 13
    // ids take slots 1 to 13.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_prev_chapter, 1);
    sViewsWithIds.put(R.id.toolbar_next_chapter, 2);
    sViewsWithIds.put(R.id.cgSpeed, 3);
    sViewsWithIds.put(R.id.chip05, 4);
    sViewsWithIds.put(R.id.chip075, 5);
    sViewsWithIds.put(R.id.chipDefault, 6);
    sViewsWithIds.put(R.id.chip125, 7);
    sViewsWithIds.put(R.id.chip15, 8);
    sViewsWithIds.put(R.id.chip20, 9);
    sViewsWithIds.put(R.id.tvTimer, 10);
    sViewsWithIds.put(R.id.tvVoice, 11);
    sViewsWithIds.put(R.id.tvExit, 12);
    sViewsWithIds.put(R.id.tvPause, 13);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ReadTtsLayoutBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // The 14 here is the slot count: the root plus the 13 ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ReadTtsLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The argument order follows the parent constructor, not the slot order. For example,
    // chipDefault comes from slot 6 but is passed seventh, so adding a view means changing both
    // orders.
    super(bindingComponent, root, 0
        , (com.google.android.material.chip.ChipGroup) bindings[3]
        , (com.google.android.material.chip.Chip) bindings[4]
        , (com.google.android.material.chip.Chip) bindings[5]
        , (com.google.android.material.chip.Chip) bindings[7]
        , (com.google.android.material.chip.Chip) bindings[8]
        , (com.google.android.material.chip.Chip) bindings[9]
        , (com.google.android.material.chip.Chip) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Slot 0 is the root LinearLayout; its tag is cleared here after mapBindings has matched it to
    // that slot.
    this.mboundView0.setTag(null);

    // Stores this binding on the root view so that later bind calls on the same view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the one dirty bit, since the layout has nothing finer to track.
        mDirtyFlags = 0x1L;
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

  /**
   * The layout declares no variables, so nothing is stored, yet true is returned for any id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There are no expressions to evaluate, so a rebind only marks the binding clean.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
