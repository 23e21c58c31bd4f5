/*
 * Collects typed references to the thirteen views of the dialog_choose_add_book_link layout. These
 * include cancel, title and select labels, a web panel with a CustomWebView and WebProgress bar,
 * back, forward and refresh images, a page title row with an https image, and a search content
 * frame. Instances come either from inflating R.layout.dialog_choose_add_book_link or from binding
 * an existing root. The overloads without a component argument substitute DataBindingUtil's
 * default component and delegate to the deprecated versions. The concrete subclass in this package
 * fills the constructor from the views it finds by id.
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

public abstract class DialogChooseAddBookLinkBinding extends ViewDataBinding {
  /**
   * Declared as a LinearLayout despite the cl prefix in its name; callers must treat it as a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout clWebTitle;

  @NonNull
  public final FrameLayout flSearchContent;

  @NonNull
  public final ImageView ivHttps;

  @NonNull
  public final ImageView ivLast;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llWeb;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWebTitle;

  @NonNull
  public final WebProgress webProgress;

  @NonNull
  public final CustomWebView webView;

  /**
   * Parameters come in alphabetical field order, not layout order; a subclass must pass each view
   * in exactly this position or the casts it makes will put a view in the wrong field.
   */
  protected DialogChooseAddBookLinkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout clWebTitle, FrameLayout flSearchContent, ImageView ivHttps,
      ImageView ivLast, ImageView ivNext, ImageView ivRefresh, LinearLayout llWeb,
      TextView tvCancel, TextView tvSelect, TextView tvTitle, TextView tvWebTitle,
      WebProgress webProgress, CustomWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clWebTitle = clWebTitle;
    this.flSearchContent = flSearchContent;
    this.ivHttps = ivHttps;
    this.ivLast = ivLast;
    this.ivNext = ivNext;
    this.ivRefresh = ivRefresh;
    this.llWeb = llWeb;
    this.tvCancel = tvCancel;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
    this.tvWebTitle = tvWebTitle;
    this.webProgress = webProgress;
    this.webView = webView;
  }

  @NonNull
  public static DialogChooseAddBookLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the dialog's views become a child of root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChooseAddBookLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChooseAddBookLinkBinding>inflateInternal(inflater, R.layout.dialog_choose_add_book_link, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseAddBookLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach or show the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChooseAddBookLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseAddBookLinkBinding>inflateInternal(inflater, R.layout.dialog_choose_add_book_link, null, false, component);
  }

  public static DialogChooseAddBookLinkBinding bind(@NonNull View view) {
    // Works only on a root view inflated from this layout; the default component is supplied.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChooseAddBookLinkBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the looked-up binding to this type.
    return (DialogChooseAddBookLinkBinding)bind(component, view, R.layout.dialog_choose_add_book_link);
  }
}
