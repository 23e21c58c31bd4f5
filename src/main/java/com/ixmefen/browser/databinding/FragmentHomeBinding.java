/*
 * Wraps the fragment_home layout in a typed view holder and offers static factories that either
 * inflate that layout or adopt a view already inflated from it. The overloads that take no
 * component fill in DataBindingUtil's default component and forward to the overloads that take
 * one. Those call into ViewDataBinding with R.layout.fragment_home, and the library builds the
 * concrete subclass, which passes the views it finds to the protected constructor.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

/**
 * Typed handles to the views in fragment_home. All fields are set once in the constructor.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMore;

  /**
   * The proxy is set from construction, but the view it stands for exists only after the stub has
   * been inflated.
   */
  @NonNull
  public final ViewStubProxy notificationPermissionViewStub;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final View viewDot;

  /**
   * Subclasses must pass the views in this parameter order; the local field count goes to
   * ViewDataBinding unchanged.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivMore, ViewStubProxy notificationPermissionViewStub, RecyclerView rvHistory, View viewDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMore = ivMore;
    this.notificationPermissionViewStub = notificationPermissionViewStub;
    this.rvHistory = rvHistory;
    this.viewDot = viewDot;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was last given to DataBindingUtil.setDefaultComponent, or
    // null if nothing was.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated tree unattached, so the caller
    // must add the root view to a container itself.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
