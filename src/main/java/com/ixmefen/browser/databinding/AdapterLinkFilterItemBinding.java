/*
 * Binds the adapter_link_filter_item layout without any data variable. It only keeps final
 * references to the item row, its selection image and its name text, so callers set these views
 * directly. The static inflate methods build the views from that layout, either under a given
 * parent or detached, and bind wraps a view already inflated from it. The overloads without a
 * component use DataBindingUtil's default component.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class AdapterLinkFilterItemBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvName;

  /**
   * _localFieldCount is passed through to ViewDataBinding, and the three views arrive already
   * resolved.
   */
  protected AdapterLinkFilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout item, ImageView ivSelect, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.ivSelect = ivSelect;
    this.tvName = tvName;
  }

  @NonNull
  public static AdapterLinkFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterLinkFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterLinkFilterItemBinding>inflateInternal(inflater, R.layout.adapter_link_filter_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterLinkFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterLinkFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row is created detached and without layout parameters taken from a
    // parent.
    return ViewDataBinding.<AdapterLinkFilterItemBinding>inflateInternal(inflater, R.layout.adapter_link_filter_item, null, false, component);
  }

  public static AdapterLinkFilterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterLinkFilterItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The returned binding is cast to this type, so the view must come from
    // adapter_link_filter_item.
    return (AdapterLinkFilterItemBinding)bind(component, view, R.layout.adapter_link_filter_item);
  }
}
