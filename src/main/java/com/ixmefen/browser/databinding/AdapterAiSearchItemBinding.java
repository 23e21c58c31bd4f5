/*
 * Holds typed references to the six views of the adapter_ai_search_item layout, so an adapter can
 * fill one row without repeated view lookups. The static inflate methods inflate that layout
 * through ViewDataBinding.inflateInternal, and bind wraps a view that has already been inflated.
 * The overloads that take no component pass DataBindingUtil.getDefaultComponent(). No bindable
 * variable is declared, so callers set text and visibility on the public fields directly.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class AdapterAiSearchItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llSuccess;

  @NonNull
  public final TextView tvChapterCount;

  @NonNull
  public final TextView tvFailed;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvLinkCount;

  @NonNull
  public final TextView tvSpeed;

  /**
   * The concrete subclass finds the views and passes them in. The superclass keeps the component,
   * the root view and the count of observed local fields.
   */
  protected AdapterAiSearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llSuccess, TextView tvChapterCount, TextView tvFailed, TextView tvIndex,
      TextView tvLinkCount, TextView tvSpeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llSuccess = llSuccess;
    this.tvChapterCount = tvChapterCount;
    this.tvFailed = tvFailed;
    this.tvIndex = tvIndex;
    this.tvLinkCount = tvLinkCount;
    this.tvSpeed = tvSpeed;
  }

  @NonNull
  public static AdapterAiSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated row and
    // does not become its parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAiSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterAiSearchItemBinding>inflateInternal(inflater, R.layout.adapter_ai_search_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterAiSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAiSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, LayoutInflater ignores the layout_ attributes on the layout's root
    // element, so the caller must set sizes on the returned root itself.
    return ViewDataBinding.<AdapterAiSearchItemBinding>inflateInternal(inflater, R.layout.adapter_ai_search_item, null, false, component);
  }

  public static AdapterAiSearchItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterAiSearchItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated adapter_ai_search_item layout, because the binding
    // is resolved by that layout id before the cast.
    return (AdapterAiSearchItemBinding)bind(component, view, R.layout.adapter_ai_search_item);
  }
}
