/*
 * Binds the history group header: the FrameLayout root and its TextView are located once, and the
 * string variable m is pushed into the text view. setM stores the value, sets dirty bit 0x1,
 * notifies property 1 and requests a rebind. executeBindings later takes and clears the flags
 * under the lock, then writes the text when m's bit or the full-invalidate bit 0x2 is set.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class AdapterHomeHistoryGroupBindingImpl extends AdapterHomeHistoryGroupBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No view is located by its id; the two slots are the FrameLayout root and the text view.
    sViewsWithIds = null;
  }

  @NonNull
  private final FrameLayout mboundView0;

  public AdapterHomeHistoryGroupBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 2 slots: slot 0 is the root and slot 1 is the text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private AdapterHomeHistoryGroupBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Both located views have their tags cleared before the root tag is set.
    this.mboundView0.setTag(null);
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidate bit; 0x1 belongs to m.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 1 is the generated id of the "m" variable
    if (1 == variableId) {
      // The cast fails for a non-String value passed with id 1.
      setM((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setM(@Nullable String M) {
    this.mM = M;
    synchronized(this) {
        // OR keeps any pending 0x2, so a full invalidate is not lost when m changes.
        mDirtyFlags |= 0x1L;
    }
    // 1 is m's id, as in setVariable; property listeners are told before the rebind is queued.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and zeroing under the lock means a setM arriving during the bind sets a fresh
        // bit and triggers another pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    String mM = this.mM;

    // 0x3 covers m's bit and the full-invalidate bit; after invalidateAll the flags are 0x2, 0x2 &
    // 0x3 = 0x2, so the text is set from the current mM.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.textView, mM);
    }
  }
  /**
   * All bits start set; the constructor's invalidateAll replaces this with 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
