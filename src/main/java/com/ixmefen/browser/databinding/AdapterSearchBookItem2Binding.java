/*
 * Declares the typed binding for the adapter_search_book_item2 layout. It exposes the cover view
 * and four text views as final fields, and it keeps the ShelfBook shown in that row in mM. An
 * instance comes from one of the inflate overloads, all of which end in inflateInternal with this
 * layout id, or from bind on a view that is already inflated. The concrete subclass fills the
 * fields and turns setM into view updates. getM only reads the field, so it returns null until
 * setM has run.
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
import com.ixmefen.browser.bean.ShelfBook;
import com.ixmefen.browser.view.widget.BookCoverView;

public abstract class AdapterSearchBookItem2Binding extends ViewDataBinding {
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

  @Bindable
  protected ShelfBook mM;

  /**
   * _localFieldCount tells the base class how many observed-field slots to reserve, and the
   * subclass passes 1 for m. Each view argument must already be located in the inflated tree,
   * since the fields are non-null.
   */
  protected AdapterSearchBookItem2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      BookCoverView coverView, TextView textView, TextView textView2, TextView textView3,
      TextView tvAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvAdd = tvAdd;
  }

  public abstract void setM(@Nullable ShelfBook m);

  @Nullable
  public ShelfBook getM() {
    return mM;
  }

  @NonNull
  public static AdapterSearchBookItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the process-wide default component, which stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.<layout_name>, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static AdapterSearchBookItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal uses the layout id to pick the concrete binding class. With attachToRoot
    // false, root only supplies layout parameters.
    return ViewDataBinding.<AdapterSearchBookItem2Binding>inflateInternal(inflater, R.layout.adapter_search_book_item2, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterSearchBookItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.<layout_name>, null, false, component)
   */
  @NonNull
  @Deprecated
  public static AdapterSearchBookItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false, so the row comes back detached and its root layout
    // parameters are not resolved against any container.
    return ViewDataBinding.<AdapterSearchBookItem2Binding>inflateInternal(inflater, R.layout.adapter_search_book_item2, null, false, component);
  }

  public static AdapterSearchBookItem2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static AdapterSearchBookItem2Binding bind(@NonNull View view, @Nullable Object component) {
    // bind(component, view, layoutId) builds the binding around the existing view, so nothing is
    // inflated.
    return (AdapterSearchBookItem2Binding)bind(component, view, R.layout.adapter_search_book_item2);
  }
}
