/*
 * Holds typed references to the views of activity_change_user_agent: a RecyclerView and the
 * binding of an included title bar. A binding is obtained either by inflating that layout,
 * optionally under a parent, or by binding a view that is already inflated. Overloads that omit
 * the component substitute DataBindingUtil's default component. Each route ends in inflateInternal
 * or bind on R.layout.activity_change_user_agent.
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

import com.melmezo.core.databinding.CommonTitleBarLayoutBinding;
import com.ixmefen.browser.R;

public abstract class ActivityChangeUserAgentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommonTitleBarLayoutBinding toolBar;

  /**
   * The subclass supplies the located views here. _localFieldCount sets how many observed fields
   * the base class tracks.
   */
  protected ActivityChangeUserAgentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, CommonTitleBarLayoutBinding toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  @NonNull
  public static ActivityChangeUserAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChangeUserAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only provides layout parameters and the inflated view stays
    // unattached.
    return ViewDataBinding.<ActivityChangeUserAgentBinding>inflateInternal(inflater, R.layout.activity_change_user_agent, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangeUserAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChangeUserAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the root is inflated on its own, detached.
    return ViewDataBinding.<ActivityChangeUserAgentBinding>inflateInternal(inflater, R.layout.activity_change_user_agent, null, false, component);
  }

  public static ActivityChangeUserAgentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangeUserAgentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_change_user_agent.
    return (ActivityChangeUserAgentBinding)bind(component, view, R.layout.activity_change_user_agent);
  }
}
