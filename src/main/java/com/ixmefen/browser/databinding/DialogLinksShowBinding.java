/*
 * Provides the links-show dialog's close icon and RecyclerView as typed fields, plus static
 * factories that create or attach a binding for the dialog_links_show layout. Calls flow from the
 * convenience overloads, which add DataBindingUtil's default component, into the deprecated
 * overloads. Only the deprecated overloads pass the layout id to the ViewDataBinding base for
 * inflating or binding. Both view fields are assigned in the protected constructor and never
 * change afterward.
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

public abstract class DialogLinksShowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only a concrete subclass can call this. It receives views already found in the inflated tree,
   * and _localFieldCount passes to the base unchanged.
   */
  protected DialogLinksShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogLinksShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogLinksShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLinksShowBinding>inflateInternal(inflater, R.layout.dialog_links_show, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLinksShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Given just an inflater, the layout is inflated without a parent, so the result is not
    // attached anywhere and its top-level layout parameters are dropped.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogLinksShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogLinksShowBinding>inflateInternal(inflater, R.layout.dialog_links_show, null, false, component);
  }

  @NonNull
  public static DialogLinksShowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogLinksShowBinding bind(@NonNull View view, @Nullable Object component) {
    // Used when the view tree already exists; the layout id tells the base which binding to
    // produce before the cast to this class.
    return (DialogLinksShowBinding)bind(component, view, R.layout.dialog_links_show);
  }
}
