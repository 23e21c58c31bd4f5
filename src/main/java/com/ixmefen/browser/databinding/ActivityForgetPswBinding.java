/*
 * Gives typed access to the views of the activity_forget_psw layout: an email entry field, two
 * text views, and the shared title bar, which comes as a nested binding. Instances come from an
 * inflate overload, which builds the views from the layout, or from bind, which wraps an existing
 * view tree. The overloads without a component argument pass the default binding component and
 * defer to the versions that call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * this layout's id.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.melmezo.core.databinding.CommonTitleBarLayoutBinding;

/**
 * Typed handles to the views in activity_forget_psw. All fields are set once in the constructor.
 */
public abstract class ActivityForgetPswBinding extends ViewDataBinding {
  @NonNull
  public final EditText etEmail;

  /**
   * A binding object for the included title bar rather than a View; the bar's own views are
   * reached through it.
   */
  @NonNull
  public final CommonTitleBarLayoutBinding toolBar;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMore;

  protected ActivityForgetPswBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etEmail, CommonTitleBarLayoutBinding toolBar, TextView tvConfirm, TextView tvMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEmail = etEmail;
    this.toolBar = toolBar;
    this.tvConfirm = tvConfirm;
    this.tvMore = tvMore;
  }

  @NonNull
  public static ActivityForgetPswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityForgetPswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityForgetPswBinding>inflateInternal(inflater, R.layout.activity_forget_psw, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForgetPswBinding inflate(@NonNull LayoutInflater inflater) {
    // This path has no parent, so no parent layout params are applied to the root, and the
    // inflated tree is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityForgetPswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityForgetPswBinding>inflateInternal(inflater, R.layout.activity_forget_psw, null, false, component);
  }

  public static ActivityForgetPswBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPswBinding bind(@NonNull View view, @Nullable Object component) {
    // If the binding found for this view is of another type, the cast throws ClassCastException.
    return (ActivityForgetPswBinding)bind(component, view, R.layout.activity_forget_psw);
  }
}
