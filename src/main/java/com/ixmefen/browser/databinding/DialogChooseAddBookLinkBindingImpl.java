/*
 * Implements the add-book-link dialog binding by locating each view through a static id-to-slot
 * table. mapBindings walks the root hierarchy and puts each view it finds into an array at the
 * slot the table names. The constructor then casts those slots to the parent's field types. Slot 0
 * holds the root FrameLayout, and slots 1 to 13 hold the views with ids. The binding holds no
 * variables and observes no fields, so binding work reduces to clearing a dirty flag under this
 * object's lock.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class DialogChooseAddBookLinkBindingImpl extends DialogChooseAddBookLinkBinding {

  /**
   * Null because no included layouts need their own bindings mapped.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Keys are view ids and values are slots in the bindings array; for example R.id.webView maps to
   * slot 6, which the constructor casts to CustomWebView.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvCancel, 1);
    sViewsWithIds.put(R.id.tvTitle, 2);
    sViewsWithIds.put(R.id.tvSelect, 3);
    sViewsWithIds.put(R.id.llWeb, 4);
    sViewsWithIds.put(R.id.webProgress, 5);
    sViewsWithIds.put(R.id.webView, 6);
    sViewsWithIds.put(R.id.ivLast, 7);
    sViewsWithIds.put(R.id.ivNext, 8);
    sViewsWithIds.put(R.id.ivRefresh, 9);
    sViewsWithIds.put(R.id.clWebTitle, 10);
    sViewsWithIds.put(R.id.ivHttps, 11);
    sViewsWithIds.put(R.id.tvWebTitle, 12);
    sViewsWithIds.put(R.id.flSearchContent, 13);
  }

  /**
   * Pending-work flags, guarded by this object's lock; the constructor's invalidateAll narrows the
   * initial all-bits value to bit 0.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public DialogChooseAddBookLinkBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 14 is the array length: slot 0 for the root plus the 13 slots listed in sViewsWithIds, so a
    // new id'd view needs both a table entry and a larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private DialogChooseAddBookLinkBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 observable local fields; arguments follow the parent constructor's order, so slot 10
    // becomes clWebTitle and slot 1 becomes tvCancel.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.FrameLayout) bindings[13]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[12]
        , (com.ixmefen.browser.view.widget.WebProgress) bindings[5]
        , (com.ixmefen.browser.view.widget.CustomWebView) bindings[6]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // setRootTag then ties this binding to the root view so a later bind on that root can return
    // it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs last, after every field is set, so the scheduled rebind sees a fully built binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets one bit as the single dirty marker; with no variables there is nothing finer to
        // track.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means executeBindings has not yet run since the last invalidation.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears all flags so hasPendingBindings reports false; no views are touched because there are
    // no expressions to apply.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
