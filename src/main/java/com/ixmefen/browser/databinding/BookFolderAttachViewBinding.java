/*
 * Exposes a LinearLayout, a RecyclerView and a text view from the book_folder_attach_view layout.
 * Bindings are made by inflating that layout or by binding a view already inflated from it, each
 * path passing the layout's resource id to ViewDataBinding. This type has no bindable variable, so
 * callers drive the views directly.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class BookFolderAttachViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llManager;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvName;

  protected BookFolderAttachViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llManager, RecyclerView recyclerView, TextView tvName) {
    // The observed-slot count goes straight to ViewDataBinding; the three views are kept in final
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.llManager = llManager;
    this.recyclerView = recyclerView;
    this.tvName = tvName;
  }

  @NonNull
  public static BookFolderAttachViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil is used when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookFolderAttachViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout params and the inflated tree stays
    // detached.
    return ViewDataBinding.<BookFolderAttachViewBinding>inflateInternal(inflater, R.layout.book_folder_attach_view, root, attachToRoot, component);
  }

  @NonNull
  public static BookFolderAttachViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookFolderAttachViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BookFolderAttachViewBinding>inflateInternal(inflater, R.layout.book_folder_attach_view, null, false, component);
  }

  public static BookFolderAttachViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookFolderAttachViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view inflated from book_folder_attach_view yields this type; bind selects the binding
    // type by that layout id.
    return (BookFolderAttachViewBinding)bind(component, view, R.layout.book_folder_attach_view);
  }
}
