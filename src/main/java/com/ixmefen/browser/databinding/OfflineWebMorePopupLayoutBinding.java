/*
 * Inflates or attaches to the offline_web_more_popup_layout view tree and exposes its two
 * TextViews as final fields that callers can wire up. Every factory funnels into a ViewDataBinding
 * helper keyed by this layout id, and the overloads without a component pass DataBindingUtil's
 * default component.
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

public abstract class OfflineWebMorePopupLayoutBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view mapped to this id; the NonNull mark lets callers use
   * it without a null check, as with tvOnline below.
   */
  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvOnline;

  protected OfflineWebMorePopupLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDownload, TextView tvOnline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDownload = tvDownload;
    this.tvOnline = tvOnline;
  }

  /**
   * Wraps the four-argument form with the default component; with attachToRoot true the new tree
   * is added to root, otherwise root only supplies layout params.
   */
  @NonNull
  public static OfflineWebMorePopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OfflineWebMorePopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OfflineWebMorePopupLayoutBinding>inflateInternal(inflater, R.layout.offline_web_more_popup_layout, root, attachToRoot, component);
  }

  @NonNull
  public static OfflineWebMorePopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OfflineWebMorePopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OfflineWebMorePopupLayoutBinding>inflateInternal(inflater, R.layout.offline_web_more_popup_layout, null, false, component);
  }

  /**
   * Binds an already inflated view instead of creating one; the lookup goes by this layout id, so
   * the view must be the root of this layout.
   */
  public static OfflineWebMorePopupLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OfflineWebMorePopupLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (OfflineWebMorePopupLayoutBinding)bind(component, view, R.layout.offline_web_more_popup_layout);
  }
}
