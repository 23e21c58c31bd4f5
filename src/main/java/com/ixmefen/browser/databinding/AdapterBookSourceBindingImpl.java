/*
 * Binds the book source row: it locates the 22 views once, then keeps a dirty-flag word that setM,
 * model change callbacks and invalidateAll set and that executeBindings reads and clears. The only
 * view it drives from data is tvName, whose alpha follows the model's status; every other view is
 * only exposed as a field. Calls that change state only mark bits and call requestRebind, so the
 * view update happens later in executeBindings and not inside the setter.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.BookSource;

public class AdapterBookSourceBindingImpl extends AdapterBookSourceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to their slots in the array that mapBindings returns. Slots 0 and 1 are not
    // listed here, but the constructor still reads them as item and tvName.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivBindStatus, 2);
    sViewsWithIds.put(R.id.ivMore, 3);
    sViewsWithIds.put(R.id.space, 4);
    sViewsWithIds.put(R.id.ivSelect, 5);
    sViewsWithIds.put(R.id.ivTestSpeed, 6);
    sViewsWithIds.put(R.id.tvPercent, 7);
    sViewsWithIds.put(R.id.tvContinue, 8);
    sViewsWithIds.put(R.id.ivMoreLink, 9);
    sViewsWithIds.put(R.id.tvUrl, 10);
    sViewsWithIds.put(R.id.tvUpdateTime, 11);
    sViewsWithIds.put(R.id.tvUpdateChapter, 12);
    sViewsWithIds.put(R.id.tvChapterFailed, 13);
    sViewsWithIds.put(R.id.llTag, 14);
    sViewsWithIds.put(R.id.textView, 15);
    sViewsWithIds.put(R.id.ivOfficialTag, 16);
    sViewsWithIds.put(R.id.ivPublicTag, 17);
    sViewsWithIds.put(R.id.ivStoneTag, 18);
    sViewsWithIds.put(R.id.llNewChapters, 19);
    sViewsWithIds.put(R.id.tvTotalCount, 20);
    sViewsWithIds.put(R.id.llChapters, 21);
  }

  /**
   * Starts with every bit set, so the binding counts as pending even before the constructor's
   * invalidateAll narrows it to 0x2. Bit 0x1 marks a model change and 0x2 marks a full refresh.
   */
  private long mDirtyFlags = -1L;
  public AdapterBookSourceBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 22 is the size of the bindings array, one slot for each index from 0 through 21 used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private AdapterBookSourceBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 gives the base class one observed field, slot 0, which setM uses to register the
    // model.
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (ImageView) bindings[9]
        , (ImageView) bindings[16]
        , (ImageView) bindings[17]
        , (ImageView) bindings[5]
        , (ImageView) bindings[18]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[21]
        , (LinearLayout) bindings[19]
        , (LinearLayout) bindings[14]
        , (Space) bindings[4]
        , (TextView) bindings[15]
        , (TextView) bindings[13]
        , (TextView) bindings[8]
        , (TextView) bindings[1]
        , (TextView) bindings[7]
        , (TextView) bindings[20]
        , (TextView) bindings[12]
        , (TextView) bindings[11]
        , (TextView) bindings[10]
        );
    // Clears the tags on these two views once mapBindings has used them. setRootTag then links the
    // root view back to this binding.
    this.item.setTag(null);
    this.tvName.setTag(null);
    setRootTag(root);
    // Forces a first executeBindings, so tvName gets its alpha even if setM is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // executeBindings reads and clears the flags under the same lock, so a bit set in the meantime
    // is not lost.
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
    // Only variable id 1 is accepted. Any other id leaves the binding unchanged and returns false,
    // so the caller can tell the variable does not belong to this layout.
    if (1 == variableId) {
      setM((BookSource) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setM(@Nullable BookSource M) {
    // Moves the slot-0 observer registration to the new model before storing it, so notifications
    // from a replaced model no longer mark this binding dirty.
    updateRegistration(0, M);
    this.mM = M;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners on this binding that the variable changed. requestRebind then schedules
    // executeBindings instead of updating tvName right away.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only observed field, so any other slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeM((BookSource) object, fieldId);
    }
    return false;
  }
  private boolean onChangeM(BookSource M, int fieldId) {
    // Only field id 0 marks the model dirty; a change reported under any other field id returns
    // false.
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
    // Copies the flags and clears them under the lock, so changes that arrive during this pass set
    // fresh bits that are kept for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BookSource mM = this.mM;
    int mMStatus0 = 0;
    float ViewMMStatus1MMStatus05f = 0f;
    boolean mMStatus1 = false;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null model leaves the status at 0, which is not equal to 1. For example, status 1
        // gives alpha 1.0, while status 0, status 2 or a null model gives alpha 0.5, which dims
        // the name.
        if (mM != null) {
          // read m.status
          mMStatus0 = mM.getStatus();
        }


        // read m.status == 1
        mMStatus1 = (mMStatus0) == (1);
      if((dirtyFlags & 0x3L) != 0) {
        if(mMStatus1) {
                dirtyFlags |= 0x8L;
        }
        else {
                dirtyFlags |= 0x4L;
        }
      }


        // read m.status == 1 ? 1 : 0.5
        ViewMMStatus1MMStatus05f = mMStatus1 ? 1.0f : 0.5f;
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // View.setAlpha exists only from API level 11, so on older platforms the name keeps its
      // default alpha.
      if (getBuildSdkInt() >= 11) {

            this.tvName.setAlpha(ViewMMStatus1MMStatus05f);
        }
    }
  }
}
