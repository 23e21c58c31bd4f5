/*
 * Declares the views and factory methods for a link row that shows one WebLink. The link is kept
 * in mM, read through getM and written only by a subclass's setM, which also rebinds the two text
 * views. inflate builds the row from adapter_filtered_link_item, and bind wraps an existing row.
 * The overloads that take no component delegate to the deprecated ones, passing the default
 * component.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.WebLink;

public abstract class AdapterFilteredLinkItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  /**
   * Protected so that the subclass can store the link in setM; getM returns null until a link is
   * set.
   */
  @Bindable
  protected WebLink mM;

  protected AdapterFilteredLinkItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout item, TextView textView, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.textView = textView;
    this.textView2 = textView2;
  }

  /**
   * Implementations store the link and schedule a rebind; null is accepted.
   */
  public abstract void setM(@Nullable WebLink m);

  @Nullable
  public WebLink getM() {
    return mM;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static AdapterFilteredLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterFilteredLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterFilteredLinkItemBinding>inflateInternal(inflater, R.layout.adapter_filtered_link_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterFilteredLinkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterFilteredLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterFilteredLinkItemBinding>inflateInternal(inflater, R.layout.adapter_filtered_link_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from adapter_filtered_link_item.
   */
  public static AdapterFilteredLinkItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterFilteredLinkItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterFilteredLinkItemBinding)bind(component, view, R.layout.adapter_filtered_link_item);
  }
}
