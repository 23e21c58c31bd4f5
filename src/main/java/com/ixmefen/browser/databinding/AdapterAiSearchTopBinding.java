/*
 * Gives typed access to the three text views of the adapter_ai_search_top layout, which an adapter
 * fills directly because no bindable variable is declared. Inflation goes through
 * ViewDataBinding.inflateInternal with this layout's id. The bind overloads attach to a root view
 * that already exists. Calls without a component fall back to
 * DataBindingUtil.getDefaultComponent().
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

public abstract class AdapterAiSearchTopBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvSearching;

  @NonNull
  public final TextView tvTitle;

  /**
   * The subclass locates tvComplete, tvSearching and tvTitle in the inflated tree, and this
   * constructor only stores them.
   */
  protected AdapterAiSearchTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvComplete, TextView tvSearching, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvComplete = tvComplete;
    this.tvSearching = tvSearching;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static AdapterAiSearchTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing true adds the header to root immediately, while false leaves it detached for a list
    // to attach later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAiSearchTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterAiSearchTopBinding>inflateInternal(inflater, R.layout.adapter_ai_search_top, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterAiSearchTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAiSearchTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This overload always inflates without a parent, so the root element's layout_ parameters are
    // dropped.
    return ViewDataBinding.<AdapterAiSearchTopBinding>inflateInternal(inflater, R.layout.adapter_ai_search_top, null, false, component);
  }

  public static AdapterAiSearchTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterAiSearchTopBinding bind(@NonNull View view, @Nullable Object component) {
    // A view from any other layout does not map to this class, so the cast relies on the caller
    // passing the right root.
    return (AdapterAiSearchTopBinding)bind(component, view, R.layout.adapter_ai_search_top);
  }
}
