/*
 * Fills a file-list row from a ShelfBook. setM stores the item, listens to it as observable slot 0
 * and sets dirty bit 0x1, while invalidateAll sets bit 0x2 for a full refresh. When a rebind runs,
 * executeBindings reads the item and its BookInfo once, then writes selection, visibility, texts
 * and the cover image into the row. Only a full refresh also loads the fixed background drawable.
 * mDirtyFlags is the state these steps share, and every method touches it under the object's lock.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.ShelfBook;

public class AdapterImportFileItemBindingImpl extends AdapterImportFileItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 10 to 14 are filled by looking up these view ids, and slots 0 to 9 come from the
    // views' binding tags, so both must match the casts in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llSpeed, 10);
    sViewsWithIds.put(R.id.tvDownloadStatus, 11);
    sViewsWithIds.put(R.id.tvSpeed, 12);
    sViewsWithIds.put(R.id.tvSize, 13);
    sViewsWithIds.put(R.id.ivMore, 14);
  }

  @NonNull
  private final android.widget.ImageView ivCover;

  @NonNull
  private final android.widget.TextView tvType;

  @NonNull
  private final android.widget.ImageView ivNotDownload;

  @NonNull
  private final android.widget.FrameLayout flState;

  @NonNull
  private final android.widget.TextView tvCoverName;

  /**
   * All bits are set at first, but the constructor's invalidateAll replaces this with 0x2 before
   * any binding runs.
   */
  private long mDirtyFlags = -1;

  public AdapterImportFileItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private AdapterImportFileItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves the single observable slot that setM uses. For example, ivMore comes from
    // slot 14, found by id, while tvName comes from slot 2, found by tag.
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[12]
        );
    this.item.setTag(null);
    this.ivBg.setTag(null);
    this.ivSelect.setTag(null);
    this.ivCover = (android.widget.ImageView) bindings[4];
    this.ivCover.setTag(null);
    this.tvType = (android.widget.TextView) bindings[5];
    this.tvType.setTag(null);
    this.ivNotDownload = (android.widget.ImageView) bindings[6];
    this.ivNotDownload.setTag(null);
    this.flState = (android.widget.FrameLayout) bindings[7];
    this.flState.setTag(null);
    this.tvCoverName = (android.widget.TextView) bindings[9];
    this.tvCoverName.setTag(null);
    this.tvFrom.setTag(null);
    this.tvName.setTag(null);
    setRootTag(root);
    // Schedules the first full binding, so the row is filled with defaults even before setM is
    // called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than OR-ing loses nothing, since executeBindings writes the item values
        // under a 0x3 test that this bit also passes.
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
    // Only variable id 1 is known and goes to setM; any other id returns false.
    if (1 == variableId) {
      setM((com.ixmefen.browser.bean.ShelfBook) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setM(@Nullable ShelfBook M) {
    // Moves the change listener from the previous item to this one, so its notifications reach
    // onFieldChange as local id 0.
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
        return onChangeM((com.ixmefen.browser.bean.ShelfBook) object, fieldId);
    }
    return false;
  }
  private boolean onChangeM(com.ixmefen.browser.bean.ShelfBook M, int fieldId) {
    // Only field id 0 dirties the row; any other property id returns false and causes no rebind.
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
      // Clearing the flags inside the lock lets a change flagged during the view writes set a new
      // bit and trigger another pass.
      mDirtyFlags = 0;
    }
    java.lang.String mMFrom = null;
    boolean mMVisible = false;
    java.lang.String mMBookCover = null;
    java.lang.String mMBookName = null;
    com.ixmefen.browser.bean.BookInfo mMBook = null;
    java.lang.String mMTypeToUpperCase = null;
    java.lang.String mMType = null;
    com.ixmefen.browser.bean.ShelfBook mM = this.mM;
    boolean mMChecked = false;
    boolean mMIsDownload = false;
    boolean notMMIsDownload = false;
    boolean mMBookCoverNotNull = false;

    if ((dirtyFlags & 0x3L) != 0) {
        // With a null item all values keep their defaults: ivSelect is unselected, ivNotDownload
        // gets true, flState and ivCover get false, and the texts get null.
        if (mM != null) {
          // read mM.checked
          mMChecked = mM.getChecked();
          // read mM.download
          mMIsDownload = mM.isDownload();
          // read mM.visible
          mMVisible = mM.getVisible();
          // read mM.from
          mMFrom = mM.getFrom();
          // read mM.book
          mMBook = mM.getBook();
          // read mM.type
          mMType = mM.getType();
        }
        // read !mM.download
        notMMIsDownload = !mMIsDownload;

        if (mMBook != null) {
            // read mM.book.name
            mMBookName = mMBook.getName();
            // read mM.book.cover
            mMBookCover = mMBook.getCover();
        }

        // A null type leaves tvType with null text, and a type of "txt" shows "TXT".
        if (mMType != null) {
            // read mM.type.toUpperCase()
            mMTypeToUpperCase = mMType.toUpperCase();
        }
        // read mM.book.cover != null
        mMBookCoverNotNull = mMBookCover != null;
    }

    if ((dirtyFlags & 0x2L) != 0) {
      // Runs on bit 0x2 only, so setM alone never reloads this background.
      com.melmezo.core.utils.BindingAdapters.loadImageWithHolder(this.ivBg, R.drawable.shelf_book_bg_img, null, null);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.ivSelect.setSelected(mMChecked);
        // ivCover gets false when the cover is null, yet the cover is still passed to
        // loadImageWithHolder.
        com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.ivCover, mMBookCoverNotNull);
        com.melmezo.core.utils.BindingAdapters.loadImageWithHolder(this.ivCover, mMBookCover, null, null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvType, mMTypeToUpperCase);
        com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.ivNotDownload, notMMIsDownload);
        com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.flState, mMVisible);
        // tvCoverName and tvName both show the book name.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCoverName, mMBookName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFrom, mMFrom);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, mMBookName);
    }
  }
}
