/*
 * Declares the binding for the adapter_import_file_item layout. It holds final references to ten
 * of the layout's views and a bindable ShelfBook in mM. The abstract setM is left to a subclass
 * that pushes the item's data into those views. The static inflate methods create the views from
 * that layout, and bind wraps a view already inflated from it. Every overload without a component
 * passes DataBindingUtil's default component.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.bean.ShelfBook;

public abstract class AdapterImportFileItemBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout item;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout llSpeed;

  @NonNull
  public final TextView tvDownloadStatus;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSpeed;

  /**
   * Read back by getM; the concrete setM stores the item here before scheduling a rebind.
   */
  @Bindable
  protected ShelfBook mM;

  /**
   * _localFieldCount tells ViewDataBinding how many observable objects this binding may listen to;
   * the views arrive already looked up and are only stored.
   */
  protected AdapterImportFileItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout item, ImageView ivBg, ImageView ivMore, ImageView ivSelect, LinearLayout llSpeed,
      TextView tvDownloadStatus, TextView tvFrom, TextView tvName, TextView tvSize,
      TextView tvSpeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.ivBg = ivBg;
    this.ivMore = ivMore;
    this.ivSelect = ivSelect;
    this.llSpeed = llSpeed;
    this.tvDownloadStatus = tvDownloadStatus;
    this.tvFrom = tvFrom;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvSpeed = tvSpeed;
  }

  public abstract void setM(@Nullable ShelfBook m);

  @Nullable
  public ShelfBook getM() {
    return mM;
  }

  @NonNull
  public static AdapterImportFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterImportFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only supplies layout parameters, and the caller adds the
    // view itself, as a list adapter does.
    return ViewDataBinding.<AdapterImportFileItemBinding>inflateInternal(inflater, R.layout.adapter_import_file_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterImportFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterImportFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is created detached and without layout parameters from a
    // parent.
    return ViewDataBinding.<AdapterImportFileItemBinding>inflateInternal(inflater, R.layout.adapter_import_file_item, null, false, component);
  }

  public static AdapterImportFileItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterImportFileItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by this layout id and casts the result, so the view must come from
    // adapter_import_file_item.
    return (AdapterImportFileItemBinding)bind(component, view, R.layout.adapter_import_file_item);
  }
}
