/*
 * Wraps the shelf_more_attach_view_layout tree in a binding object with five LinearLayout fields.
 * Each inflate or bind overload ends in a ViewDataBinding helper keyed by this layout id. The
 * short forms supply DataBindingUtil's default component so callers need not pass one.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

/**
 * Abstract, so only a concrete subclass that maps the views can be constructed; callers obtain
 * instances through the static factories.
 */
public abstract class ShelfMoreAttachViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCodeImport;

  @NonNull
  public final LinearLayout llDownload;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llImport;

  @NonNull
  public final LinearLayout llSetting;

  /**
   * Stores the views handed in by the subclass in declaration order; the super call records the
   * root and the count of observed local fields.
   */
  protected ShelfMoreAttachViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llCodeImport, LinearLayout llDownload,
      LinearLayout llEdit, LinearLayout llImport, LinearLayout llSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCodeImport = llCodeImport;
    this.llDownload = llDownload;
    this.llEdit = llEdit;
    this.llImport = llImport;
    this.llSetting = llSetting;
  }

  @NonNull
  public static ShelfMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is passed straight to inflateInternal and, per its annotation, may be
   * null.
   */
  @NonNull
  @Deprecated
  public static ShelfMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShelfMoreAttachViewLayoutBinding>inflateInternal(inflater, R.layout.shelf_more_attach_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ShelfMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShelfMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShelfMoreAttachViewLayoutBinding>inflateInternal(inflater, R.layout.shelf_more_attach_view_layout, null, false, component);
  }

  public static ShelfMoreAttachViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding by this layout id, so the view passed in must have been inflated from
   * shelf_more_attach_view_layout.
   */
  @Deprecated
  public static ShelfMoreAttachViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ShelfMoreAttachViewLayoutBinding)bind(component, view, R.layout.shelf_more_attach_view_layout);
  }
}
