/*
 * Holds typed references to the views of the dialog_ai_search layout: two frame containers, a list
 * and a text label. Static factories either inflate that layout or attach to a view that is
 * already inflated. Each overload without a component argument fills in DataBindingUtil's default
 * component and delegates to its deprecated twin. As a result, inflation always runs through
 * inflateInternal with R.layout.dialog_ai_search, and binding always runs through the superclass
 * bind.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class DialogAiSearchBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCheck;

  /**
   * Only subclasses construct this; the superclass takes the binding component, root view and
   * observable field count, and each view is stored once in a final field.
   */
  protected DialogAiSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flBack, FrameLayout flContainer, RecyclerView recyclerView, TextView tvCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flBack = flBack;
    this.flContainer = flContainer;
    this.recyclerView = recyclerView;
    this.tvCheck = tvCheck;
  }

  @NonNull
  public static DialogAiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated hierarchy is added to that parent;
    // with false, the root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAiSearchBinding>inflateInternal(inflater, R.layout.dialog_ai_search, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAiSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached, so the caller decides where the root
    // view goes.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAiSearchBinding>inflateInternal(inflater, R.layout.dialog_ai_search, null, false, component);
  }

  public static DialogAiSearchBinding bind(@NonNull View view) {
    // The view must be the root of an inflated dialog_ai_search layout; the returned binding is
    // cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAiSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogAiSearchBinding)bind(component, view, R.layout.dialog_ai_search);
  }
}
