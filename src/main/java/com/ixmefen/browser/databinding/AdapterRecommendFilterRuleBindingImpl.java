/*
 * Shows an AdFilterRule in a recommendation row. setM stores the rule and flags bit 0x1, and
 * invalidateAll flags bit 0x2. executeBindings then writes the keyword into tvContent and formats
 * the active and select counts into tvActiveCount and tvSelectCount, passing false to
 * setVisibleOrGone for a count of zero. Unlike the other item bindings it registers no observable
 * slot, so a change inside the rule reaches the row only when setM is called again or the binding
 * is invalidated.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.AdFilterRule;

public class AdapterRecommendFilterRuleBindingImpl extends AdapterRecommendFilterRuleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // ivAdd is found by its id into slot 4, while slots 0 to 3 come from binding tags.
    sViewsWithIds.put(R.id.ivAdd, 4);
  }

  private long mDirtyFlags = -1;

  public AdapterRecommendFilterRuleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private AdapterRecommendFilterRuleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 means no observable objects are tracked, which matches setM skipping
    // updateRegistration and onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.item.setTag(null);
    this.tvActiveCount.setTag(null);
    this.tvContent.setTag(null);
    this.tvSelectCount.setTag(null);
    setRootTag(root);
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
    if (1 == variableId) {
      setM((com.ixmefen.browser.bean.AdFilterRule) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setM(@Nullable AdFilterRule M) {
    this.mM = M;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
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
      dirtyFlags = mDirtyFlags;
      // Reading and clearing the flags in one locked step lets a setM arriving during the writes
      // set a fresh bit for another pass.
      mDirtyFlags = 0;
    }
    java.lang.String activePrefix = null;
    java.lang.String mMKeyword = null;
    int mMSelectCount = 0;
    boolean mMCountInt0 = false;
    com.ixmefen.browser.bean.AdFilterRule mM = this.mM;
    java.lang.String stringMCountMstringTvActiveCountMStringTvActiveCount = null;
    boolean mMSelectCountInt0 = false;
    java.lang.String stringMSelectCountMstringTvSelectCountMStringTvSelectCount = null;
    int mMCount = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        // A null rule leaves both counts at 0, so both count texts get false for visibility, their
        // text still becomes "0" joined with the literals, and tvContent is set to null.
        if (mM != null) {
          // read m.select_count
          mMSelectCount = mM.getSelect_count();
          // read m.count
          mMCount = mM.getCount();
          // read m.keyword
          mMKeyword = mM.getKeyword();
        }

        // read m.select_count != 0
        mMSelectCountInt0 = (mMSelectCount) != (0);
        // read m.select_count + "人选择"
        stringMSelectCountMstringTvSelectCountMStringTvSelectCount = (mMSelectCount) + ("人选择");
        // read m.count != 0
        mMCountInt0 = (mMCount) != (0);
        // read "生效" + m.count
        activePrefix = ("生效") + (mMCount);
        // read ("生效" + m.count) + "次"
        stringMCountMstringTvActiveCountMStringTvActiveCount = (activePrefix) + ("次");
    }
    // Visibility is set before the text, and the text is assigned even when the view gets false.
    // For example, a count of 0 gives tvActiveCount false, while a select_count of 3 gives
    // tvSelectCount true and "3" followed by its suffix literal.
    if ((dirtyFlags & 0x3L) != 0) {
      com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.tvActiveCount, mMCountInt0);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvActiveCount, stringMCountMstringTvActiveCountMStringTvActiveCount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, mMKeyword);
      com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.tvSelectCount, mMSelectCountInt0);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSelectCount, stringMSelectCountMstringTvSelectCountMStringTvSelectCount);
    }
  }
}
