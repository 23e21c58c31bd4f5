/*
 * Declares the binding for the adapter_recommend_filter_rule layout. It holds final references to
 * the row, an add icon and three texts, plus a bindable AdFilterRule in mM that getM returns. The
 * abstract setM is completed by a subclass that stores the rule and schedules a rebind writing its
 * keyword and two counts into the texts. The static inflate overloads create the row from the
 * layout, attached to a parent, detached, or with an explicit component, and bind wraps an
 * existing view from it.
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

public abstract class AdapterRecommendFilterRuleBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TextView tvActiveCount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSelectCount;

  /**
   * Stays null until setM is called on the concrete binding.
   */
  @Bindable
  protected AdFilterRule mM;

  /**
   * The views are looked up before this call. Only tvContent, tvActiveCount and tvSelectCount
   * receive data from the rule in the subclass, while item and ivAdd are plain view references.
   */
  protected AdapterRecommendFilterRuleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout item, ImageView ivAdd, TextView tvActiveCount,
      TextView tvContent, TextView tvSelectCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.ivAdd = ivAdd;
    this.tvActiveCount = tvActiveCount;
    this.tvContent = tvContent;
    this.tvSelectCount = tvSelectCount;
  }

  public abstract void setM(@Nullable AdFilterRule m);

  @Nullable
  public AdFilterRule getM() {
    return mM;
  }

  @NonNull
  public static AdapterRecommendFilterRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterRecommendFilterRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterRecommendFilterRuleBinding>inflateInternal(inflater, R.layout.adapter_recommend_filter_rule, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterRecommendFilterRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterRecommendFilterRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the row detached, with no parent supplying layout parameters.
    return ViewDataBinding.<AdapterRecommendFilterRuleBinding>inflateInternal(inflater, R.layout.adapter_recommend_filter_rule, null, false, component);
  }

  public static AdapterRecommendFilterRuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterRecommendFilterRuleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from adapter_recommend_filter_rule for the cast to hold.
    return (AdapterRecommendFilterRuleBinding)bind(component, view, R.layout.adapter_recommend_filter_rule);
  }
}
