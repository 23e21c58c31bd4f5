/*
 * Provides typed handles for the dialog_choose_link_to_add views: a close image, a RecyclerView of
 * choices, and two labels, one for choosing a link and one for confirming. Callers either inflate
 * R.layout.dialog_choose_link_to_add or bind an already inflated root. The overloads without a
 * component argument fetch DataBindingUtil's default component and hand it to their deprecated
 * counterparts. Only those counterparts name the layout resource.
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

public abstract class DialogChooseLinkToAddBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvChooseLink;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Stores the four view references in final fields after the superclass records the component,
   * root and observable field count.
   */
  protected DialogChooseLinkToAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, RecyclerView recyclerView, TextView tvChooseLink, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvChooseLink = tvChooseLink;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static DialogChooseLinkToAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot true adds the dialog's views under that root; false
    // returns them unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChooseLinkToAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChooseLinkToAddBinding>inflateInternal(inflater, R.layout.dialog_choose_link_to_add, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseLinkToAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view is returned unattached and without parent-based layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChooseLinkToAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseLinkToAddBinding>inflateInternal(inflater, R.layout.dialog_choose_link_to_add, null, false, component);
  }

  public static DialogChooseLinkToAddBinding bind(@NonNull View view) {
    // Works on the root of a dialog_choose_link_to_add inflation and supplies the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChooseLinkToAddBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding found for the view is cast to this type.
    return (DialogChooseLinkToAddBinding)bind(component, view, R.layout.dialog_choose_link_to_add);
  }
}
