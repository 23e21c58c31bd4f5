/*
 * Gives typed access to the one id-bearing view of delete_attach_layout, a LinearLayout, and
 * offers static ways to get a binding for that layout. Each inflate overload ends in
 * ViewDataBinding.inflateInternal and each bind overload in ViewDataBinding.bind, both keyed by
 * R.layout.delete_attach_layout, so the data binding runtime picks the concrete subclass from that
 * layout id. Overloads without a component argument supply DataBindingUtil.getDefaultComponent().
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

/**
 * Typed handles to the views in delete_attach_layout. All fields are set once in the constructor.
 */
public abstract class DeleteAttachLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llDelete;

  /**
   * A subclass passes the root view, the number of observable fields it tracks and the view it
   * found for llDelete, which is stored once and never reassigned.
   */
  protected DeleteAttachLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llDelete = llDelete;
  }

  @NonNull
  public static DeleteAttachLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeleteAttachLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeleteAttachLayoutBinding>inflateInternal(inflater, R.layout.delete_attach_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a parent
   * and must be added to a container by the caller.
   */
  @NonNull
  public static DeleteAttachLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeleteAttachLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeleteAttachLayoutBinding>inflateInternal(inflater, R.layout.delete_attach_layout, null, false, component);
  }

  /**
   * The view must already have been inflated from delete_attach_layout, since the layout id passed
   * along tells the runtime which binding to build for it.
   */
  public static DeleteAttachLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeleteAttachLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (DeleteAttachLayoutBinding)bind(component, view, R.layout.delete_attach_layout);
  }
}
