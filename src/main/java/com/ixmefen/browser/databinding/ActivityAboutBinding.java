/*
 * Exposes the views of the activity_about layout as typed fields: two text views and the binding
 * of an included title bar. It also offers the usual ways to get a binding, either by inflating
 * the layout fresh, optionally under a parent, or by binding a view that is already inflated.
 * Overloads without a component pass DataBindingUtil's default component to the deprecated ones.
 * Every path ends in inflateInternal or bind with R.layout.activity_about.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmezo.core.databinding.CommonTitleBarLayoutBinding;
import com.ixmefen.browser.R;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @NonNull
  public final CommonTitleBarLayoutBinding toolBar;

  @NonNull
  public final TextView tvUrl;

  /**
   * The concrete subclass calls this after it has found the views. _localFieldCount tells the base
   * class how many observed fields it must track.
   */
  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView, CommonTitleBarLayoutBinding toolBar, TextView tvUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.toolBar = toolBar;
    this.tvUrl = tvUrl;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new root is added to root. When it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the inflated root is not attached to any view group and gets
    // no parent layout parameters.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, null, false, component);
  }

  public static ActivityAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from activity_about. Passing a view from
    // another layout does not yield this type.
    return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
  }
}
