/*
 * Wraps the search-engine chooser dialog layout in a typed holder that exposes its one
 * RecyclerView. Every inflate and bind overload ends in ViewDataBinding's static helpers with
 * R.layout.dialog_choose_search_engine. The shorter overloads only add DataBindingUtil's default
 * component, so callers choose an overload by whether they have a parent and a custom component.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class DialogChooseSearchEngineBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Receives the view that the concrete subclass already found in the inflated tree, and keeps it
   * for the life of the binding.
   */
  protected DialogChooseSearchEngineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogChooseSearchEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil.setDefaultComponent last installed, which may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_search_engine, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseSearchEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChooseSearchEngineBinding>inflateInternal(inflater, R.layout.dialog_choose_search_engine, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseSearchEngineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot apply the root's layout parameters from XML, and the
    // view is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_search_engine, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseSearchEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseSearchEngineBinding>inflateInternal(inflater, R.layout.dialog_choose_search_engine, null, false, component);
  }

  public static DialogChooseSearchEngineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DialogChooseSearchEngineBinding bind(@NonNull View view, @Nullable Object component) {
    // Treats the view as the root of an already-inflated dialog_choose_search_engine layout
    // instead of inflating a new one.
    return (DialogChooseSearchEngineBinding)bind(component, view, R.layout.dialog_choose_search_engine);
  }
}
