/*
 * Holds the views of a download-source row and creates the row from the
 * adapter_download_file_source layout. No data variable is declared, so code that holds the
 * binding sets the row's content directly on the public view fields. The inflate and bind
 * overloads without a component argument delegate to the deprecated ones, passing
 * DataBindingUtil's default component.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class AdapterDownloadFileSourceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUrl;

  /**
   * Stores each view once in a final field, so it cannot be reassigned later.
   */
  protected AdapterDownloadFileSourceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout item, ImageView ivArrow, ImageView ivMore,
      TextView tvContinue, TextView tvTitle, TextView tvUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.ivArrow = ivArrow;
    this.ivMore = ivMore;
    this.tvContinue = tvContinue;
    this.tvTitle = tvTitle;
    this.tvUrl = tvUrl;
  }

  /**
   * When attachToRoot is true, the row is added to root; when it is false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static AdapterDownloadFileSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterDownloadFileSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterDownloadFileSourceBinding>inflateInternal(inflater, R.layout.adapter_download_file_source, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterDownloadFileSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without any parent, so no container supplies layout parameters.
   */
  @Deprecated
  @NonNull
  public static AdapterDownloadFileSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterDownloadFileSourceBinding>inflateInternal(inflater, R.layout.adapter_download_file_source, null, false, component);
  }

  /**
   * Wraps a view already inflated from adapter_download_file_source instead of inflating a new
   * one.
   */
  public static AdapterDownloadFileSourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterDownloadFileSourceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterDownloadFileSourceBinding)bind(component, view, R.layout.adapter_download_file_source);
  }
}
