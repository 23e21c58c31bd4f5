/*
 * Exposes the cover image and three text views of the book_cover_layout layout as final fields.
 * Instances come from the static inflate overloads or from bind on a view already inflated from
 * that layout, each passing the layout's resource id to ViewDataBinding. No bindable variable
 * exists here; callers set the views themselves.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class BookCoverLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvType;

  protected BookCoverLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCover, TextView tvFrom, TextView tvName, TextView tvType) {
    // The views are assigned once in this constructor and never reassigned, because the fields are
    // final.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvFrom = tvFrom;
    this.tvName = tvName;
    this.tvType = tvType;
  }

  @NonNull
  public static BookCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component delegate to the deprecated ones with DataBindingUtil's
    // default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BookCoverLayoutBinding>inflateInternal(inflater, R.layout.book_cover_layout, root, attachToRoot, component);
  }

  @NonNull
  public static BookCoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent; the caller attaches the returned root view.
    return ViewDataBinding.<BookCoverLayoutBinding>inflateInternal(inflater, R.layout.book_cover_layout, null, false, component);
  }

  public static BookCoverLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookCoverLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // bind looks up the binding type by book_cover_layout's id, so the cast fails for a view from
    // another layout.
    return (BookCoverLayoutBinding)bind(component, view, R.layout.book_cover_layout);
  }
}
