/*
 * Binds the read-font dialog layout, exposing a TabLayout and a ViewPager as final fields set once
 * in the constructor. The static inflate overloads create the view tree from dialog_read_font with
 * or without a parent, and bind wraps an already inflated tree. The overloads that take no
 * component add DataBindingUtil's default and forward to the deprecated ones, which pass the
 * layout id to the ViewDataBinding base. Nothing in this class links the tabs to the pager or
 * supplies pages.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixmefen.browser.R;

public abstract class DialogReadFontBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Receives the two views already found by a concrete subclass; _localFieldCount goes to the base
   * unchanged.
   */
  protected DialogReadFontBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static DialogReadFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogReadFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so every inflate overload of this class yields the dialog_read_font
    // tree; attachToRoot decides whether root becomes its parent.
    return ViewDataBinding.<DialogReadFontBinding>inflateInternal(inflater, R.layout.dialog_read_font, root, attachToRoot, component);
  }

  @NonNull
  public static DialogReadFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogReadFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Called with a null root, so the inflated tree is detached and its top-level layout
    // parameters are not applied.
    return ViewDataBinding.<DialogReadFontBinding>inflateInternal(inflater, R.layout.dialog_read_font, null, false, component);
  }

  @NonNull
  public static DialogReadFontBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogReadFontBinding bind(@NonNull View view, @Nullable Object component) {
    // The base returns a binding for the view and layout id, and it is cast to this class here.
    return (DialogReadFontBinding)bind(component, view, R.layout.dialog_read_font);
  }
}
