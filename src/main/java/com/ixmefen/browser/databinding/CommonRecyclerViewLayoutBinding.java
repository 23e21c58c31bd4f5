/*
 * Exposes the PageRefreshLayout and RecyclerView of the common_recycler_view_layout layout.
 * Instances are created by inflating that layout or by binding a view already inflated from it,
 * and both paths pass the layout's resource id to ViewDataBinding. No bindable variable exists, so
 * callers configure the refresh layout and list through the public fields.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;

public abstract class CommonRecyclerViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  protected CommonRecyclerViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PageRefreshLayout pageRefresh, RecyclerView recyclerView) {
    // The refresh layout and the list are stored once as final fields, and the slot count goes on
    // to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static CommonRecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and delegates to the overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonRecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommonRecyclerViewLayoutBinding>inflateInternal(inflater, R.layout.common_recycler_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CommonRecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonRecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's layout params are unresolved until the caller adds it
    // to a container.
    return ViewDataBinding.<CommonRecyclerViewLayoutBinding>inflateInternal(inflater, R.layout.common_recycler_view_layout, null, false, component);
  }

  public static CommonRecyclerViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonRecyclerViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casting holds only for a view from common_recycler_view_layout, because bind determines the
    // binding type by that layout id.
    return (CommonRecyclerViewLayoutBinding)bind(component, view, R.layout.common_recycler_view_layout);
  }
}
