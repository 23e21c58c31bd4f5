/*
 * Exposes the views of the dialog_change_book_cover layout: a back image, a PageRefreshLayout
 * wrapping a RecyclerView, and a save label. It can be created either by inflating
 * R.layout.dialog_change_book_cover or by binding an existing root view. The factories without a
 * component argument pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads.
 * Those overloads are the only places that name the layout resource.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;

public abstract class DialogChangeBookCoverBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvSave;

  /**
   * The four view references are final and assigned here once, so a binding never switches to
   * other views after creation.
   */
  protected DialogChangeBookCoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, PageRefreshLayout pageRefresh, RecyclerView recyclerView, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
    this.tvSave = tvSave;
  }

  @NonNull
  public static DialogChangeBookCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is looked up on each call, so a component set later through
    // DataBindingUtil applies to later inflations only.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChangeBookCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed; inflateInternal returns the binding instance created for that
    // layout.
    return ViewDataBinding.<DialogChangeBookCoverBinding>inflateInternal(inflater, R.layout.dialog_change_book_cover, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChangeBookCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChangeBookCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the root is not added to any view group here.
    return ViewDataBinding.<DialogChangeBookCoverBinding>inflateInternal(inflater, R.layout.dialog_change_book_cover, null, false, component);
  }

  public static DialogChangeBookCoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChangeBookCoverBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_change_book_cover, so a root of another
    // layout cannot yield this type.
    return (DialogChangeBookCoverBinding)bind(component, view, R.layout.dialog_change_book_cover);
  }
}
