/*
 * Binds the shelf folder row: it maps three views and keeps a dirty-flag word that setM, change
 * callbacks and invalidateAll mark. In executeBindings it copies the folder's name into the text
 * view and passes the select flag to BindingAdapters.setVisibleOrGone for the image view. Setters
 * only mark bits and call requestRebind, so the views change on the later executeBindings pass.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melmezo.core.utils.BindingAdapters;
import com.ixmefen.browser.bean.ShelfFolder;

public class AdapterChooseShelfFolderBindingImpl extends AdapterChooseShelfFolderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // There is no id table. The constructor reads slots 0 to 2 straight from the bindings array.
    sViewsWithIds = null;
  }
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final ImageView mboundView2;

  /**
   * All bits are set at start, so the binding stays pending until the constructor's invalidateAll
   * sets only 0x2 (full refresh). Bit 0x1 later marks a model change.
   */
  private long mDirtyFlags = -1L;
  public AdapterChooseShelfFolderBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private AdapterChooseShelfFolderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One observed field, slot 0, holds the model. The two child views stay private because only
    // this class writes to them.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[0]
        );
    this.item.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (ImageView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Forces a first pass, so a row with no model still gets its text and image state set from the
    // defaults in executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Accepts only variable id 1; any other id returns false and changes nothing.
    if (1 == variableId) {
      setM((ShelfFolder) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setM(@Nullable ShelfFolder M) {
    // Re-registers slot 0 on the new model first, so notifications from a replaced folder stop
    // marking this row dirty.
    updateRegistration(0, M);
    this.mM = M;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeM((ShelfFolder) object, fieldId);
    }
    return false;
  }
  private boolean onChangeM(ShelfFolder M, int fieldId) {
    // Only field id 0 counts as a change; any other id returns false and leaves the flags alone.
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults are used when the model is null: a null name and false for select, and both
    // are still applied to the views.
    String mMMcName = null;
    boolean mMSelect = false;
    ShelfFolder mM = this.mM;

    if ((dirtyFlags & 0x3L) != 0) {



                if (mM != null) {
                    // read m.mcName
                    mMMcName = mM.getMc_name();
                    // read m.select
                    mMSelect = mM.getSelect();
                }
    }
    // Both views are updated whenever bit 0x1 or bit 0x2 is set; there is no finer tracking of
    // which model field changed.
    if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, mMMcName);
            BindingAdapters.setVisibleOrGone(this.mboundView2, mMSelect);
    }
  }
}
