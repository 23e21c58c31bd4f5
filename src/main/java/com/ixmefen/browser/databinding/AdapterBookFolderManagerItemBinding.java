/*
 * Gives typed access to adapter_book_folder_manager_item, which exposes only its action ImageView
 * publicly. The layout also declares a bindable ShelfFolder variable kept in mM. setM is left to
 * the concrete class, which observes the folder and rebinds its name into a label that is not
 * exposed. The inflate overloads create the layout via ViewDataBinding.inflateInternal, and the
 * bind overloads wrap an existing root, each using the default component when none is supplied.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.ShelfFolder;

public abstract class AdapterBookFolderManagerItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAction;

  /**
   * This field is assigned only inside the concrete setM, which also registers the change
   * listener; it is null until a folder is set.
   */
  @Bindable
  protected ShelfFolder mM;

  protected AdapterBookFolderManagerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAction = ivAction;
  }

  /**
   * A call must both replace the folder and schedule the rebind that updates the name label.
   * Passing null blanks that label.
   */
  public abstract void setM(@Nullable ShelfFolder m);

  @Nullable
  public ShelfFolder getM() {
    // This returns the folder reference last handed to setM and never triggers binding work.
    return mM;
  }

  @NonNull
  public static AdapterBookFolderManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookFolderManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating with attachToRoot true makes root the parent immediately, while false lets a list
    // attach the row later.
    return ViewDataBinding.<AdapterBookFolderManagerItemBinding>inflateInternal(inflater, R.layout.adapter_book_folder_manager_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterBookFolderManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookFolderManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null here, so LayoutInflater discards the root element's layout_ parameters.
    return ViewDataBinding.<AdapterBookFolderManagerItemBinding>inflateInternal(inflater, R.layout.adapter_book_folder_manager_item, null, false, component);
  }

  public static AdapterBookFolderManagerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterBookFolderManagerItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a root inflated from adapter_book_folder_manager_item, since the
    // layout id selects the binding.
    return (AdapterBookFolderManagerItemBinding)bind(component, view, R.layout.adapter_book_folder_manager_item);
  }
}
