/*
 * Typed holder for the home web history row, with final references to its ConstraintLayout item,
 * the time, title and URL text views, and a WebIconView. The layout declares no bindable variable,
 * so callers use these fields directly. Every inflate overload ends in inflateInternal with
 * R.layout.adapter_home_history_webs. The bind overloads wrap a view already inflated from that
 * layout, and the variants without a component use DataBindingUtil.getDefaultComponent().
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.view.widget.WebIconView;

public abstract class AdapterHomeHistoryWebsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUrl;

  @NonNull
  public final WebIconView webIconView;

  /**
   * A subclass supplies the already-cast views; their parameter order decides which field each one
   * fills.
   */
  protected AdapterHomeHistoryWebsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout item, TextView tvTime, TextView tvTitle,
      TextView tvUrl, WebIconView webIconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUrl = tvUrl;
    this.webIconView = webIconView;
  }

  @NonNull
  public static AdapterHomeHistoryWebsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeHistoryWebsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the row to root; false uses root only for layout parameters.
    return ViewDataBinding.<AdapterHomeHistoryWebsBinding>inflateInternal(inflater, R.layout.adapter_home_history_webs, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterHomeHistoryWebsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeHistoryWebsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, leaving the row detached.
    return ViewDataBinding.<AdapterHomeHistoryWebsBinding>inflateInternal(inflater, R.layout.adapter_home_history_webs, null, false, component);
  }

  public static AdapterHomeHistoryWebsBinding bind(@NonNull View view) {
    // Looks up or creates the binding for an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterHomeHistoryWebsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from adapter_home_history_webs; the layout id picks
    // which binding is built.
    return (AdapterHomeHistoryWebsBinding)bind(component, view, R.layout.adapter_home_history_webs);
  }
}
