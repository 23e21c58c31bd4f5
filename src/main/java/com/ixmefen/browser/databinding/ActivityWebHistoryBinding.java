/*
 * Gives callers typed access to the web-history layout: a PageRefreshLayout, the RecyclerView
 * inside its layout, and the included title bar as a nested binding. Each inflate overload ends in
 * inflateInternal with the web-history layout id. Both bind overloads cast the base bind result to
 * this type. The fields are assigned once in the constructor and read directly by callers.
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
import com.melmezo.core.databinding.CommonTitleBarLayoutBinding;

/**
 * Typed handles to the views in activity_web_history. All fields are set once in the constructor.
 */
public abstract class ActivityWebHistoryBinding extends ViewDataBinding {
  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding, not a view; the title bar's own views are reached through its fields.
   */
  @NonNull
  public final CommonTitleBarLayoutBinding toolBar;

  /**
   * Receives the views already located, in slot order 1 to 3, and stores them. _localFieldCount
   * goes to the base class to size its observed-field tracking.
   */
  protected ActivityWebHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, PageRefreshLayout pageRefresh, RecyclerView recyclerView, CommonTitleBarLayoutBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  @NonNull
  public static ActivityWebHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // parameters. root may be null.
    return ViewDataBinding.<ActivityWebHistoryBinding>inflateInternal(inflater, R.layout.activity_web_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the returned root is not yet in any view tree.
    return ViewDataBinding.<ActivityWebHistoryBinding>inflateInternal(inflater, R.layout.activity_web_history, null, false, component);
  }

  public static ActivityWebHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of an activity_web_history tree; the result is cast to this
    // type.
    return (ActivityWebHistoryBinding)bind(component, view, R.layout.activity_web_history);
  }
}
