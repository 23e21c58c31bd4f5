/*
 * Gives typed access to the four widgets of the create-user-agent dialog layout, two text inputs
 * and two tappable labels, and offers static ways to get an instance. Each overload without a
 * component argument fills in DataBindingUtil's default component and forwards to its deprecated
 * sibling. That sibling names the fixed layout resource and lets the ViewDataBinding base inflate
 * or look up the view tree. A concrete subclass assigns the widget references once through the
 * protected constructor, so they can be read as soon as any factory returns.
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

public abstract class DialogCreateUserAgentBinding extends ViewDataBinding {
  @NonNull
  public final EditText etAgent;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * The last four parameters arrive as etAgent, etTitle, tvCancel, tvConfirm. Both inputs share
   * the EditText type, so swapping them at the call site would compile and quietly exchange the
   * two fields.
   */
  protected DialogCreateUserAgentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etAgent, EditText etTitle, TextView tvCancel, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAgent = etAgent;
    this.etTitle = etTitle;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static DialogCreateUserAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogCreateUserAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both root-aware inflate paths end here with the same layout id. root and attachToRoot go to
    // the layout inflater, so a non-null root with attachToRoot false only lends its layout
    // parameters.
    return ViewDataBinding.<DialogCreateUserAgentBinding>inflateInternal(inflater, R.layout.dialog_create_user_agent, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCreateUserAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogCreateUserAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCreateUserAgentBinding>inflateInternal(inflater, R.layout.dialog_create_user_agent, null, false, component);
  }

  @NonNull
  public static DialogCreateUserAgentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogCreateUserAgentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view tree that already exists instead of inflating one; the cast to this class
    // expects that tree to come from dialog_create_user_agent.
    return (DialogCreateUserAgentBinding)bind(component, view, R.layout.dialog_create_user_agent);
  }
}
