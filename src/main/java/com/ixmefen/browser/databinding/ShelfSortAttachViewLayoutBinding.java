/*
 * Binds the shelf_sort_attach_view_layout tree and hands out its single RecyclerView; nothing here
 * sets an adapter or layout manager on it. The inflate overloads differ only in parent handling
 * and in whether DataBindingUtil's default component is filled in.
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

public abstract class ShelfSortAttachViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected ShelfSortAttachViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ShelfSortAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the three-argument and four-argument calls reach
    // the same inflateInternal path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShelfSortAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShelfSortAttachViewLayoutBinding>inflateInternal(inflater, R.layout.shelf_sort_attach_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ShelfSortAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShelfSortAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, giving a detached tree whose root has no parent layout
    // params yet.
    return ViewDataBinding.<ShelfSortAttachViewLayoutBinding>inflateInternal(inflater, R.layout.shelf_sort_attach_view_layout, null, false, component);
  }

  public static ShelfSortAttachViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShelfSortAttachViewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ShelfSortAttachViewLayoutBinding)bind(component, view, R.layout.shelf_sort_attach_view_layout);
  }
}
