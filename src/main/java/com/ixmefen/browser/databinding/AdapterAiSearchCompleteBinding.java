/*
 * Abstract binding for the adapter_ai_search_complete layout, holding only its single text view,
 * tvResult, and no bound variables. The inflate overloads build it from that layout with or
 * without a parent, while bind attaches to a view already inflated from it. Any overload that
 * takes no component supplies the default binding component.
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

public abstract class AdapterAiSearchCompleteBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvResult;

  protected AdapterAiSearchCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvResult = tvResult;
  }

  /**
   * When attachToRoot is false, root lends layout parameters but does not receive the view.
   */
  @NonNull
  public static AdapterAiSearchCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAiSearchCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterAiSearchCompleteBinding>inflateInternal(inflater, R.layout.adapter_ai_search_complete, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root comes back detached for the caller to place.
   */
  @NonNull
  public static AdapterAiSearchCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAiSearchCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterAiSearchCompleteBinding>inflateInternal(inflater, R.layout.adapter_ai_search_complete, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout, using the default component.
   */
  public static AdapterAiSearchCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterAiSearchCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterAiSearchCompleteBinding)bind(component, view, R.layout.adapter_ai_search_complete);
  }
}
