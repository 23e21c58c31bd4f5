/*
 * Writes a WebBookChapter's name into tvTitle and its URL into tvLink. setM stores the chapter,
 * listens to it as observable slot 0 and sets dirty bit 0x1, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits under the lock. When either bit is set, it reads both
 * strings and pushes them into the views.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.bean.WebBookChapter;

public class AdapterLinkShowItemBindingImpl extends AdapterLinkShowItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No view is located by id alone: all three slots, the root row and both texts, are found by
    // their binding tags.
    sViewsWithIds = null;
  }

  @NonNull
  private final android.widget.LinearLayout llRoot;

  private long mDirtyFlags = -1;

  public AdapterLinkShowItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 is the root LinearLayout, 1 is tvTitle and 2 is tvLink.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private AdapterLinkShowItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.llRoot = (android.widget.LinearLayout) bindings[0];
    this.llRoot.setTag(null);
    this.tvLink.setTag(null);
    this.tvTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending bits, since the 0x3 check in executeBindings treats a full refresh
        // and an item change the same way.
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
    if (1 == variableId) {
      setM((com.ixmefen.browser.bean.WebBookChapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setM(@Nullable WebBookChapter M) {
    // Switches change listening from the previous chapter to this one before scheduling the
    // rebind.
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
        return onChangeM((com.ixmefen.browser.bean.WebBookChapter) object, fieldId);
    }
    return false;
  }
  private boolean onChangeM(com.ixmefen.browser.bean.WebBookChapter M, int fieldId) {
    // Only field id 0 dirties the row; any other property id is ignored and returns false.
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
    com.ixmefen.browser.bean.WebBookChapter mM = this.mM;
    java.lang.String mMName = null;
    java.lang.String mMUrl = null;

    if ((dirtyFlags & 0x3L) != 0) {
        // A null chapter leaves both strings null, so both texts are set to null.
        if (mM != null) {
          // read m.name
          mMName = mM.getName();
          // read m.url
          mMUrl = mM.getUrl();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLink, mMUrl);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, mMName);
    }
  }
}
