/*
 * Typed holder for the dialog_web_chapters_loading layout. It exposes a web view container, a
 * close button, an XPopup LoadingView for progress, a RecyclerView and four text views. Static
 * factories inflate the layout or bind an existing view through the data binding library, with
 * either the default component or a supplied one. No variables are declared, so the holder holds
 * views only and leaves all behaviour to its callers.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.widget.LoadingView;
import com.ixmefen.browser.R;

public abstract class DialogWebChaptersLoadingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flWebView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LoadingView progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBackOrigin;

  @NonNull
  public final TextView tvChooseSource;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvShowAllLink;

  /**
   * The concrete binding supplies the views it located. Four are TextViews passed in alphabetical
   * order of their names, so a mix-up would compile silently and swap their roles.
   */
  protected DialogWebChaptersLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flWebView, ImageView ivClose, LoadingView progressBar,
      RecyclerView recyclerView, TextView tvBackOrigin, TextView tvChooseSource,
      TextView tvFeedback, TextView tvShowAllLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flWebView = flWebView;
    this.ivClose = ivClose;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tvBackOrigin = tvBackOrigin;
    this.tvChooseSource = tvChooseSource;
    this.tvFeedback = tvFeedback;
    this.tvShowAllLink = tvShowAllLink;
  }

  @NonNull
  public static DialogWebChaptersLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil holds, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogWebChaptersLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root. With false, root only lends layout
    // parameters and may be null.
    return ViewDataBinding.<DialogWebChaptersLoadingBinding>inflateInternal(inflater, R.layout.dialog_web_chapters_loading, root, attachToRoot, component);
  }

  @NonNull
  public static DialogWebChaptersLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogWebChaptersLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller must place the root view itself.
    return ViewDataBinding.<DialogWebChaptersLoadingBinding>inflateInternal(inflater, R.layout.dialog_web_chapters_loading, null, false, component);
  }

  public static DialogWebChaptersLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWebChaptersLoadingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view's layout is dialog_web_chapters_loading.
    return (DialogWebChaptersLoadingBinding)bind(component, view, R.layout.dialog_web_chapters_loading);
  }
}
