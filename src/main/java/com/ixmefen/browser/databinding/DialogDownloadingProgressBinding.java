/*
 * Wraps the downloading-progress dialog layout, exposing its progress bar and four text views so a
 * caller can show size and speed and react to the tappable labels. Instances come only through the
 * static inflate and bind overloads. The overloads that take no component look up
 * DataBindingUtil's default and pass it on. The deprecated ones hand the fixed layout id to the
 * ViewDataBinding base, which builds or finds the view tree and the matching concrete binding. All
 * five view fields are final and set in the constructor, so they are filled as soon as a factory
 * returns.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class DialogDownloadingProgressBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvBackground;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSpeed;

  protected DialogDownloadingProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, TextView tvBackground, TextView tvCancel,
      TextView tvSize, TextView tvSpeed) {
    // _localFieldCount tells the base how many observable fields to track. The five views follow
    // in alphabetical field order, and the four TextViews share a type, so argument order alone
    // keeps them apart.
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.tvBackground = tvBackground;
    this.tvCancel = tvCancel;
    this.tvSize = tvSize;
    this.tvSpeed = tvSpeed;
  }

  @NonNull
  public static DialogDownloadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogDownloadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every root-aware inflate reaches this line. With attachToRoot true, the returned binding's
    // root has already been added to the given parent.
    return ViewDataBinding.<DialogDownloadingProgressBinding>inflateInternal(inflater, R.layout.dialog_downloading_progress, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDownloadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogDownloadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflater ignores the layout parameters declared
    // on the layout's top view, so the caller must attach or size the returned root itself.
    return ViewDataBinding.<DialogDownloadingProgressBinding>inflateInternal(inflater, R.layout.dialog_downloading_progress, null, false, component);
  }

  @NonNull
  public static DialogDownloadingProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogDownloadingProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this class, so the view passed in must come from
    // dialog_downloading_progress.
    return (DialogDownloadingProgressBinding)bind(component, view, R.layout.dialog_downloading_progress);
  }
}
