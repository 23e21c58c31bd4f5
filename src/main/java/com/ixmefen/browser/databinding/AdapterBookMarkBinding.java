/*
 * Provides typed references to the bookmark row in adapter_book_mark: the ConstraintLayout item, a
 * drag handle image, time, title and URL labels, and a WebIconView. There is no bindable variable,
 * so the adapter assigns every value through these fields. The inflate overloads build the layout
 * via ViewDataBinding.inflateInternal, with the default component when none is passed, and bind
 * attaches to an already inflated root. All six fields are final and refer to views inside the
 * same inflated tree.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.view.widget.WebIconView;

public abstract class AdapterBookMarkBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivDrag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUrl;

  @NonNull
  public final WebIconView webIconView;

  /**
   * Stores views that the concrete binding located, including the custom WebIconView, without
   * changing them. The superclass receives the component, the root and the observed field count.
   */
  protected AdapterBookMarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout item, ImageView ivDrag, TextView tvTime, TextView tvTitle, TextView tvUrl,
      WebIconView webIconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.ivDrag = ivDrag;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUrl = tvUrl;
    this.webIconView = webIconView;
  }

  @NonNull
  public static AdapterBookMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given and attachToRoot is false, root only provides layout parameters; when
    // attachToRoot is true, the bookmark row becomes root's child immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterBookMarkBinding>inflateInternal(inflater, R.layout.adapter_book_mark, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterBookMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This always inflates detached and without layout parameters from a parent, leaving
    // attachment to the caller.
    return ViewDataBinding.<AdapterBookMarkBinding>inflateInternal(inflater, R.layout.adapter_book_mark, null, false, component);
  }

  public static AdapterBookMarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterBookMarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an adapter_book_mark layout, because the binding is chosen by
    // that layout id before the cast.
    return (AdapterBookMarkBinding)bind(component, view, R.layout.adapter_book_mark);
  }
}
