/*
 * Gives typed access to the modify-ad-filter-rule dialog: a text input for the rule content, a
 * close icon and a confirm label. Static factories either inflate dialog_modify_ad_filter_rule or
 * bind an existing view. The overloads without a component fill in DataBindingUtil's default and
 * forward to the deprecated overloads, which pass the fixed layout id to the ViewDataBinding base.
 * DialogModifyAdFilterRuleBindingImpl locates the three views and passes them to the protected
 * constructor.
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

public abstract class DialogModifyAdFilterRuleBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Parameters come in the order etContent, ivClose, tvConfirm. The three have different widget
   * types, so a misordered call fails to compile rather than mixing them up.
   */
  protected DialogModifyAdFilterRuleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etContent, ImageView ivClose, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.ivClose = ivClose;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static DialogModifyAdFilterRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogModifyAdFilterRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both root-aware inflate overloads end here. Passing attachToRoot true adds the inflated view
    // to root before the binding is returned.
    return ViewDataBinding.<DialogModifyAdFilterRuleBinding>inflateInternal(inflater, R.layout.dialog_modify_ad_filter_rule, root, attachToRoot, component);
  }

  @NonNull
  public static DialogModifyAdFilterRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogModifyAdFilterRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the caller receives a detached tree and must place its
    // root itself.
    return ViewDataBinding.<DialogModifyAdFilterRuleBinding>inflateInternal(inflater, R.layout.dialog_modify_ad_filter_rule, null, false, component);
  }

  @NonNull
  public static DialogModifyAdFilterRuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogModifyAdFilterRuleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding an already inflated view skips inflation; the cast expects the view to come from
    // dialog_modify_ad_filter_rule.
    return (DialogModifyAdFilterRuleBinding)bind(component, view, R.layout.dialog_modify_ad_filter_rule);
  }
}
