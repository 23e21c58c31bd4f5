/*
 * Declares the typed binding for the adapter_shelf_filter_item layout. Its only public view is the
 * LinearLayout item, which is the row's root, and it keeps the ShelfFilter shown there in mM. The
 * inflate overloads all reach inflateInternal with this layout id, and bind wraps an existing
 * view. The subclass implements setM and draws the name, the count and the checked state.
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
import com.ixmefen.browser.bean.ShelfFilter;

public abstract class AdapterShelfFilterItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout item;

  @Bindable
  protected ShelfFilter mM;

  /**
   * The subclass passes 1 for _localFieldCount, one slot for observing m. item is the root view of
   * the row.
   */
  protected AdapterShelfFilterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout item) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
  }

  public abstract void setM(@Nullable ShelfFilter m);

  @Nullable
  public ShelfFilter getM() {
    return mM;
  }

  @NonNull
  public static AdapterShelfFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.<layout_name>, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static AdapterShelfFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal uses the layout id to choose the concrete binding class. With attachToRoot
    // false, root only supplies layout parameters.
    return ViewDataBinding.<AdapterShelfFilterItemBinding>inflateInternal(inflater, R.layout.adapter_shelf_filter_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterShelfFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.<layout_name>, null, false, component)
   */
  @NonNull
  @Deprecated
  public static AdapterShelfFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false, so the row comes back detached.
    return ViewDataBinding.<AdapterShelfFilterItemBinding>inflateInternal(inflater, R.layout.adapter_shelf_filter_item, null, false, component);
  }

  public static AdapterShelfFilterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static AdapterShelfFilterItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view, matched by layout id, without inflating anything.
    return (AdapterShelfFilterItemBinding)bind(component, view, R.layout.adapter_shelf_filter_item);
  }
}
