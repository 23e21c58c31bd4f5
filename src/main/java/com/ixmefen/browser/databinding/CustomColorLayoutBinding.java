/*
 * Declares the abstract binding type for custom_color_layout and its static entry points, which
 * either inflate that layout or bind a view that is already inflated. Each overload without a
 * component passes DataBindingUtil's default component to its deprecated twin. The twins call into
 * ViewDataBinding with R.layout.custom_color_layout. The constructor only forwards to
 * ViewDataBinding.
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
 * Typed handles to the views in custom_color_layout. All fields are set once in the constructor.
 */
public abstract class CustomColorLayoutBinding extends ViewDataBinding {
  protected CustomColorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // _localFieldCount is the number of observable fields the base class tracks;
    // CustomColorLayoutBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CustomColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaching it only when attachToRoot is true, and returns the
    // binding created for it.
    return ViewDataBinding.<CustomColorLayoutBinding>inflateInternal(inflater, R.layout.custom_color_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CustomColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view comes back unattached.
    return ViewDataBinding.<CustomColorLayoutBinding>inflateInternal(inflater, R.layout.custom_color_layout, null, false, component);
  }

  public static CustomColorLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomColorLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to create for view.
    return (CustomColorLayoutBinding)bind(component, view, R.layout.custom_color_layout);
  }
}
