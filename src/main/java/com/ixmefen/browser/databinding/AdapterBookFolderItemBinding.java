/*
 * Describes the row of adapter_book_folder_item: a LinearLayout item and a name label, plus one
 * bindable ShelfFolder variable held in mM. The concrete class implements setM, which stores the
 * folder and schedules a rebind that writes the folder's name and selection state into the views.
 * getM returns whatever was last passed to setM, which may be null. The static inflate and bind
 * overloads create or attach the binding for this layout id.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.ShelfFolder;

public abstract class AdapterBookFolderItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView tvName;

  /**
   * This field is written only through setM in the concrete class. That class also registers it
   * for change notifications, so assigning it directly would skip both the registration and the
   * rebind.
   */
  @Bindable
  protected ShelfFolder mM;

  protected AdapterBookFolderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout item, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.tvName = tvName;
  }

  /**
   * Implementations must store m, mark the binding dirty and request a rebind. Null is accepted
   * and clears the displayed name.
   */
  public abstract void setM(@Nullable ShelfFolder m);

  @Nullable
  public ShelfFolder getM() {
    // This is a plain read of the last value stored by setM, with no copy and no rebind.
    return mM;
  }

  @NonNull
  public static AdapterBookFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters; when it is true, the row
    // becomes a child of root at once.
    return ViewDataBinding.<AdapterBookFolderItemBinding>inflateInternal(inflater, R.layout.adapter_book_folder_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterBookFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBookFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root LinearLayout's layout_ attributes are ignored by LayoutInflater.
    return ViewDataBinding.<AdapterBookFolderItemBinding>inflateInternal(inflater, R.layout.adapter_book_folder_item, null, false, component);
  }

  public static AdapterBookFolderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterBookFolderItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already be the root of an adapter_book_folder_item layout for this cast to
    // succeed.
    return (AdapterBookFolderItemBinding)bind(component, view, R.layout.adapter_book_folder_item);
  }
}
