/*
 * Declares the typed holder for menu_attach_view_layout, which has twenty-three views: three
 * ConstraintLayouts, eight ImageViews, eleven LinearLayouts and one plain View. Factories inflate
 * the layout or adopt an inflated copy. The overloads without a component take DataBindingUtil's
 * default one and forward to the versions that take a component, which hand
 * R.layout.menu_attach_view_layout to ViewDataBinding. The library then builds the concrete
 * subclass, which finds the views and fills every field through the protected constructor.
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

/**
 * Typed handles to the views in menu_attach_view_layout. All fields are set once in the constructor.
 */
public abstract class MenuAttachViewLayoutBinding extends ViewDataBinding {
  /**
   * The three ConstraintLayout fields come first in the constructor and match slots 1 to 3 of the
   * subclass's view table.
   */
  @NonNull
  public final ConstraintLayout clDarkMode;

  @NonNull
  public final ConstraintLayout clNoPictureMode;

  @NonNull
  public final ConstraintLayout clPureMode;

  /**
   * The eight ImageView fields take slots 4 to 11 in alphabetical order, so swapping two of them
   * would pass every cast and still point at the wrong views.
   */
  @NonNull
  public final ImageView ivAddMark;

  @NonNull
  public final ImageView ivDarkMode;

  @NonNull
  public final ImageView ivLast;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivNoPictureMode;

  @NonNull
  public final ImageView ivPcMode;

  @NonNull
  public final ImageView ivPureMode;

  @NonNull
  public final ImageView ivRefresh;

  /**
   * The eleven LinearLayouts follow in slots 12 to 22.
   */
  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llAddShelf;

  @NonNull
  public final LinearLayout llAddShortcut;

  @NonNull
  public final LinearLayout llBookmark;

  @NonNull
  public final LinearLayout llDownloadManager;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llLinks;

  @NonNull
  public final LinearLayout llPcMode;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llShelf;

  /**
   * Typed as a plain View, this is the last parameter and slot 23.
   */
  @NonNull
  public final View viewDot;

  /**
   * The parameter order is fixed by the subclass's super call, and the local field count goes to
   * ViewDataBinding unchanged.
   */
  protected MenuAttachViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clDarkMode, ConstraintLayout clNoPictureMode, ConstraintLayout clPureMode, ImageView ivAddMark, ImageView ivDarkMode, ImageView ivLast, ImageView ivNext, ImageView ivNoPictureMode, ImageView ivPcMode, ImageView ivPureMode, ImageView ivRefresh, LinearLayout llAction, LinearLayout llAddShelf, LinearLayout llAddShortcut, LinearLayout llBookmark, LinearLayout llDownloadManager, LinearLayout llHistory, LinearLayout llLinks, LinearLayout llPcMode, LinearLayout llSetting, LinearLayout llShare, LinearLayout llShelf, View viewDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clDarkMode = clDarkMode;
    this.clNoPictureMode = clNoPictureMode;
    this.clPureMode = clPureMode;
    this.ivAddMark = ivAddMark;
    this.ivDarkMode = ivDarkMode;
    this.ivLast = ivLast;
    this.ivNext = ivNext;
    this.ivNoPictureMode = ivNoPictureMode;
    this.ivPcMode = ivPcMode;
    this.ivPureMode = ivPureMode;
    this.ivRefresh = ivRefresh;
    this.llAction = llAction;
    this.llAddShelf = llAddShelf;
    this.llAddShortcut = llAddShortcut;
    this.llBookmark = llBookmark;
    this.llDownloadManager = llDownloadManager;
    this.llHistory = llHistory;
    this.llLinks = llLinks;
    this.llPcMode = llPcMode;
    this.llSetting = llSetting;
    this.llShare = llShare;
    this.llShelf = llShelf;
    this.viewDot = viewDot;
  }

  @NonNull
  public static MenuAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MenuAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<MenuAttachViewLayoutBinding>inflateInternal(inflater, R.layout.menu_attach_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MenuAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MenuAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's declared layout parameters are not applied until the
    // caller adds the view to a container.
    return ViewDataBinding.<MenuAttachViewLayoutBinding>inflateInternal(inflater, R.layout.menu_attach_view_layout, null, false, component);
  }

  public static MenuAttachViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MenuAttachViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view that is the root of an inflated menu_attach_view_layout.
    return (MenuAttachViewLayoutBinding)bind(component, view, R.layout.menu_attach_view_layout);
  }
}
