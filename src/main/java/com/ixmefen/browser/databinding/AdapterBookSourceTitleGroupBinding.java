/*
 * Holds typed references to the four views of the adapter_book_source_title_group layout and has
 * no bound variable, so it only saves the view lookups. Each inflate overload ends in
 * ViewDataBinding.inflateInternal, and each bind overload ends in the base bind, both with
 * R.layout.adapter_book_source_title_group, so the layout resource chooses the concrete binding
 * returned. The shorter overloads fill in the default binding component before they delegate.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class AdapterBookSourceTitleGroupBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so a caller that needs a more specific type must cast it.
   */
  @NonNull
  public final View view;

  protected AdapterBookSourceTitleGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAction, TextView tvAction, TextView tvTitle, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAction = ivAction;
    this.tvAction = tvAction;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the view
   * itself.
   */
  @NonNull
  public static AdapterBookSourceTitleGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookSourceTitleGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterBookSourceTitleGroupBinding>inflateInternal(inflater, R.layout.adapter_book_source_title_group, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row has no parent layout parameters until it is added.
   */
  @NonNull
  public static AdapterBookSourceTitleGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookSourceTitleGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterBookSourceTitleGroupBinding>inflateInternal(inflater, R.layout.adapter_book_source_title_group, null, false, component);
  }

  /**
   * The layout id handed to the base bind is fixed, so the view must come from the
   * adapter_book_source_title_group layout.
   */
  public static AdapterBookSourceTitleGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterBookSourceTitleGroupBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterBookSourceTitleGroupBinding)bind(component, view, R.layout.adapter_book_source_title_group);
  }
}
