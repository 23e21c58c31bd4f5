/*
 * Declares the typed binding for the adapter_search_book_item layout. It holds the cover view,
 * four text views including tvPercent, and the SearchBook shown in the row. An instance comes from
 * the inflate overloads, which route to inflateInternal with this layout id, or from bind on an
 * existing view. The subclass assigns the view fields and implements setM. getM just returns mM,
 * which is null until setM runs.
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

public abstract class AdapterSearchBookItemBinding extends ViewDataBinding {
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

  @NonNull
  public final TextView tvPercent;

  /**
   * Only the subclass's setM sets this field, and that setM does not observe the SearchBook, so
   * only a new setM call refreshes the row.
   */
  @Bindable
  protected SearchBook mM;

  /**
   * The subclass passes 0 for _localFieldCount because it registers no observable. All six views
   * must already be found in the inflated tree.
   */
  protected AdapterSearchBookItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BookCoverView coverView, TextView textView, TextView textView2,
      TextView textView3, TextView tvAdd, TextView tvPercent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvAdd = tvAdd;
    this.tvPercent = tvPercent;
  }

  public abstract void setM(@Nullable SearchBook m);

  @Nullable
  public SearchBook getM() {
    return mM;
  }

  @NonNull
  public static AdapterSearchBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, but with the default component from DataBindingUtil, which
    // is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.<layout_name>, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static AdapterSearchBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal uses the layout id to choose the concrete binding class. With attachToRoot
    // false, root only supplies layout parameters.
    return ViewDataBinding.<AdapterSearchBookItemBinding>inflateInternal(inflater, R.layout.adapter_search_book_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterSearchBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.<layout_name>, null, false, component)
   */
  @NonNull
  @Deprecated
  public static AdapterSearchBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row's root layout parameters are not resolved against any
    // container.
    return ViewDataBinding.<AdapterSearchBookItemBinding>inflateInternal(inflater, R.layout.adapter_search_book_item, null, false, component);
  }

  public static AdapterSearchBookItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static AdapterSearchBookItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding around an already inflated view, matched by layout id, without creating
    // new views.
    return (AdapterSearchBookItemBinding)bind(component, view, R.layout.adapter_search_book_item);
  }
}
