/*
 * Abstract binding for a search-result row that offers to add a book. It exposes the cover, three
 * text views and tvAdd, and keeps the bound SearchBook in mM. A subclass implements setM to store
 * the book and refresh the row, while the static inflate and bind helpers tie the class to its one
 * layout and fall back to the default binding component.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.SearchBook;
import com.ixmefen.browser.view.widget.BookCoverView;

public abstract class AdapterAddNewSearchBookBinding extends ViewDataBinding {
  @NonNull
  public final BookCoverView coverView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvAdd;

  /**
   * The book shown by the row; it stays null until setM is called, and getM returns it.
   */
  @Bindable
  protected SearchBook mM;

  protected AdapterAddNewSearchBookBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BookCoverView coverView, TextView textView, TextView textView2,
      TextView textView3, TextView tvAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvAdd = tvAdd;
  }

  /**
   * Implementations store the book and schedule a rebind, so the texts change only on the next
   * binding pass.
   */
  public abstract void setM(@Nullable SearchBook m);

  @Nullable
  public SearchBook getM() {
    return mM;
  }

  /**
   * With attachToRoot false, root supplies layout parameters only.
   */
  @NonNull
  public static AdapterAddNewSearchBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAddNewSearchBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterAddNewSearchBookBinding>inflateInternal(inflater, R.layout.adapter_add_new_search_book, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, and the caller attaches the root itself.
   */
  @NonNull
  public static AdapterAddNewSearchBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAddNewSearchBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterAddNewSearchBookBinding>inflateInternal(inflater, R.layout.adapter_add_new_search_book, null, false, component);
  }

  /**
   * Wraps a view already inflated from the same layout, using the default component.
   */
  public static AdapterAddNewSearchBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterAddNewSearchBookBinding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterAddNewSearchBookBinding)bind(component, view, R.layout.adapter_add_new_search_book);
  }
}
