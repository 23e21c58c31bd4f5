/*
 * Declares typed fields for fourteen views of the fragment_menu layout, all of them ImageViews or
 * layouts, and the entry points that create an instance. Inflation and bind both go through the
 * base class with R.layout.fragment_menu, which builds a concrete subclass that fills the fields
 * once through the protected constructor. The root view has no field here, and no bindable
 * variables are declared.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class FragmentMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivAddMark;

  @NonNull
  public final ImageView ivLast;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llBookmark;

  @NonNull
  public final LinearLayout llDownload;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final LinearLayout llHistory;

  /**
   * Typed as ConstraintLayout, unlike every other ll field, which is a LinearLayout; code that
   * treats it as a LinearLayout would fail its cast.
   */
  @NonNull
  public final ConstraintLayout llPcMode;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llShelf;

  /**
   * Views arrive in alphabetical order of field name, and the subclass supplies its slots in that
   * same order. Five ImageViews sit next to each other, so a swap would still compile and bind the
   * wrong view.
   */
  protected FragmentMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ImageView ivAddMark, ImageView ivLast, ImageView ivNext,
      ImageView ivRefresh, LinearLayout llAction, LinearLayout llBookmark, LinearLayout llDownload,
      LinearLayout llHelp, LinearLayout llHistory, ConstraintLayout llPcMode, LinearLayout llSetting,
      LinearLayout llShare, LinearLayout llShelf) {
    // The local field count goes to the base class; the menu subclass passes 0 because nothing is
    // observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.ivAddMark = ivAddMark;
    this.ivLast = ivLast;
    this.ivNext = ivNext;
    this.ivRefresh = ivRefresh;
    this.llAction = llAction;
    this.llBookmark = llBookmark;
    this.llDownload = llDownload;
    this.llHelp = llHelp;
    this.llHistory = llHistory;
    this.llPcMode = llPcMode;
    this.llSetting = llSetting;
    this.llShare = llShare;
    this.llShelf = llShelf;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, which may be null, then defers to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root only lends
    // layout parameters.
    return ViewDataBinding.<FragmentMenuBinding>inflateInternal(inflater, R.layout.fragment_menu, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false mean the returned root is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<FragmentMenuBinding>inflateInternal(inflater, R.layout.fragment_menu, null, false, component);
  }

  public static FragmentMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_menu tree for the cast to hold, since this layout id
    // drives the lookup.
    return (FragmentMenuBinding)bind(component, view, R.layout.fragment_menu);
  }
}
