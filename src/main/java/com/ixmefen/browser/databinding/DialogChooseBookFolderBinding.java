/*
 * Wraps the dialog_choose_book_folder views: a close image, a LoadingStatusView, a RecyclerView
 * and a save label. Because the loading view and the list sit side by side, the caller can switch
 * between a loading state and the folder list on one binding. Instances are made by inflating
 * R.layout.dialog_choose_book_folder or by binding an existing root. The component-free overloads
 * supply DataBindingUtil's default component to the deprecated overloads, which pass the fixed
 * layout id to the superclass.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;
import com.ixmefen.browser.view.widget.LoadingStatusView;

public abstract class DialogChooseBookFolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LoadingStatusView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvSave;

  /**
   * The four references are set once after the superclass constructor; subclasses pass the views
   * in this parameter order.
   */
  protected DialogChooseBookFolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, LoadingStatusView loadingView,
      RecyclerView recyclerView, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.tvSave = tvSave;
  }

  @NonNull
  public static DialogChooseBookFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true, the inflated dialog is appended to root;
    // otherwise root, if given, only shapes layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChooseBookFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChooseBookFolderBinding>inflateInternal(inflater, R.layout.dialog_choose_book_folder, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseBookFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent ViewGroup.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChooseBookFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseBookFolderBinding>inflateInternal(inflater, R.layout.dialog_choose_book_folder, null, false, component);
  }

  public static DialogChooseBookFolderBinding bind(@NonNull View view) {
    // Binds to a root that already holds the dialog_choose_book_folder views, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChooseBookFolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is cast to this type, so the view must come from
    // dialog_choose_book_folder.
    return (DialogChooseBookFolderBinding)bind(component, view, R.layout.dialog_choose_book_folder);
  }
}
