/*
 * Typed holder for a home history group header: one TextView plus a bindable String variable mM.
 * Subclasses implement setM and decide how a new value reaches the view, while getM returns the
 * last stored string. All inflate overloads end in inflateInternal with
 * R.layout.adapter_home_history_group. The bind overloads wrap an existing view of that layout,
 * and the variants without a component use DataBindingUtil.getDefaultComponent().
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

public abstract class AdapterHomeHistoryGroupBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @Bindable
  protected String mM;

  protected AdapterHomeHistoryGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  /**
   * Implementations are expected to mark m dirty so the header text is refreshed.
   */
  public abstract void setM(@Nullable String m);

  @Nullable
  public String getM() {
    // Returns null until setM has been called.
    return mM;
  }

  @NonNull
  public static AdapterHomeHistoryGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeHistoryGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the header to root; false uses root only for layout parameters.
    return ViewDataBinding.<AdapterHomeHistoryGroupBinding>inflateInternal(inflater, R.layout.adapter_home_history_group, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterHomeHistoryGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeHistoryGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching.
    return ViewDataBinding.<AdapterHomeHistoryGroupBinding>inflateInternal(inflater, R.layout.adapter_home_history_group, null, false, component);
  }

  public static AdapterHomeHistoryGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterHomeHistoryGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from adapter_home_history_group.
    return (AdapterHomeHistoryGroupBinding)bind(component, view, R.layout.adapter_home_history_group);
  }
}
