/*
 * Typed holder for the bookmark-creation dialog that gives access to its title and URL fields, its
 * close icon and its add text view. Every inflate and bind overload resolves to
 * R.layout.dialog_create_book_mark through ViewDataBinding's static helpers. Overloads without a
 * component use DataBindingUtil's default component, and overloads without a parent inflate the
 * layout detached.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public abstract class DialogCreateBookMarkBinding extends ViewDataBinding {
  @NonNull
  public final EditText etTitle;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvAdd;

  /**
   * The concrete subclass passes in the two EditText fields, the icon and the text view once; as
   * final fields they cannot be replaced later.
   */
  protected DialogCreateBookMarkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etTitle, EditText etUrl, ImageView ivClose, TextView tvAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etTitle = etTitle;
    this.etUrl = etUrl;
    this.ivClose = ivClose;
    this.tvAdd = tvAdd;
  }

  @NonNull
  public static DialogCreateBookMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the call on with the default component, so the caller only chooses the parent and the
    // attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_create_book_mark, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogCreateBookMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCreateBookMarkBinding>inflateInternal(inflater, R.layout.dialog_create_book_mark, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCreateBookMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout parameters are not applied at inflation.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_create_book_mark, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogCreateBookMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCreateBookMarkBinding>inflateInternal(inflater, R.layout.dialog_create_book_mark, null, false, component);
  }

  public static DialogCreateBookMarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DialogCreateBookMarkBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to views already inflated from dialog_create_book_mark rather than inflating new ones.
    return (DialogCreateBookMarkBinding)bind(component, view, R.layout.dialog_create_book_mark);
  }
}
