/*
 * Binds the home bookmark row: mapBindings fills a three-slot array with the root LinearLayout,
 * the WebIconView and the title view, which the constructor hands to the superclass. setVariable
 * routes id 1 to setM, which only stores the CollectWeb. Nothing sets a dirty bit or requests a
 * rebind for that value, and executeBindings writes nothing into the views.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.CollectWeb;
import com.ixmefen.browser.view.widget.WebIconView;

public class AdapterHomeBookmarkBindingImpl extends AdapterHomeBookmarkBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // webIconView takes slot 1 and tvTitle slot 2; slot 0 is the LinearLayout root.
    sViewsWithIds.put(R.id.webIconView, 1);
    sViewsWithIds.put(R.id.tvTitle, 2);
  }

  public AdapterHomeBookmarkBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 3 slots: the root plus the two id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private AdapterHomeBookmarkBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the superclass order of item, tvTitle, webIconView, not the slot order.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TextView) bindings[2]
        , (WebIconView) bindings[1]
        );
    this.item.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full invalidate; this class never sets 0x1.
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
      setM((CollectWeb) variable);
    }
    else {
      // Unknown ids return false, so a caller can tell the variable does not belong to this
      // layout.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setM(@Nullable CollectWeb M) {
    // Stores the value only: no dirty bit, no notifyPropertyChanged and no requestRebind, so the
    // views are unchanged by this call.
    this.mM = M;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clears the pending state; no view is updated.
        mDirtyFlags = 0;
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
