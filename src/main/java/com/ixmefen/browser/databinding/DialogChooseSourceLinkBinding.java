/*
 * Typed holder for the source-link chooser dialog that exposes its close icon and its list. Every
 * inflate and bind overload ends in ViewDataBinding's static helpers with
 * R.layout.dialog_choose_source_link. Overloads without a component pass DataBindingUtil's default
 * component, and overloads without a parent inflate the layout detached.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class DialogChooseSourceLinkBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both views come from the inflated tree found by the concrete subclass, and they stay fixed
   * because the fields are final.
   */
  protected DialogChooseSourceLinkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogChooseSourceLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with whatever default component DataBindingUtil
    // holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_source_link, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseSourceLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater rules: attachToRoot adds the new view to root, and root also supplies
    // the new view's layout parameters.
    return ViewDataBinding.<DialogChooseSourceLinkBinding>inflateInternal(inflater, R.layout.dialog_choose_source_link, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseSourceLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied until the view is added
    // somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_source_link, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseSourceLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseSourceLinkBinding>inflateInternal(inflater, R.layout.dialog_choose_source_link, null, false, component);
  }

  public static DialogChooseSourceLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DialogChooseSourceLinkBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps views that were already inflated from dialog_choose_source_link instead of creating
    // new ones.
    return (DialogChooseSourceLinkBinding)bind(component, view, R.layout.dialog_choose_source_link);
  }
}
