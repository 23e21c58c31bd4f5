/*
 * Exposes tvAddFilter and tvCopy from the text_select_popup_view layout after inflating or binding
 * it. Every factory reaches the ViewDataBinding helpers with R.layout.text_select_popup_view, and
 * those without a component argument use DataBindingUtil's default one.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class TextSelectPopupViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAddFilter;

  @NonNull
  public final TextView tvCopy;

  /**
   * The two TextViews are stored in the order received; the base class keeps the root.
   */
  protected TextSelectPopupViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAddFilter, TextView tvCopy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAddFilter = tvAddFilter;
    this.tvCopy = tvCopy;
  }

  @NonNull
  public static TextSelectPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated along with every overload that takes a component; a null component is accepted.
   */
  @NonNull
  @Deprecated
  public static TextSelectPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TextSelectPopupViewBinding>inflateInternal(inflater, R.layout.text_select_popup_view, root, attachToRoot, component);
  }

  @NonNull
  public static TextSelectPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextSelectPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TextSelectPopupViewBinding>inflateInternal(inflater, R.layout.text_select_popup_view, null, false, component);
  }

  /**
   * Reuses an existing view tree rather than creating one; the view must be the layout's root,
   * since the lookup is by this layout id.
   */
  public static TextSelectPopupViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextSelectPopupViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (TextSelectPopupViewBinding)bind(component, view, R.layout.text_select_popup_view);
  }
}
