/*
 * Typed holder for the dialog_web_book_chapters layout. It exposes seventeen id-carrying views,
 * among them a ConstraintLayout, a paging refresh container, a list and a WebView from
 * com.tencent.smtt.sdk. It also carries one bindable variable, mV, of type WebChaptersDialog.
 * Factories inflate or bind the layout through the data binding library. setV is left abstract for
 * the layout-specific subclass, and getV reads the stored value back.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;
import com.ixmefen.browser.view.dialog.WebChaptersDialog;
import com.tencent.smtt.sdk.WebView;

public abstract class DialogWebBookChaptersBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clLink;

  @NonNull
  public final FrameLayout flFakeContainer;

  @NonNull
  public final ImageView ivAllLink;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvLinkNum;

  @NonNull
  public final TextView tvMoreLink;

  @NonNull
  public final TextView tvNewestChapter;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTitle;

  /**
   * The type is com.tencent.smtt.sdk.WebView, so calls on it follow that SDK's API rather than
   * android.webkit.WebView's.
   */
  @NonNull
  public final WebView webView;

  @Bindable
  protected WebChaptersDialog mV;

  /**
   * Parameters come in alphabetical order of the field names, not layout order. Many share a type,
   * such as nine TextViews, so a swapped argument would still compile and wire the wrong view.
   */
  protected DialogWebBookChaptersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clLink, FrameLayout flFakeContainer, ImageView ivAllLink,
      ImageView ivArrow, ImageView ivClose, ImageView ivSort, PageRefreshLayout pageRefresh,
      RecyclerView recyclerView, TextView tvDownload, TextView tvLink, TextView tvLinkNum,
      TextView tvMoreLink, TextView tvNewestChapter, TextView tvPage, TextView tvSelect,
      TextView tvTitle, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLink = clLink;
    this.flFakeContainer = flFakeContainer;
    this.ivAllLink = ivAllLink;
    this.ivArrow = ivArrow;
    this.ivClose = ivClose;
    this.ivSort = ivSort;
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
    this.tvDownload = tvDownload;
    this.tvLink = tvLink;
    this.tvLinkNum = tvLinkNum;
    this.tvMoreLink = tvMoreLink;
    this.tvNewestChapter = tvNewestChapter;
    this.tvPage = tvPage;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  /**
   * Left abstract so the layout-specific subclass decides how the value is stored and which
   * bindings it refreshes.
   */
  public abstract void setV(@Nullable WebChaptersDialog v);

  @Nullable
  public WebChaptersDialog getV() {
    // Returns the field directly: null before any setV, otherwise the last value stored.
    return mV;
  }

  @NonNull
  public static DialogWebBookChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogWebBookChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view joins root. Otherwise root only supplies layout parameters
    // and may be null.
    return ViewDataBinding.<DialogWebBookChaptersBinding>inflateInternal(inflater, R.layout.dialog_web_book_chapters, root, attachToRoot, component);
  }

  @NonNull
  public static DialogWebBookChaptersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogWebBookChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root comes back detached with no parent, ready for the caller to place.
    return ViewDataBinding.<DialogWebBookChaptersBinding>inflateInternal(inflater, R.layout.dialog_web_book_chapters, null, false, component);
  }

  public static DialogWebBookChaptersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWebBookChaptersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from dialog_web_book_chapters.
    return (DialogWebBookChaptersBinding)bind(component, view, R.layout.dialog_web_book_chapters);
  }
}
