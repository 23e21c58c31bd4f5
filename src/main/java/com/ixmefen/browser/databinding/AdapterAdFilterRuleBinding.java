/*
 * Abstract binding for one ad-filter-rule list row. It exposes the six views of that layout as
 * final fields and holds the bound rule in mM, which subclasses set through setM and getM reads
 * back. Its static inflate and bind methods create or wrap a binding for that single layout, and
 * they pass the default binding component unless the caller supplies one.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.AdFilterRule;

public abstract class AdapterAdFilterRuleBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvActiveCount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSelectCount;

  /**
   * The rule bound to the row; it is null until setM is first called, and getM returns it as is.
   */
  @Bindable
  protected AdFilterRule mM;

  protected AdapterAdFilterRuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout item, ImageView ivCheck, ImageView ivDelete, TextView tvActiveCount,
      TextView tvContent, TextView tvSelectCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.ivCheck = ivCheck;
    this.ivDelete = ivDelete;
    this.tvActiveCount = tvActiveCount;
    this.tvContent = tvContent;
    this.tvSelectCount = tvSelectCount;
  }

  /**
   * Implementations store the rule, mark it dirty and schedule a rebind, so the views change on
   * the next binding pass rather than during this call.
   */
  public abstract void setM(@Nullable AdFilterRule m);

  @Nullable
  public AdFilterRule getM() {
    return mM;
  }

  /**
   * Uses the default component; when attachToRoot is false, root only lends layout parameters to
   * the inflated view.
   */
  @NonNull
  public static AdapterAdFilterRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAdFilterRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterAdFilterRuleBinding>inflateInternal(inflater, R.layout.adapter_ad_filter_rule, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root itself.
   */
  @NonNull
  public static AdapterAdFilterRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAdFilterRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterAdFilterRuleBinding>inflateInternal(inflater, R.layout.adapter_ad_filter_rule, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static AdapterAdFilterRuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterAdFilterRuleBinding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterAdFilterRuleBinding)bind(component, view, R.layout.adapter_ad_filter_rule);
  }
}
