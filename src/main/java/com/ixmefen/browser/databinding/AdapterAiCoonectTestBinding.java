/*
 * Abstract binding for the adapter_ai_coonect_test layout, exposing its one text view,
 * tvConnectNum, and binding no variables. The static inflate overloads create it from that layout
 * with or without a parent, and bind wraps a view already inflated from it. Overloads that take no
 * component use the default binding component.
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

public abstract class AdapterAiCoonectTestBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvConnectNum;

  protected AdapterAiCoonectTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvConnectNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvConnectNum = tvConnectNum;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the view is returned
   * detached.
   */
  @NonNull
  public static AdapterAiCoonectTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAiCoonectTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterAiCoonectTestBinding>inflateInternal(inflater, R.layout.adapter_ai_coonect_test, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller attaches the returned root.
   */
  @NonNull
  public static AdapterAiCoonectTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAiCoonectTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterAiCoonectTestBinding>inflateInternal(inflater, R.layout.adapter_ai_coonect_test, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static AdapterAiCoonectTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterAiCoonectTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterAiCoonectTestBinding)bind(component, view, R.layout.adapter_ai_coonect_test);
  }
}
