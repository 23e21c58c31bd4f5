/*
 * Holds typed references to the ten id-bearing views of dialog_add_new_book, among them two
 * EditTexts for name and author, cover views, a link row, a PageRefreshLayout and a RecyclerView,
 * and provides static factories for a binding of that layout. Each inflate overload reaches
 * ViewDataBinding.inflateInternal and each bind overload reaches ViewDataBinding.bind, both keyed
 * by R.layout.dialog_add_new_book. Overloads with no component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;

/**
 * Typed handles to the views in dialog_add_new_book. All fields are set once in the constructor.
 */
public abstract class DialogAddNewBookBinding extends ViewDataBinding {
  @NonNull
  public final EditText etAuthor;

  @NonNull
  public final EditText etName;

  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llLink;

  @NonNull
  public final PageRefreshLayout pageRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvLink;

  /**
   * Parameter order is fixed and several share a type: the two EditTexts, the two ImageViews and
   * the two TextViews would compile if swapped but would point fields at the wrong views.
   */
  protected DialogAddNewBookBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etAuthor, EditText etName, FrameLayout flCover, ImageView ivBack, ImageView ivCover, LinearLayout llLink, PageRefreshLayout pageRefresh, RecyclerView recyclerView, TextView tvAdd, TextView tvLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAuthor = etAuthor;
    this.etName = etName;
    this.flCover = flCover;
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    this.llLink = llLink;
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
    this.tvAdd = tvAdd;
    this.tvLink = tvLink;
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false root only supplies its
   * layout parameters.
   */
  @NonNull
  public static DialogAddNewBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAddNewBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which resource to inflate and which binding class to
    // return for it.
    return ViewDataBinding.<DialogAddNewBookBinding>inflateInternal(inflater, R.layout.dialog_add_new_book, root, attachToRoot, component);
  }

  /**
   * Same as inflating with a null parent and attachToRoot false, through the deprecated overload
   * below.
   */
  @NonNull
  public static DialogAddNewBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAddNewBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAddNewBookBinding>inflateInternal(inflater, R.layout.dialog_add_new_book, null, false, component);
  }

  /**
   * The view must have been inflated from dialog_add_new_book, since that layout id picks the
   * binding the runtime builds.
   */
  public static DialogAddNewBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAddNewBookBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogAddNewBookBinding)bind(component, view, R.layout.dialog_add_new_book);
  }
}
