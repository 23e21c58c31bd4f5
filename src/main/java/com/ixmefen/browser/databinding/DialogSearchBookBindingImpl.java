/*
 * Concrete binding for dialog_search_book. It finds its views once, through the library's
 * tag-based mapBindings, and then has nothing to evaluate, because the layout binds no variables
 * or expressions. The constructor fills a ten-slot array, hands slots 1 to 9 to the parent's
 * fields and keeps slot 0, the root LinearLayout, for itself. Rebinding reduces to setting and
 * clearing the dirty flag under the object's lock.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;

public class DialogSearchBookBindingImpl extends DialogSearchBookBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is not listed
    // because the root is placed there by its layout tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivBack, 1);
    sViewsWithIds.put(R.id.tvAddBook, 2);
    sViewsWithIds.put(R.id.tvUrl, 3);
    sViewsWithIds.put(R.id.etContent, 4);
    sViewsWithIds.put(R.id.ivClearText, 5);
    sViewsWithIds.put(R.id.rvKeyword, 6);
    sViewsWithIds.put(R.id.pageRefresh, 7);
    sViewsWithIds.put(R.id.recyclerView, 8);
    sViewsWithIds.put(R.id.flShelf, 9);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public DialogSearchBookBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Ten slots: the root at index 0 plus the nine ids registered above. A slot stays null if its
    // view is absent, and the casts below then pass null on to the parent.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private DialogSearchBookBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, since nothing is observed. The argument order follows the parent
    // constructor, not the slot numbers; for example, etContent comes first but is read from slot
    // 4.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[4]
        , (android.widget.FrameLayout) bindings[9]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (com.drake.brv.PageRefreshLayout) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tag that the mapping step read, since the views are already found.
    this.mboundView0.setTag(null);
    // Stores this binding on the root so the library can find it again from the view.
    setRootTag(root);
    // Marks the binding dirty so a rebind is scheduled, even though executeBindings only resets
    // the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value means a rebind is pending. This layout uses the single bit 1.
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // No variables exist, so the id and value are ignored and every call returns true.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to apply. Clearing the flags under the lock is the whole bind,
      // after which hasPendingBindings returns false.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
