/*
 * Wraps web_chapter_item_more_attach_view_layout in a binding that exposes one LinearLayout,
 * llOriginWeb. Inflation goes through ViewDataBinding.inflateInternal with this layout id, and
 * bind looks up an existing view by the same id. The overloads without a component fill in
 * DataBindingUtil's default.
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

public abstract class WebChapterItemMoreAttachViewLayoutBinding extends ViewDataBinding {
  /**
   * The single field; it is set in the constructor and final, so it refers to the same view for
   * the binding's whole life.
   */
  @NonNull
  public final LinearLayout llOriginWeb;

  protected WebChapterItemMoreAttachViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llOriginWeb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llOriginWeb = llOriginWeb;
  }

  /**
   * With attachToRoot true the returned binding's root is already inside root; with false the
   * caller must add it.
   */
  @NonNull
  public static WebChapterItemMoreAttachViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebChapterItemMoreAttachViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<WebChapterItemMoreAttachViewLayoutBinding>inflateInternal(inflater, R.layout.web_chapter_item_more_attach_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static WebChapterItemMoreAttachViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebChapterItemMoreAttachViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false: the tree is created detached and is not attached here.
    return ViewDataBinding.<WebChapterItemMoreAttachViewLayoutBinding>inflateInternal(inflater, R.layout.web_chapter_item_more_attach_view_layout, null, false, component);
  }

  public static WebChapterItemMoreAttachViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebChapterItemMoreAttachViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (WebChapterItemMoreAttachViewLayoutBinding)bind(component, view, R.layout.web_chapter_item_more_attach_view_layout);
  }
}
