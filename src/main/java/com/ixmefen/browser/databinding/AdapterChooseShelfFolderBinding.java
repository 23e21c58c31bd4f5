/*
 * Exposes the root LinearLayout of the adapter_choose_shelf_folder layout together with one bound
 * ShelfFolder. Its static inflate and bind entry points all pass that layout id to the
 * ViewDataBinding base. A concrete subclass implements setM and turns the model into the row's
 * text and image state; getM reads back the stored model.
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
import com.ixmefen.browser.bean.ShelfFolder;

public abstract class AdapterChooseShelfFolderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout item;

  /**
   * Written through setM so that observer registration and the rebind happen. It may be null.
   */
  @Bindable
  protected ShelfFolder mM;

  protected AdapterChooseShelfFolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout item) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
  }

  /**
   * Concrete subclasses supply this setter for mM; the annotation allows null.
   */
  public abstract void setM(@Nullable ShelfFolder M);

  @Nullable
  public ShelfFolder getM() {
    return mM;
  }

  /**
   * Adds the row to root only when attachToRoot is true.
   */
  @NonNull
  public static AdapterChooseShelfFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterChooseShelfFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterChooseShelfFolderBinding>inflateInternal(inflater, R.layout.adapter_choose_shelf_folder, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterChooseShelfFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant with an explicit component. It uses a null root and no attach, so the caller must add
   * the view.
   */
  @NonNull
  @Deprecated
  public static AdapterChooseShelfFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterChooseShelfFolderBinding>inflateInternal(inflater, R.layout.adapter_choose_shelf_folder, null, false, component);
  }

  public static AdapterChooseShelfFolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id is fixed, so the view passed in must have been inflated from
   * adapter_choose_shelf_folder.
   */
  @Deprecated
  public static AdapterChooseShelfFolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterChooseShelfFolderBinding)bind(component, view, R.layout.adapter_choose_shelf_folder);
  }
}
