/*
 * Holds the single RecyclerView of the add_source_search_engine_attach_view_layout layout. The
 * binding is created either by inflating that layout or by binding a view already inflated from
 * it. Each factory ends in ViewDataBinding's inflateInternal or bind with the layout's resource
 * id, and the overloads without a component argument fall back to DataBindingUtil's default
 * component.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class AddSourceSearchEngineAttachViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected AddSourceSearchEngineAttachViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    // The observed-slot count passes through unchanged; this type declares no bindable variable of
    // its own.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static AddSourceSearchEngineAttachViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is used only to build layout params for the inflated tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddSourceSearchEngineAttachViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<AddSourceSearchEngineAttachViewLayoutBinding>inflateInternal(inflater, R.layout.add_source_search_engine_attach_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AddSourceSearchEngineAttachViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddSourceSearchEngineAttachViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the returned root
    // view itself.
    return ViewDataBinding.<AddSourceSearchEngineAttachViewLayoutBinding>inflateInternal(inflater, R.layout.add_source_search_engine_attach_view_layout, null, false, component);
  }

  public static AddSourceSearchEngineAttachViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddSourceSearchEngineAttachViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout, since bind chooses the binding
    // type by the layout id given.
    return (AddSourceSearchEngineAttachViewLayoutBinding)bind(component, view, R.layout.add_source_search_engine_attach_view_layout);
  }
}
