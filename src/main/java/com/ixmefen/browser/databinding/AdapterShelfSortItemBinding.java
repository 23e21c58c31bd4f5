/*
 * Declares the typed binding for the adapter_shelf_sort_item layout. It exposes the LinearLayout
 * item and keeps the ShelfSort for the row in mM. The inflate overloads all end in inflateInternal
 * with this layout id, and bind wraps a view that is already inflated. setM is abstract, so the
 * concrete class decides how the sort entry is drawn, and getM returns null until setM has run.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.ShelfSort;

public abstract class AdapterShelfSortItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout item;

  @Bindable
  protected ShelfSort mM;

  /**
   * _localFieldCount tells the base class how many observed-field slots the subclass may register.
   * item must already be located in the inflated tree.
   */
  protected AdapterShelfSortItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout item) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
  }

  public abstract void setM(@Nullable ShelfSort m);

  @Nullable
  public ShelfSort getM() {
    return mM;
  }

  @NonNull
  public static AdapterShelfSortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.<layout_name>, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static AdapterShelfSortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which binding class inflateInternal builds. With attachToRoot false,
    // root only supplies layout parameters.
    return ViewDataBinding.<AdapterShelfSortItemBinding>inflateInternal(inflater, R.layout.adapter_shelf_sort_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterShelfSortItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.<layout_name>, null, false, component)
   */
  @NonNull
  @Deprecated
  public static AdapterShelfSortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the row is returned detached.
    return ViewDataBinding.<AdapterShelfSortItemBinding>inflateInternal(inflater, R.layout.adapter_shelf_sort_item, null, false, component);
  }

  public static AdapterShelfSortItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static AdapterShelfSortItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding around an existing view, matched by layout id, instead of inflating a new
    // one.
    return (AdapterShelfSortItemBinding)bind(component, view, R.layout.adapter_shelf_sort_item);
  }
}
