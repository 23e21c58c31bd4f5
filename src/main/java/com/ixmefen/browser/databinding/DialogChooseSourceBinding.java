/*
 * Declares the typed holder for the choose-source dialog layout: a cover view, two web-view
 * frames, back and more icons, a paging refresh layout, a list, three text views and two layout
 * variables. The concrete subclass finds these views in the inflated tree and passes them to the
 * constructor. It then fills the text views from the ShelfBook variable whenever that variable
 * changes. Callers inflate or bind through the static overloads, which all resolve to
 * dialog_choose_source, and then pass data in with setV and setM.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.ShelfBook;
import com.ixmefen.browser.view.dialog.ChooseSourceDialog;
import com.ixmefen.browser.view.widget.BookCoverView;

public abstract class DialogChooseSourceBinding extends ViewDataBinding {
  @NonNull
  public final BookCoverView coverView;

  @NonNull
  public final FrameLayout flWebView;

  @NonNull
  public final FrameLayout flWebView2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBookMore;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Held for layout expressions; getV reads it back, and only the subclass's setV writes it.
   */
  @Bindable
  protected ChooseSourceDialog mV;

  /**
   * The book whose details the layout shows; the subclass also watches it for changes.
   */
  @Bindable
  protected ShelfBook mM;

  /**
   * Each view argument must already come from this layout's inflated tree; the fields are final,
   * so they cannot be swapped later.
   */
  protected DialogChooseSourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BookCoverView coverView, FrameLayout flWebView, FrameLayout flWebView2, ImageView ivBack,
      ImageView ivBookMore, ImageView ivMore, PageRefreshLayout pageRefresh,
      RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.flWebView = flWebView;
    this.flWebView2 = flWebView2;
    this.ivBack = ivBack;
    this.ivBookMore = ivBookMore;
    this.ivMore = ivMore;
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  public abstract void setV(@Nullable ChooseSourceDialog v);

  @Nullable
  public ChooseSourceDialog getV() {
    return mV;
  }

  /**
   * The implementation decides whether a new value triggers a rebind; getM just returns the stored
   * field.
   */
  public abstract void setM(@Nullable ShelfBook m);

  @Nullable
  public ShelfBook getM() {
    return mM;
  }

  @NonNull
  public static DialogChooseSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so that the four-argument overload does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_source, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChooseSourceBinding>inflateInternal(inflater, R.layout.dialog_choose_source, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the root view to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_source, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseSourceBinding>inflateInternal(inflater, R.layout.dialog_choose_source, null, false, component);
  }

  public static DialogChooseSourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DialogChooseSourceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing view tree whose root is a dialog_choose_source layout, rather than
    // creating new views.
    return (DialogChooseSourceBinding)bind(component, view, R.layout.dialog_choose_source);
  }
}
