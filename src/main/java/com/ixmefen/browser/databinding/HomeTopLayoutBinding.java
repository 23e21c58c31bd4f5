/*
 * Declares the typed holder for home_top_layout and exposes ten of its views, among them an
 * EditText, three ImageViews and two RecyclerViews. Factories inflate the layout or adopt a copy
 * that is already inflated. The overloads without a component take DataBindingUtil's default one
 * and forward. The overloads with a component call ViewDataBinding with R.layout.home_top_layout,
 * which builds the concrete subclass and passes the views it finds to the protected constructor.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

/**
 * Typed handles to the views in home_top_layout. All fields are set once in the constructor.
 */
public abstract class HomeTopLayoutBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final FrameLayout flSearchKeyword;

  @NonNull
  public final ImageView ivClearText;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final LinearLayout llSearchEngine;

  /**
   * recyclerView and rvSearchHistory are separate views of the same type, kept apart only by the
   * order in which the subclass passes them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvSearchHistory;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvSearch;

  /**
   * Parameters arrive in the same order as the slots the subclass maps, with etContent first and
   * tvSearch last. Several neighbours share a type, so a reordering would compile and run but mix
   * up the views.
   */
  protected HomeTopLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etContent, FrameLayout flSearchKeyword, ImageView ivClearText, ImageView ivLogo, ImageView ivSearchIcon, LinearLayout llSearchEngine, RecyclerView recyclerView, RecyclerView rvSearchHistory, TextView tvHistory, TextView tvSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.flSearchKeyword = flSearchKeyword;
    this.ivClearText = ivClearText;
    this.ivLogo = ivLogo;
    this.ivSearchIcon = ivSearchIcon;
    this.llSearchEngine = llSearchEngine;
    this.recyclerView = recyclerView;
    this.rvSearchHistory = rvSearchHistory;
    this.tvHistory = tvHistory;
    this.tvSearch = tvSearch;
  }

  @NonNull
  public static HomeTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null until the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeTopLayoutBinding>inflateInternal(inflater, R.layout.home_top_layout, root, attachToRoot, component);
  }

  @NonNull
  public static HomeTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the result is not attached and the caller must place the root
    // view.
    return ViewDataBinding.<HomeTopLayoutBinding>inflateInternal(inflater, R.layout.home_top_layout, null, false, component);
  }

  public static HomeTopLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeTopLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an inflated home_top_layout.
    return (HomeTopLayoutBinding)bind(component, view, R.layout.home_top_layout);
  }
}
