/*
 * Declares the view fields and factory methods for a download row that shows one DownloadFile.
 * inflate builds the row from the adapter_download_file_book_item layout, and bind wraps a view
 * that already exists. Each overload without a component passes DataBindingUtil's default
 * component to its deprecated counterpart. The views are fixed at construction, while the
 * DownloadFile is held in mM and changed only through the abstract setM that a subclass supplies.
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
import com.ixmefen.browser.bean.db.entity.DownloadFile;

public abstract class AdapterDownloadFileBookItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout item;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout llSpeed;

  @NonNull
  public final TextView tvDownloadStatus;

  @NonNull
  public final TextView tvFailedInfo;

  @NonNull
  public final TextView tvFilename;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvType;

  @Bindable
  protected DownloadFile mM;

  /**
   * Each view argument is stored unchanged; _localFieldCount tells the base class how many
   * observable slots to keep.
   */
  protected AdapterDownloadFileBookItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout item, ImageView ivBg, ImageView ivCover, ImageView ivSelect,
      LinearLayout llSpeed, TextView tvDownloadStatus, TextView tvFailedInfo, TextView tvFilename,
      TextView tvSize, TextView tvSpeed, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.ivBg = ivBg;
    this.ivCover = ivCover;
    this.ivSelect = ivSelect;
    this.llSpeed = llSpeed;
    this.tvDownloadStatus = tvDownloadStatus;
    this.tvFailedInfo = tvFailedInfo;
    this.tvFilename = tvFilename;
    this.tvSize = tvSize;
    this.tvSpeed = tvSpeed;
    this.tvType = tvType;
  }

  public abstract void setM(@Nullable DownloadFile m);

  @Nullable
  public DownloadFile getM() {
    return mM;
  }

  /**
   * When attachToRoot is true, the row is added to root; when it is false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static AdapterDownloadFileBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterDownloadFileBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterDownloadFileBookItemBinding>inflateInternal(inflater, R.layout.adapter_download_file_book_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so no container supplies layout parameters.
   */
  @NonNull
  public static AdapterDownloadFileBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterDownloadFileBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterDownloadFileBookItemBinding>inflateInternal(inflater, R.layout.adapter_download_file_book_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from adapter_download_file_book_item rather than inflating a new
   * one.
   */
  public static AdapterDownloadFileBookItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterDownloadFileBookItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterDownloadFileBookItemBinding)bind(component, view, R.layout.adapter_download_file_book_item);
  }
}
