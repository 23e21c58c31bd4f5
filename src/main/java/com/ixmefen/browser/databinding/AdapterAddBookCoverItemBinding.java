/*
 * Abstract binding for the add-book-cover item layout, which exposes only its root
 * ConstraintLayout and binds no variables. The static inflate overloads create it from that layout
 * with or without a parent, and bind wraps a view already inflated from it. Overloads that take no
 * component pass the default binding component.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class AdapterAddBookCoverItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAddCover;

  protected AdapterAddBookCoverItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clAddCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAddCover = clAddCover;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters, and the view comes back
   * detached.
   */
  @NonNull
  public static AdapterAddBookCoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAddBookCoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterAddBookCoverItemBinding>inflateInternal(inflater, R.layout.adapter_add_book_cover_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root is returned detached and has no parent layout parameters.
   */
  @NonNull
  public static AdapterAddBookCoverItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAddBookCoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterAddBookCoverItemBinding>inflateInternal(inflater, R.layout.adapter_add_book_cover_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static AdapterAddBookCoverItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterAddBookCoverItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterAddBookCoverItemBinding)bind(component, view, R.layout.adapter_add_book_cover_item);
  }
}
