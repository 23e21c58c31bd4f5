/*
 * Holds the four LinearLayout containers of source_action_more_attach_view_layout after inflating
 * or binding it. The constructor takes them in the same order as the fields. Every factory
 * resolves to this layout id through ViewDataBinding's inflate or bind helpers, with
 * DataBindingUtil's default component filled in when none is given.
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

public abstract class SourceActionMoreAttachViewLayoutBinding extends ViewDataBinding {
  /**
   * Like the other three fields, never null once construction finishes, given the NonNull mark.
   */
  @NonNull
  public final LinearLayout llChangeCover;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llShare;

  /**
   * The subclass supplies these in this parameter order; since all four share the LinearLayout
   * type, a reordering would still compile.
   */
  protected SourceActionMoreAttachViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llChangeCover, LinearLayout llDelete,
      LinearLayout llEdit, LinearLayout llShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llChangeCover = llChangeCover;
    this.llDelete = llDelete;
    this.llEdit = llEdit;
    this.llShare = llShare;
  }

  /**
   * attachToRoot true adds the inflated tree to root; false uses root only to produce layout
   * params, and a null root skips both.
   */
  @NonNull
  public static SourceActionMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SourceActionMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SourceActionMoreAttachViewLayoutBinding>inflateInternal(inflater, R.layout.source_action_more_attach_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SourceActionMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SourceActionMoreAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SourceActionMoreAttachViewLayoutBinding>inflateInternal(inflater, R.layout.source_action_more_attach_view_layout, null, false, component);
  }

  /**
   * For a view inflated elsewhere; the lookup uses this layout id, so the view must be that
   * layout's root.
   */
  public static SourceActionMoreAttachViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SourceActionMoreAttachViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SourceActionMoreAttachViewLayoutBinding)bind(component, view, R.layout.source_action_more_attach_view_layout);
  }
}
