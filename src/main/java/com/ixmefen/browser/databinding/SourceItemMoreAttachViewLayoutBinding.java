/*
 * Wraps source_item_more_attach_view_layout with three LinearLayout fields filled once in the
 * constructor. Callers get an instance from an inflate overload, which creates the views, or from
 * bind, which reuses a view already inflated from the same layout. The shorter overloads supply
 * DataBindingUtil's default component.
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
 * Each field is final and set before any caller sees the object.
 */
public abstract class SourceItemMoreAttachViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llContinueRead;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llOriginWeb;

  /**
   * _localFieldCount goes to the base class unchanged and tells it how many observable fields to
   * track; the three views are then stored as given.
   */
  protected SourceItemMoreAttachViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llContinueRead, LinearLayout llDelete,
      LinearLayout llOriginWeb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContinueRead = llContinueRead;
    this.llDelete = llDelete;
    this.llOriginWeb = llOriginWeb;
  }

  @NonNull
  public static SourceItemMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SourceItemMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SourceItemMoreAttachViewLayoutBinding>inflateInternal(inflater, R.layout.source_item_more_attach_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SourceItemMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, through the two-argument form, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SourceItemMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SourceItemMoreAttachViewLayoutBinding>inflateInternal(inflater, R.layout.source_item_more_attach_view_layout, null, false, component);
  }

  public static SourceItemMoreAttachViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated along with the other component overloads; the non-deprecated bind wraps it with the
   * default component.
   */
  @Deprecated
  public static SourceItemMoreAttachViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SourceItemMoreAttachViewLayoutBinding)bind(component, view, R.layout.source_item_more_attach_view_layout);
  }
}
