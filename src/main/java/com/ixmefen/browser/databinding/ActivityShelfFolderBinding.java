/*
 * Abstract base for activity_shelf_folder, holding three handles: a PageRefreshLayout, a
 * RecyclerView and the included title-bar binding. The protected constructor assigns them in
 * parameter order. The static inflate and bind overloads route through ViewDataBinding with
 * R.layout.activity_shelf_folder. When no component is given, they use
 * DataBindingUtil.getDefaultComponent().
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

import com.drake.brv.PageRefreshLayout;
import com.ixmefen.browser.R;
import com.melmezo.core.databinding.CommonTitleBarLayoutBinding;

/**
 * Typed handles to the views in activity_shelf_folder. All fields are set once in the constructor.
 */
public abstract class ActivityShelfFolderBinding extends ViewDataBinding {
  /**
   * A refresh container from com.drake.brv; the binding only hands it over, so any refresh or
   * paging setup is left to callers.
   */
  @NonNull
  public final PageRefreshLayout pageRefresh;

  /**
   * The binding sets no adapter on this list, so callers must supply one.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is a binding, not a view, and the title bar's widgets are reached through its own fields.
   */
  @NonNull
  public final CommonTitleBarLayoutBinding toolBar;

  /**
   * Arguments are assigned in order, so a subclass must pass the views in exactly this sequence.
   */
  protected ActivityShelfFolderBinding(Object _bindingComponent, View _root, int _localFieldCount, PageRefreshLayout pageRefresh, RecyclerView recyclerView, CommonTitleBarLayoutBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageRefresh = pageRefresh;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  @NonNull
  public static ActivityShelfFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShelfFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; a null root leaves the root's XML layout
    // params unapplied.
    return ViewDataBinding.<ActivityShelfFolderBinding>inflateInternal(inflater, R.layout.activity_shelf_folder, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShelfFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShelfFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller must add the returned root view.
    return ViewDataBinding.<ActivityShelfFolderBinding>inflateInternal(inflater, R.layout.activity_shelf_folder, null, false, component);
  }

  public static ActivityShelfFolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShelfFolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of an activity_shelf_folder tree.
    return (ActivityShelfFolderBinding)bind(component, view, R.layout.activity_shelf_folder);
  }
}
