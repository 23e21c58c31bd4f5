/*
 * Holds typed references to the views of the adapter_book_source layout plus one bound BookSource,
 * and offers static entry points that build a binding either by inflating that layout or by
 * attaching to a view that already exists. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.adapter_book_source, and every bind overload ends
 * in the base bind with the same layout id, so the layout resource decides which concrete binding
 * comes back. A concrete subclass must supply setM, which stores the model and schedules a rebind;
 * getM only reads the stored value.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.BookSource;

public abstract class AdapterBookSourceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivBindStatus;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivMoreLink;

  @NonNull
  public final ImageView ivOfficialTag;

  @NonNull
  public final ImageView ivPublicTag;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivStoneTag;

  @NonNull
  public final ImageView ivTestSpeed;

  @NonNull
  public final LinearLayout llChapters;

  @NonNull
  public final LinearLayout llNewChapters;

  @NonNull
  public final LinearLayout llTag;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvChapterFailed;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvTotalCount;

  @NonNull
  public final TextView tvUpdateChapter;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvUrl;

  /**
   * Model for the row. It is written only through setM so that the change is observed and a rebind
   * is requested. getM returns it as is, so it may be null.
   */
  @Bindable
  protected BookSource mM;

  /**
   * Receives views that the subclass has already located. _localFieldCount sizes the base class's
   * table of observed fields; AdapterBookSourceBindingImpl passes 1 for the model.
   */
  protected AdapterBookSourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout item, ImageView ivBindStatus, ImageView ivMore, ImageView ivMoreLink,
      ImageView ivOfficialTag, ImageView ivPublicTag, ImageView ivSelect, ImageView ivStoneTag,
      ImageView ivTestSpeed, LinearLayout llChapters, LinearLayout llNewChapters,
      LinearLayout llTag, Space space, TextView textView, TextView tvChapterFailed,
      TextView tvContinue, TextView tvName, TextView tvPercent, TextView tvTotalCount,
      TextView tvUpdateChapter, TextView tvUpdateTime, TextView tvUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.ivBindStatus = ivBindStatus;
    this.ivMore = ivMore;
    this.ivMoreLink = ivMoreLink;
    this.ivOfficialTag = ivOfficialTag;
    this.ivPublicTag = ivPublicTag;
    this.ivSelect = ivSelect;
    this.ivStoneTag = ivStoneTag;
    this.ivTestSpeed = ivTestSpeed;
    this.llChapters = llChapters;
    this.llNewChapters = llNewChapters;
    this.llTag = llTag;
    this.space = space;
    this.textView = textView;
    this.tvChapterFailed = tvChapterFailed;
    this.tvContinue = tvContinue;
    this.tvName = tvName;
    this.tvPercent = tvPercent;
    this.tvTotalCount = tvTotalCount;
    this.tvUpdateChapter = tvUpdateChapter;
    this.tvUpdateTime = tvUpdateTime;
    this.tvUrl = tvUrl;
  }

  /**
   * A concrete subclass supplies this setter for mM; the annotation allows a null model.
   */
  public abstract void setM(@Nullable BookSource M);

  @Nullable
  public BookSource getM() {
    return mM;
  }

  /**
   * Uses the default binding component. With attachToRoot true the inflated row is added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static AdapterBookSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterBookSourceBinding>inflateInternal(inflater, R.layout.adapter_book_source, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static AdapterBookSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterBookSourceBinding>inflateInternal(inflater, R.layout.adapter_book_source, null, false, component);
  }

  /**
   * The layout id handed to the base bind is fixed, so the view must have been inflated from
   * adapter_book_source.
   */
  public static AdapterBookSourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterBookSourceBinding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterBookSourceBinding)bind(component, view, R.layout.adapter_book_source);
  }
}
