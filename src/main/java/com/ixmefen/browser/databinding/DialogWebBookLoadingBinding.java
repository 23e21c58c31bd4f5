/*
 * Typed holder for the dialog_web_book_loading layout. It exposes a web view container, a close
 * button, a LoadingView used as the progress indicator, two lists and three text actions. Static
 * factories inflate or bind that layout through the data binding library, keyed by
 * R.layout.dialog_web_book_loading. No layout variables are declared, so nothing is bound by
 * expression and callers drive the views directly.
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
import com.ixmefen.browser.view.widget.TouchThroughRecyclerView;

public abstract class DialogWebBookLoadingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flWebView;

  @NonNull
  public final ImageView ivClose;

  /**
   * This is com.lxj.xpopup.widget.LoadingView, not an android.widget.ProgressBar, despite the
   * field name.
   */
  @NonNull
  public final LoadingView progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as TouchThroughRecyclerView, so the view with this id must be that class for the
   * concrete binding's cast to succeed.
   */
  @NonNull
  public final TouchThroughRecyclerView rvTypes;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvSelectOther;

  /**
   * The concrete binding passes the eight views it found. The three TextViews share a type, so
   * their order here must match the field assignments exactly.
   */
  protected DialogWebBookLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flWebView, ImageView ivClose, LoadingView progressBar, RecyclerView recyclerView,
      TouchThroughRecyclerView rvTypes, TextView tvFeedback, TextView tvRetry,
      TextView tvSelectOther) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flWebView = flWebView;
    this.ivClose = ivClose;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rvTypes = rvTypes;
    this.tvFeedback = tvFeedback;
    this.tvRetry = tvRetry;
    this.tvSelectOther = tvSelectOther;
  }

  @NonNull
  public static DialogWebBookLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes DataBindingUtil's default component, null unless registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogWebBookLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters. With true, the new view is
    // added to it.
    return ViewDataBinding.<DialogWebBookLoadingBinding>inflateInternal(inflater, R.layout.dialog_web_book_loading, root, attachToRoot, component);
  }

  @NonNull
  public static DialogWebBookLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogWebBookLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the returned root is unattached.
    return ViewDataBinding.<DialogWebBookLoadingBinding>inflateInternal(inflater, R.layout.dialog_web_book_loading, null, false, component);
  }

  public static DialogWebBookLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWebBookLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_web_book_loading.
    return (DialogWebBookLoadingBinding)bind(component, view, R.layout.dialog_web_book_loading);
  }
}
