/*
 * Gives typed access to the dialog_chapters views: a close image, a paging list under a
 * PageRefreshLayout, a WebProgress bar, a com.tencent.smtt.sdk WebView, and a frame named
 * flFakeContainer. Callers get an instance by inflating R.layout.dialog_chapters or by binding an
 * already inflated root. Every factory without a component argument forwards DataBindingUtil's
 * default component to a deprecated overload. That overload then calls the superclass with the
 * fixed layout id. Holding the web view beside the list lets one dialog object reach both through
 * the same binding.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;
import com.ixmefen.browser.view.widget.WebProgress;
import com.tencent.smtt.sdk.WebView;

public abstract class DialogChaptersBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flFakeContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WebProgress webProgress;

  @NonNull
  public final WebView webView;

  /**
   * Six view references arrive in declaration order and are kept in final fields after the
   * superclass stores the component, root and field count.
   */
  protected DialogChaptersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flFakeContainer, ImageView ivClose, PageRefreshLayout pageRefresh,
      RecyclerView recyclerView, WebProgress webProgress, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flFakeContainer = flFakeContainer;
    this.ivClose = ivClose;
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
    this.webProgress = webProgress;
    this.webView = webView;
  }

  @NonNull
  public static DialogChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload; with attachToRoot true a non-null root receives the
    // inflated views as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChaptersBinding>inflateInternal(inflater, R.layout.dialog_chapters, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChaptersBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the returned root view is detached until the caller adds it, for
    // example as dialog content.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChaptersBinding>inflateInternal(inflater, R.layout.dialog_chapters, null, false, component);
  }

  public static DialogChaptersBinding bind(@NonNull View view) {
    // Looks up the binding for a root inflated from dialog_chapters, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChaptersBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view's layout must be dialog_chapters.
    return (DialogChaptersBinding)bind(component, view, R.layout.dialog_chapters);
  }
}
