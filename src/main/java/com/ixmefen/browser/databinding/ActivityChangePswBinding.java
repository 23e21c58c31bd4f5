/*
 * Gives typed access to the views of activity_change_psw: three text inputs, a confirm text view
 * and an included title bar binding. Instances come from inflating the layout, with or without a
 * parent, or from binding an existing view. The overloads without a component fill in
 * DataBindingUtil's default component. All of them resolve to R.layout.activity_change_psw, so the
 * abstract type always matches that layout.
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

import com.melmezo.core.databinding.CommonTitleBarLayoutBinding;
import com.ixmefen.browser.R;

public abstract class ActivityChangePswBinding extends ViewDataBinding {
  @NonNull
  public final EditText etNewPsw;

  @NonNull
  public final EditText etOldPsw;

  @NonNull
  public final EditText etRepeatNewPsw;

  @NonNull
  public final CommonTitleBarLayoutBinding toolBar;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Parameters are in alphabetical order by field name, not in layout order. The subclass must
   * pass each view into its matching slot.
   */
  protected ActivityChangePswBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etNewPsw, EditText etOldPsw, EditText etRepeatNewPsw,
      CommonTitleBarLayoutBinding toolBar, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etNewPsw = etNewPsw;
    this.etOldPsw = etOldPsw;
    this.etRepeatNewPsw = etRepeatNewPsw;
    this.toolBar = toolBar;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static ActivityChangePswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChangePswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for layout parameters and the new view is not
    // added to it.
    return ViewDataBinding.<ActivityChangePswBinding>inflateInternal(inflater, R.layout.activity_change_psw, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangePswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChangePswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root stays detached and has no parent layout parameters.
    return ViewDataBinding.<ActivityChangePswBinding>inflateInternal(inflater, R.layout.activity_change_psw, null, false, component);
  }

  public static ActivityChangePswBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePswBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_change_psw for this cast to produce the right binding.
    return (ActivityChangePswBinding)bind(component, view, R.layout.activity_change_psw);
  }
}
