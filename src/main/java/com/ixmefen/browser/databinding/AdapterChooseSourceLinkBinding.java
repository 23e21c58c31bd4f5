/*
 * Holds typed references to the nine views of the adapter_choose_source_link layout plus one bound
 * BookSource. Its static inflate and bind entry points all pass that layout id to the
 * ViewDataBinding base, so the layout resource chooses the concrete binding. A concrete subclass
 * must implement setM; getM only returns what was stored.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.BookSource;

public abstract class AdapterChooseSourceLinkBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivBindStatus;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUpdateChapter;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvUrl;

  /**
   * Holds the row's model. It is written through setM in a subclass and may be null.
   */
  @Bindable
  protected BookSource mM;

  /**
   * Views arrive already located by the subclass. _localFieldCount sizes the base class's table of
   * observed fields.
   */
  protected AdapterChooseSourceLinkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout item, ImageView ivBindStatus, ImageView ivMore,
      ImageView ivSelect, TextView textView, TextView tvName, TextView tvUpdateChapter,
      TextView tvUpdateTime, TextView tvUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.ivBindStatus = ivBindStatus;
    this.ivMore = ivMore;
    this.ivSelect = ivSelect;
    this.textView = textView;
    this.tvName = tvName;
    this.tvUpdateChapter = tvUpdateChapter;
    this.tvUpdateTime = tvUpdateTime;
    this.tvUrl = tvUrl;
  }

  /**
   * Concrete subclasses supply this setter for mM; the annotation allows a null model.
   */
  public abstract void setM(@Nullable BookSource M);

  @Nullable
  public BookSource getM() {
    return mM;
  }

  /**
   * Uses the default binding component. The row is added to root only when attachToRoot is true.
   */
  @NonNull
  public static AdapterChooseSourceLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterChooseSourceLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterChooseSourceLinkBinding>inflateInternal(inflater, R.layout.adapter_choose_source_link, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view.
   */
  @NonNull
  public static AdapterChooseSourceLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterChooseSourceLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterChooseSourceLinkBinding>inflateInternal(inflater, R.layout.adapter_choose_source_link, null, false, component);
  }

  /**
   * Binds to an existing view, which must have been inflated from adapter_choose_source_link
   * because the layout id is fixed.
   */
  public static AdapterChooseSourceLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant with an explicit component. The cast relies on the base bind returning a binding for
   * this layout.
   */
  @Deprecated
  public static AdapterChooseSourceLinkBinding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterChooseSourceLinkBinding)bind(component, view, R.layout.adapter_choose_source_link);
  }
}
