/*
 * Wraps the adapter_book_cover_item layout: a ConstraintLayout item holding a cover image, a
 * selection image and a percentage label, exposed as final public fields. Callers obtain an
 * instance either by inflating the layout through the static inflate overloads, which delegate to
 * ViewDataBinding.inflateInternal, or by binding an existing root with bind. Without a bindable
 * variable, all content is pushed onto the fields by the calling adapter.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class AdapterBookCoverItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvPercent;

  /**
   * The views arrive already resolved from the inflated tree. Keeping them final means a binding
   * always refers to the same row views for its lifetime.
   */
  protected AdapterBookCoverItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout item, ImageView ivCover, ImageView ivSelect, TextView tvPercent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.ivCover = ivCover;
    this.ivSelect = ivSelect;
    this.tvPercent = tvPercent;
  }

  @NonNull
  public static AdapterBookCoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload forwards to the four-argument overload with the default component, so both
    // paths produce the same binding type.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookCoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterBookCoverItemBinding>inflateInternal(inflater, R.layout.adapter_book_cover_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterBookCoverItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookCoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with a null parent and is not attached, which suits callers that add
    // the view themselves.
    return ViewDataBinding.<AdapterBookCoverItemBinding>inflateInternal(inflater, R.layout.adapter_book_cover_item, null, false, component);
  }

  public static AdapterBookCoverItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterBookCoverItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Bind works only on a root inflated from adapter_book_cover_item, since that layout id
    // selects the binding before it is cast.
    return (AdapterBookCoverItemBinding)bind(component, view, R.layout.adapter_book_cover_item);
  }
}
