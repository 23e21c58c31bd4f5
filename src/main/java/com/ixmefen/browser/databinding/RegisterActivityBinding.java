/*
 * Gives typed access to the register_activity view tree: four EditText inputs, a CheckBox, two
 * TextViews and an included title bar binding. Static factories either inflate the layout or bind
 * a view already inflated, all resolving through R.layout.register_activity. The concrete subclass
 * fills every field in its constructor from the mapped views.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmezo.core.databinding.CommonTitleBarLayoutBinding;
import com.ixmefen.browser.R;

public abstract class RegisterActivityBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etRePassword;

  @NonNull
  public final EditText etUsername;

  /**
   * A nested binding for the included title bar rather than a plain View, so the title bar's own
   * fields are reached through it; its pending work is driven by the parent binding.
   */
  @NonNull
  public final CommonTitleBarLayoutBinding toolBar;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRegister;

  /**
   * The argument order must match the subclass call, which passes array slots by position;
   * swapping two EditText parameters would still compile and bind the wrong fields.
   */
  protected RegisterActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox, EditText etEmail, EditText etPassword, EditText etRePassword,
      EditText etUsername, CommonTitleBarLayoutBinding toolBar, TextView tvPrivacy,
      TextView tvRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etRePassword = etRePassword;
    this.etUsername = etUsername;
    this.toolBar = toolBar;
    this.tvPrivacy = tvPrivacy;
    this.tvRegister = tvRegister;
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RegisterActivityBinding>inflateInternal(inflater, R.layout.register_activity, root, attachToRoot, component);
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent and never attaches, so no parent layout params are applied; the
   * caller adds the returned root itself.
   */
  @NonNull
  @Deprecated
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RegisterActivityBinding>inflateInternal(inflater, R.layout.register_activity, null, false, component);
  }

  public static RegisterActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RegisterActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (RegisterActivityBinding)bind(component, view, R.layout.register_activity);
  }
}
