/*
 * Abstract binding for activity_webview that exposes one public final field per view, from the
 * title and tool bar rows to the CustomWebView and its WebProgress. The protected constructor
 * takes those views in a fixed order and stores them, so the subclass that maps the layout decides
 * which view lands in which field. Callers get an instance either through the inflate overloads or
 * by binding an existing root view. Both paths hand R.layout.activity_webview to ViewDataBinding,
 * and the overloads without a component fill in DataBindingUtil's default.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.view.widget.CustomWebView;
import com.ixmefen.browser.view.widget.WebProgress;
import com.ixmefen.browser.view.widget.bubble.BubbleRelativeLayout;

/**
 * Typed handles to the views in activity_webview. All fields are set once in the constructor.
 */
public abstract class ActivityWebviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clWebTitle;

  @NonNull
  public final BubbleRelativeLayout flClean;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flFakeContainer;

  @NonNull
  public final FrameLayout flReadFrameLayout;

  @NonNull
  public final FrameLayout flSearchContent;

  @NonNull
  public final FrameLayout flWeb;

  @NonNull
  public final ImageView ivAddSource;

  @NonNull
  public final ImageView ivCloseHint;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivHttps;

  @NonNull
  public final ImageView ivLast;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivReadMode;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llOffline;

  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final LinearLayout llToolBar;

  @NonNull
  public final LinearLayout llWeb;

  /**
   * textView and textView2 share a type, so only the constructor's argument order keeps them
   * apart.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvAllSource;

  @NonNull
  public final TextView tvClean;

  @NonNull
  public final TextView tvSearchBook;

  @NonNull
  public final TextView tvWebTitle;

  @NonNull
  public final WebProgress webProgress;

  @NonNull
  public final CustomWebView webView;

  /**
   * Arguments match the field declaration order one for one. Many share a type (nine ImageViews
   * and six each of TextView and LinearLayout), so two views passed in swapped slots still compile
   * but bind the wrong view.
   */
  protected ActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout clWebTitle, BubbleRelativeLayout flClean, FrameLayout flContainer, FrameLayout flFakeContainer, FrameLayout flReadFrameLayout, FrameLayout flSearchContent, FrameLayout flWeb, ImageView ivAddSource, ImageView ivCloseHint, ImageView ivHome, ImageView ivHttps, ImageView ivLast, ImageView ivMore, ImageView ivNext, ImageView ivReadMode, ImageView ivRefresh, LinearLayout llOffline, LinearLayout llSource, LinearLayout llTitleBar, LinearLayout llToolBar, LinearLayout llWeb, TextView textView, TextView textView2, TextView tvAllSource, TextView tvClean, TextView tvSearchBook, TextView tvWebTitle, WebProgress webProgress, CustomWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clWebTitle = clWebTitle;
    this.flClean = flClean;
    this.flContainer = flContainer;
    this.flFakeContainer = flFakeContainer;
    this.flReadFrameLayout = flReadFrameLayout;
    this.flSearchContent = flSearchContent;
    this.flWeb = flWeb;
    this.ivAddSource = ivAddSource;
    this.ivCloseHint = ivCloseHint;
    this.ivHome = ivHome;
    this.ivHttps = ivHttps;
    this.ivLast = ivLast;
    this.ivMore = ivMore;
    this.ivNext = ivNext;
    this.ivReadMode = ivReadMode;
    this.ivRefresh = ivRefresh;
    this.llOffline = llOffline;
    this.llSource = llSource;
    this.llTitleBar = llTitleBar;
    this.llToolBar = llToolBar;
    this.llWeb = llWeb;
    this.textView = textView;
    this.textView2 = textView2;
    this.tvAllSource = tvAllSource;
    this.tvClean = tvClean;
    this.tvSearchBook = tvSearchBook;
    this.tvWebTitle = tvWebTitle;
    this.webProgress = webProgress;
    this.webView = webView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so the binding picks up any app-wide DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates against the given parent for layout params; with attachToRoot true, the root is
    // also added to that parent.
    return ViewDataBinding.<ActivityWebviewBinding>inflateInternal(inflater, R.layout.activity_webview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the root comes back detached, and its layout_ attributes are not
    // resolved against a parent.
    return ViewDataBinding.<ActivityWebviewBinding>inflateInternal(inflater, R.layout.activity_webview, null, false, component);
  }

  public static ActivityWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view that is already inflated; the cast assumes it is the root of
    // activity_webview.
    return (ActivityWebviewBinding)bind(component, view, R.layout.activity_webview);
  }
}
