/*
 * Abstract base for activity_service_web_view, which exposes no view fields, only static
 * factories. Each inflate and bind overload resolves to ViewDataBinding.inflateInternal or bind
 * with this layout's id. Where the caller gives no component,
 * DataBindingUtil.getDefaultComponent() is filled in.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

/**
 * Typed handles to the views in activity_service_web_view. All fields are set once in the constructor.
 */
public abstract class ActivityServiceWebViewBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the layout yields no typed view handles;
   * ActivityServiceWebViewBindingImpl passes 0 for _localFieldCount.
   */
  protected ActivityServiceWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityServiceWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated component overload, supplying the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityServiceWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; a null root also leaves the root's XML
    // layout params unapplied.
    return ViewDataBinding.<ActivityServiceWebViewBinding>inflateInternal(inflater, R.layout.activity_service_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityServiceWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityServiceWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller must add the returned root view.
    return ViewDataBinding.<ActivityServiceWebViewBinding>inflateInternal(inflater, R.layout.activity_service_web_view, null, false, component);
  }

  public static ActivityServiceWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityServiceWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of this layout.
    return (ActivityServiceWebViewBinding)bind(component, view, R.layout.activity_service_web_view);
  }
}
