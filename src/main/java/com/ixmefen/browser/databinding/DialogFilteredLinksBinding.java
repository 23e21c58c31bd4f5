/*
 * Binds the filtered-links dialog layout, exposing a close icon and a RecyclerView whose contents
 * are not set here. The static inflate overloads inflate the fixed layout either under an optional
 * parent or, given only an inflater, detached. bind attaches to a view already inflated from that
 * layout. Overloads without a component argument fetch DataBindingUtil's default component and
 * forward to the deprecated versions, and only those call into the ViewDataBinding base.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class DialogFilteredLinksBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the close icon and the list as final fields; this class sets no adapter or layout
   * manager on the RecyclerView.
   */
  protected DialogFilteredLinksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogFilteredLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogFilteredLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root before the binding is
    // returned; when false, root only supplies layout parameters.
    return ViewDataBinding.<DialogFilteredLinksBinding>inflateInternal(inflater, R.layout.dialog_filtered_links, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFilteredLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogFilteredLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached and its declared top-level
    // layout parameters are not applied.
    return ViewDataBinding.<DialogFilteredLinksBinding>inflateInternal(inflater, R.layout.dialog_filtered_links, null, false, component);
  }

  @NonNull
  public static DialogFilteredLinksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogFilteredLinksBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast to this class expects the view to have been inflated from dialog_filtered_links.
    return (DialogFilteredLinksBinding)bind(component, view, R.layout.dialog_filtered_links);
  }
}
