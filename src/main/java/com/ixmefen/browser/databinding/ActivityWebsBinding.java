/*
 * Gives callers typed access to the webs layout: a FrameLayout container and the included title
 * bar as a nested binding. Each inflate overload ends in inflateInternal with the webs layout id,
 * and both bind overloads cast the base bind result to this type. The fields are set once in the
 * constructor and read directly.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.melmezo.core.databinding.CommonTitleBarLayoutBinding;

/**
 * Typed handles to the views in activity_webs. All fields are set once in the constructor.
 */
public abstract class ActivityWebsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  /**
   * A nested binding, not a view; the title bar's views are reached through its own fields.
   */
  @NonNull
  public final CommonTitleBarLayoutBinding toolBar;

  /**
   * Receives flContainer and the title bar already located, as slots 1 and 2, and stores them;
   * _localFieldCount goes to the base class.
   */
  protected ActivityWebsBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flContainer, CommonTitleBarLayoutBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.toolBar = toolBar;
  }

  @NonNull
  public static ActivityWebsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // parameters. root may be null.
    return ViewDataBinding.<ActivityWebsBinding>inflateInternal(inflater, R.layout.activity_webs, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the caller must add the returned root to a view tree.
    return ViewDataBinding.<ActivityWebsBinding>inflateInternal(inflater, R.layout.activity_webs, null, false, component);
  }

  public static ActivityWebsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebsBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of an activity_webs tree; the result is cast to this type.
    return (ActivityWebsBinding)bind(component, view, R.layout.activity_webs);
  }
}
