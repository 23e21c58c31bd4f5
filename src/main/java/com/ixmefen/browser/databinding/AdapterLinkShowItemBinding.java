/*
 * Declares the binding for the adapter_link_show_item layout. It exposes the link and title text
 * views and keeps a bindable WebBookChapter in mM, which getM returns. setM is abstract, and the
 * subclass stores the chapter there and schedules the rebind that writes its name and URL into the
 * two texts. Inflation and binding go through static methods keyed by the layout id, using the
 * default DataBindingUtil component when none is given.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.WebBookChapter;

public abstract class AdapterLinkShowItemBinding extends ViewDataBinding {

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvTitle;

  /**
   * Null until setM runs, so getM returns null for a freshly inflated row.
   */
  @Bindable
  protected WebBookChapter mM;

  protected AdapterLinkShowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLink, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLink = tvLink;
    this.tvTitle = tvTitle;
  }

  public abstract void setM(@Nullable WebBookChapter m);

  @Nullable
  public WebBookChapter getM() {
    return mM;
  }

  @NonNull
  public static AdapterLinkShowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterLinkShowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false lets the parent only supply layout parameters and leaves adding the view
    // to the caller, such as a list adapter.
    return ViewDataBinding.<AdapterLinkShowItemBinding>inflateInternal(inflater, R.layout.adapter_link_show_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterLinkShowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterLinkShowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterLinkShowItemBinding>inflateInternal(inflater, R.layout.adapter_link_show_item, null, false, component);
  }

  public static AdapterLinkShowItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterLinkShowItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Lookup is by the layout id and the result is cast, so the view must come from that layout.
    return (AdapterLinkShowItemBinding)bind(component, view, R.layout.adapter_link_show_item);
  }
}
