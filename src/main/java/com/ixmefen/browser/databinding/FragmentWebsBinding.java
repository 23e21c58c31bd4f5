/*
 * Provides the typed holder for fragment_webs, with six views that include a PageRefreshLayout and
 * a RecyclerView, along with the static routes that create one. Every inflate overload ends in
 * inflateInternal with R.layout.fragment_webs, and every bind overload ends in
 * ViewDataBinding.bind with the same id. The overloads without a component supply
 * DataBindingUtil's default one first.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;

/**
 * Typed handles to the views in fragment_webs. All fields are set once in the constructor.
 */
public abstract class FragmentWebsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * The argument order must match what the concrete subclass passes: llTime, pageRefresh,
   * recyclerView, tvTime, tvTimeDesc, tvTitle.
   */
  protected FragmentWebsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llTime, PageRefreshLayout pageRefresh, RecyclerView recyclerView, TextView tvTime, TextView tvTimeDesc, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTime = llTime;
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
    this.tvTime = tvTime;
    this.tvTimeDesc = tvTimeDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentWebsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root; when it is false, root only
    // supplies layout parameters for the inflated root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWebsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWebsBinding>inflateInternal(inflater, R.layout.fragment_webs, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWebsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters declared on the layout's root element are not applied
    // until the caller adds the view to a container.
    return ViewDataBinding.<FragmentWebsBinding>inflateInternal(inflater, R.layout.fragment_webs, null, false, component);
  }

  public static FragmentWebsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of an inflated fragment_webs layout for the cast to
    // hold.
    return (FragmentWebsBinding)bind(component, view, R.layout.fragment_webs);
  }
}
