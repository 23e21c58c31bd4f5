/*
 * Typed holder for the dialog_search_engine layout, whose only id-carrying view is a RecyclerView.
 * Static factories inflate the layout or wrap an existing view. Each factory routes to the data
 * binding library with R.layout.dialog_search_engine and either the default component or one
 * passed in. No layout variables are declared, so the holder carries only the list.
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

public abstract class DialogSearchEngineBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The concrete binding calls this once it has found the list. The field is fixed from then on.
   */
  protected DialogSearchEngineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogSearchEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and is null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSearchEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root. With false, root, if non-null, only
    // supplies layout parameters.
    return ViewDataBinding.<DialogSearchEngineBinding>inflateInternal(inflater, R.layout.dialog_search_engine, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSearchEngineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSearchEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root view to a container or
    // dialog itself.
    return ViewDataBinding.<DialogSearchEngineBinding>inflateInternal(inflater, R.layout.dialog_search_engine, null, false, component);
  }

  public static DialogSearchEngineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSearchEngineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout is dialog_search_engine.
    return (DialogSearchEngineBinding)bind(component, view, R.layout.dialog_search_engine);
  }
}
