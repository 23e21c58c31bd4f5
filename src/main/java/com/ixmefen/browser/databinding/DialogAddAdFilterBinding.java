/*
 * Holds typed references to the four id-bearing views of dialog_add_ad_filter, an EditText, an
 * ImageView and two TextViews, and provides static factories for a binding of that layout.
 * Inflation reaches ViewDataBinding.inflateInternal and attachment to an existing view reaches
 * ViewDataBinding.bind, both with R.layout.dialog_add_ad_filter. Overloads without a component
 * argument use DataBindingUtil.getDefaultComponent().
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

/**
 * Typed handles to the views in dialog_add_ad_filter. All fields are set once in the constructor.
 */
public abstract class DialogAddAdFilterBinding extends ViewDataBinding {
  @NonNull
  public final EditText etRule;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvRule;

  /**
   * The two TextView parameters tvAdd and tvRule share a type, so a subclass passing them in the
   * wrong order would still compile but swap the fields.
   */
  protected DialogAddAdFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etRule, ImageView ivClose, TextView tvAdd, TextView tvRule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etRule = etRule;
    this.ivClose = ivClose;
    this.tvAdd = tvAdd;
    this.tvRule = tvRule;
  }

  /**
   * Attaches the inflated root to root only when attachToRoot is true; otherwise root just
   * supplies layout parameters.
   */
  @NonNull
  public static DialogAddAdFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAddAdFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAddAdFilterBinding>inflateInternal(inflater, R.layout.dialog_add_ad_filter, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, leaving the caller to place the root view.
   */
  @NonNull
  public static DialogAddAdFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAddAdFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAddAdFilterBinding>inflateInternal(inflater, R.layout.dialog_add_ad_filter, null, false, component);
  }

  /**
   * The view must come from dialog_add_ad_filter, because that layout id decides which binding the
   * runtime builds.
   */
  public static DialogAddAdFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAddAdFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogAddAdFilterBinding)bind(component, view, R.layout.dialog_add_ad_filter);
  }
}
