/*
 * Typed view holder for the dialog_search_book layout. It exposes the nine views that carry ids as
 * final fields, from the text field and clear button to the two lists and the paging refresh
 * container. Static factories either inflate the layout or attach to an existing view. Every
 * factory ends in the data binding library's inflateInternal or bind, keyed by
 * R.layout.dialog_search_book, with either the default component or one passed in.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;

public abstract class DialogSearchBookBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final FrameLayout flShelf;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearText;

  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvKeyword;

  @NonNull
  public final TextView tvAddBook;

  @NonNull
  public final TextView tvUrl;

  /**
   * The concrete binding calls this after it has located each view. The fields are assigned once
   * here and never change, so a holder kept past the life of its view still points at the old
   * views.
   */
  protected DialogSearchBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContent, FrameLayout flShelf, ImageView ivBack, ImageView ivClearText,
      PageRefreshLayout pageRefresh, RecyclerView recyclerView, RecyclerView rvKeyword,
      TextView tvAddBook, TextView tvUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.flShelf = flShelf;
    this.ivBack = ivBack;
    this.ivClearText = ivClearText;
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
    this.rvKeyword = rvKeyword;
    this.tvAddBook = tvAddBook;
    this.tvUrl = tvUrl;
  }

  @NonNull
  public static DialogSearchBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as its default, which is null unless one was
    // registered with setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSearchBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<DialogSearchBookBinding>inflateInternal(inflater, R.layout.dialog_search_book, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSearchBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSearchBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view comes back unattached and without parent
    // layout parameters; the caller must place it.
    return ViewDataBinding.<DialogSearchBookBinding>inflateInternal(inflater, R.layout.dialog_search_book, null, false, component);
  }

  public static DialogSearchBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSearchBookBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from dialog_search_book, since the library
    // picks the binding class by that layout id.
    return (DialogSearchBookBinding)bind(component, view, R.layout.dialog_search_book);
  }
}
