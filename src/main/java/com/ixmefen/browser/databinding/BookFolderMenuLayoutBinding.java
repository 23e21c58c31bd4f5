/*
 * Exposes three LinearLayouts, llDelete, llRename and llTop, from the book_folder_menu_layout
 * layout. Instances are made by the static inflate overloads or by bind on a view already inflated
 * from that layout, and each factory hands the layout's resource id to ViewDataBinding. No
 * bindable variable is declared, so callers work with the views directly.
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

public abstract class BookFolderMenuLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llRename;

  @NonNull
  public final LinearLayout llTop;

  protected BookFolderMenuLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llDelete, LinearLayout llRename, LinearLayout llTop) {
    // The three views are passed in by the concrete binding and fixed as final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.llDelete = llDelete;
    this.llRename = llRename;
    this.llTop = llTop;
  }

  @NonNull
  public static BookFolderMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component and delegates to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookFolderMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BookFolderMenuLayoutBinding>inflateInternal(inflater, R.layout.book_folder_menu_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BookFolderMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookFolderMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach false, the returned root view is detached and must be added by
    // the caller.
    return ViewDataBinding.<BookFolderMenuLayoutBinding>inflateInternal(inflater, R.layout.book_folder_menu_layout, null, false, component);
  }

  public static BookFolderMenuLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookFolderMenuLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from book_folder_menu_layout, since bind picks
    // the binding type from that layout id.
    return (BookFolderMenuLayoutBinding)bind(component, view, R.layout.book_folder_menu_layout);
  }
}
