/*
 * Holds the four views of a font row, a container, two icons and a label, and creates the row from
 * the adapter_font_item layout. No data variable is declared, so the icons and the label are set
 * directly through the public fields. The overloads without a component pass DataBindingUtil's
 * default component to the deprecated ones.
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

public abstract class AdapterFontItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout item;

  @NonNull
  public final ImageView ivDownloaded;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView textView;

  /**
   * Stores each view in a final field; _localFieldCount goes to the base class unchanged.
   */
  protected AdapterFontItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout item, ImageView ivDownloaded, ImageView ivSelect, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.ivDownloaded = ivDownloaded;
    this.ivSelect = ivSelect;
    this.textView = textView;
  }

  /**
   * attachToRoot decides whether the row is added to root or root only supplies layout parameters.
   */
  @NonNull
  public static AdapterFontItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterFontItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterFontItemBinding>inflateInternal(inflater, R.layout.adapter_font_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterFontItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterFontItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterFontItemBinding>inflateInternal(inflater, R.layout.adapter_font_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from adapter_font_item.
   */
  public static AdapterFontItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterFontItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterFontItemBinding)bind(component, view, R.layout.adapter_font_item);
  }
}
