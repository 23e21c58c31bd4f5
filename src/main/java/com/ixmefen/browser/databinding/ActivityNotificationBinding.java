/*
 * Gives typed access to the views of the activity_notification layout: a LinearLayout, a
 * CustomSwitchView, a text view, and the shared title bar held as a nested binding. An instance
 * comes from an inflate overload, which creates the views, or from bind, which wraps an existing
 * view tree. The overloads that take no component supply the default binding component and defer
 * to the ones that call ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's
 * id.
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
import com.ixmefen.browser.view.widget.CustomSwitchView;
import com.melmezo.core.databinding.CommonTitleBarLayoutBinding;

/**
 * Typed handles to the views in activity_notification. All fields are set once in the constructor.
 */
public abstract class ActivityNotificationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llNotification;

  /**
   * Typed as the app's own CustomSwitchView rather than a framework widget.
   */
  @NonNull
  public final CustomSwitchView svBookNotification;

  /**
   * The included title bar as a binding object, not a View; its inner views are reached through
   * it.
   */
  @NonNull
  public final CommonTitleBarLayoutBinding toolBar;

  @NonNull
  public final TextView tvNotificationStatus;

  protected ActivityNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llNotification, CustomSwitchView svBookNotification, CommonTitleBarLayoutBinding toolBar, TextView tvNotificationStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llNotification = llNotification;
    this.svBookNotification = svBookNotification;
    this.toolBar = toolBar;
    this.tvNotificationStatus = tvNotificationStatus;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNotificationBinding>inflateInternal(inflater, R.layout.activity_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root gets no parent layout params and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNotificationBinding>inflateInternal(inflater, R.layout.activity_notification, null, false, component);
  }

  public static ActivityNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding found for the view has another type.
    return (ActivityNotificationBinding)bind(component, view, R.layout.activity_notification);
  }
}
