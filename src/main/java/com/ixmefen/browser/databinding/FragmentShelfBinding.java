/*
 * Declares typed fields for 21 views of the fragment_shelf layout plus one bindable variable, mV,
 * of type ShelfFragment. Each inflate or bind overload uses R.layout.fragment_shelf and yields a
 * concrete subclass, which fills the view fields once through the protected constructor. The
 * variable is read through getV and written through setV, which is abstract here, so storing the
 * value and refreshing any views that depend on it happen in the subclass.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;
import com.ixmefen.browser.view.fragment.ShelfFragment;
import com.ixmefen.browser.view.widget.LoadingStatusView;

public abstract class FragmentShelfBinding extends ViewDataBinding {
  /**
   * Typed as a ConstraintLayout Flow helper, not a ViewGroup, so it arranges referenced views
   * rather than holding children.
   */
  @NonNull
  public final Flow actionFlow;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final ImageView ivClearText;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final LinearLayout llAddGroup;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llFolder;

  @NonNull
  public final LinearLayout llRemoveGroup;

  @NonNull
  public final LinearLayout llShare;

  /**
   * Uses the project's LoadingStatusView type; the view at this slot must be that class for the
   * cast to hold.
   */
  @NonNull
  public final LoadingStatusView loadingView;

  /**
   * Declared as a PageRefreshLayout, so the view in the layout must be of that type for the cast
   * to succeed.
   */
  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvBookType;

  @NonNull
  public final RecyclerView rvFromType;

  @NonNull
  public final RecyclerView rvReadProgressType;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvFolderName;

  @Bindable
  protected ShelfFragment mV;

  /**
   * Takes 21 views in alphabetical order of field name, and the subclass must pass them in exactly
   * this order. Adjacent parameters share types, such as five ImageViews and four RecyclerViews,
   * so a swap would compile but wire the wrong view.
   */
  protected FragmentShelfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Flow actionFlow, EditText etContent, ImageView ivAction, ImageView ivClearText,
      ImageView ivFilter, ImageView ivSearch, ImageView ivSort, LinearLayout llAddGroup,
      LinearLayout llDelete, LinearLayout llFolder, LinearLayout llRemoveGroup,
      LinearLayout llShare, LoadingStatusView loadingView, PageRefreshLayout pageRefresh,
      RecyclerView recyclerView, RecyclerView rvBookType, RecyclerView rvFromType,
      RecyclerView rvReadProgressType, TextView tvAll, TextView tvDone, TextView tvFolderName) {
    // The local field count tells the base class how many observable fields to track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionFlow = actionFlow;
    this.etContent = etContent;
    this.ivAction = ivAction;
    this.ivClearText = ivClearText;
    this.ivFilter = ivFilter;
    this.ivSearch = ivSearch;
    this.ivSort = ivSort;
    this.llAddGroup = llAddGroup;
    this.llDelete = llDelete;
    this.llFolder = llFolder;
    this.llRemoveGroup = llRemoveGroup;
    this.llShare = llShare;
    this.loadingView = loadingView;
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
    this.rvBookType = rvBookType;
    this.rvFromType = rvFromType;
    this.rvReadProgressType = rvReadProgressType;
    this.tvAll = tvAll;
    this.tvDone = tvDone;
    this.tvFolderName = tvFolderName;
  }

  /**
   * Abstract, so the concrete subclass decides how a new value reaches mV and what rebind it
   * triggers; a null argument is allowed.
   */
  public abstract void setV(@Nullable ShelfFragment v);

  @Nullable
  public ShelfFragment getV() {
    // Returns the field directly, so it is null until something has stored a value.
    return mV;
  }

  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, which may be null, then defers to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root only lends
    // layout parameters.
    return ViewDataBinding.<FragmentShelfBinding>inflateInternal(inflater, R.layout.fragment_shelf, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false leave the returned root detached; the caller must place it.
    return ViewDataBinding.<FragmentShelfBinding>inflateInternal(inflater, R.layout.fragment_shelf, null, false, component);
  }

  public static FragmentShelfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShelfBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_shelf tree; the cast assumes the lookup for this
    // layout id returns this binding type.
    return (FragmentShelfBinding)bind(component, view, R.layout.fragment_shelf);
  }
}
