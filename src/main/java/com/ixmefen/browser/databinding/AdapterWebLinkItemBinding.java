/*
 * Base type for binding a WebLink to a row layout. It holds the row's four views and the current
 * link, and offers static factories that either inflate the layout or attach to a view already
 * inflated from it, all through ViewDataBinding with the layout's resource id. A concrete subtype
 * supplies setM, which stores the link and refreshes the views.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.WebLink;

public abstract class AdapterWebLinkItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  /**
   * Holds the link last passed to setM and stays null until then; getM returns it unchanged.
   */
  @Bindable
  protected WebLink mM;

  protected AdapterWebLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ConstraintLayout item, TextView textView, TextView textView2) {
    // _localFieldCount is the number of observed slots the concrete binding registers, and it is
    // handed straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.item = item;
    this.textView = textView;
    this.textView2 = textView2;
  }

  public abstract void setM(@Nullable WebLink M);

  @Nullable
  public WebLink getM() {
    return mM;
  }

  @NonNull
  public static AdapterWebLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterWebLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated row is added to root; when false, root only supplies
    // the layout params.
    return ViewDataBinding.<AdapterWebLinkItemBinding>inflateInternal(inflater, R.layout.adapter_web_link_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterWebLinkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterWebLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout params are not resolved, and the caller must add
    // the returned root view itself.
    return ViewDataBinding.<AdapterWebLinkItemBinding>inflateInternal(inflater, R.layout.adapter_web_link_item, null, false, component);
  }

  public static AdapterWebLinkItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterWebLinkItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from adapter_web_link_item, because bind picks
    // the binding type from that layout id.
    return (AdapterWebLinkItemBinding)bind(component, view, R.layout.adapter_web_link_item);
  }
}
