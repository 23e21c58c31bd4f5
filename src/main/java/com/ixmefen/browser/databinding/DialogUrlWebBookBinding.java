/*
 * Typed holder for the dialog_url_web_book layout, exposing a back ImageView and a RecyclerView.
 * Static factories inflate the layout fresh or bind an already inflated view, all through the data
 * binding library with R.layout.dialog_url_web_book. No layout variables exist, so nothing is
 * bound by expression and the caller drives both views directly.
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

public abstract class DialogUrlWebBookBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The concrete binding passes the two views it located. They are stored once and never
   * reassigned.
   */
  protected DialogUrlWebBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogUrlWebBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUrlWebBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the view is added to root or root only provides layout
    // parameters; root may be null when it is false.
    return ViewDataBinding.<DialogUrlWebBookBinding>inflateInternal(inflater, R.layout.dialog_url_web_book, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUrlWebBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUrlWebBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the root view.
    return ViewDataBinding.<DialogUrlWebBookBinding>inflateInternal(inflater, R.layout.dialog_url_web_book, null, false, component);
  }

  public static DialogUrlWebBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUrlWebBookBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose layout is dialog_url_web_book.
    return (DialogUrlWebBookBinding)bind(component, view, R.layout.dialog_url_web_book);
  }
}
