/*
 * Holds the recommend-filter-rules dialog's close icon, a PageRefreshLayout and a RecyclerView,
 * along with static factories that produce a binding for dialog_recommend_filter_rules. Overloads
 * without a component argument fetch DataBindingUtil's default component and hand off to the
 * deprecated overloads. Only those pass the layout id to the ViewDataBinding base to inflate or
 * bind. A concrete subclass assigns the three final view references through the protected
 * constructor. The refresh container and list are therefore available as soon as a factory
 * returns, with no adapter or refresh callback set here.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;

public abstract class DialogRecommendFilterRulesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Arguments arrive as ivClose, pageRefresh, recyclerView; _localFieldCount goes straight to the
   * base, which uses it to size its observable-field tracking.
   */
  protected DialogRecommendFilterRulesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, PageRefreshLayout pageRefresh,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogRecommendFilterRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogRecommendFilterRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All root-aware inflation ends here; attachToRoot true adds the new tree to root before the
    // binding is returned.
    return ViewDataBinding.<DialogRecommendFilterRulesBinding>inflateInternal(inflater, R.layout.dialog_recommend_filter_rules, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRecommendFilterRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogRecommendFilterRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, without a parent, so the layout's top-level layout parameters are not
    // applied.
    return ViewDataBinding.<DialogRecommendFilterRulesBinding>inflateInternal(inflater, R.layout.dialog_recommend_filter_rules, null, false, component);
  }

  @NonNull
  public static DialogRecommendFilterRulesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogRecommendFilterRulesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // For a view tree that already exists; the layout id tells the base which binding to produce
    // before the cast.
    return (DialogRecommendFilterRulesBinding)bind(component, view, R.layout.dialog_recommend_filter_rules);
  }
}
