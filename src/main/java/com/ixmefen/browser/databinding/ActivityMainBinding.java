/*
 * Gives typed access to the views of the activity_main layout: one FrameLayout and six
 * LinearLayouts, all held as plain views with no nested bindings. Instances come from an inflate
 * overload, which builds the tree from the layout, or from bind, which wraps a tree that already
 * exists. The overloads without a component argument pass the default binding component and
 * forward to the overloads that call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * this layout's id.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

/**
 * Typed handles to the views in activity_main. All fields are set once in the constructor.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * The only FrameLayout among the fields; the other six fields are all LinearLayouts.
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayout llBooks;

  @NonNull
  public final LinearLayout llDownload;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llShelf;

  @NonNull
  public final LinearLayout llShortCut;

  @NonNull
  public final LinearLayout llWebsRank;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flContainer, LinearLayout llBooks, LinearLayout llDownload, LinearLayout llHome, LinearLayout llShelf, LinearLayout llShortCut, LinearLayout llWebsRank) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.llBooks = llBooks;
    this.llDownload = llDownload;
    this.llHome = llHome;
    this.llShelf = llShelf;
    this.llShortCut = llShortCut;
    this.llWebsRank = llWebsRank;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater applies no parent layout params to the root and leaves the new
    // tree detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // A ClassCastException results if the binding found for the view is not an
    // ActivityMainBinding.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
