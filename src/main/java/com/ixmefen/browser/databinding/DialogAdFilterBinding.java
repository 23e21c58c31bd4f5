/*
 * Holds typed references to the nine id-bearing views of dialog_ad_filter, among them a
 * PageRefreshLayout, a RecyclerView and two CustomSwitchView toggles, and provides static
 * factories for a binding of that layout. Inflation goes through ViewDataBinding.inflateInternal
 * and wrapping an existing view through ViewDataBinding.bind, both keyed by
 * R.layout.dialog_ad_filter. Overloads lacking a component argument fill in
 * DataBindingUtil.getDefaultComponent(), while the deprecated ones take it explicitly.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;
import com.ixmefen.browser.view.widget.CustomSwitchView;

/**
 * Typed handles to the views in dialog_ad_filter. All fields are set once in the constructor.
 */
public abstract class DialogAdFilterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwitchView swAutoSelect;

  @NonNull
  public final CustomSwitchView swFilter;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvAi;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvRecommendRule;

  /**
   * The order of the view parameters is fixed: swapping the two CustomSwitchView arguments or any
   * of the four TextView arguments would still compile but point the fields at the wrong views.
   */
  protected DialogAdFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, PageRefreshLayout pageRefresh, RecyclerView recyclerView, CustomSwitchView swAutoSelect, CustomSwitchView swFilter, TextView tvAdd, TextView tvAi, TextView tvClear, TextView tvRecommendRule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
    this.swAutoSelect = swAutoSelect;
    this.swFilter = swFilter;
    this.tvAdd = tvAdd;
    this.tvAi = tvAi;
    this.tvClear = tvClear;
    this.tvRecommendRule = tvRecommendRule;
  }

  /**
   * With attachToRoot false the parent only supplies layout parameters to the inflated root; with
   * true the root is also added to that parent.
   */
  @NonNull
  public static DialogAdFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAdFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAdFilterBinding>inflateInternal(inflater, R.layout.dialog_ad_filter, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAdFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false, through the deprecated
    // overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAdFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAdFilterBinding>inflateInternal(inflater, R.layout.dialog_ad_filter, null, false, component);
  }

  /**
   * Use for a view already inflated from dialog_ad_filter, for instance one obtained from a
   * dialog's content.
   */
  public static DialogAdFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAdFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed along so the runtime builds the binding for dialog_ad_filter, and
    // the result is cast to this type.
    return (DialogAdFilterBinding)bind(component, view, R.layout.dialog_ad_filter);
  }
}
