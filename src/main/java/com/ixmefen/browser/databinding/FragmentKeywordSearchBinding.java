/*
 * Wraps the fragment_keyword_search layout in a typed binding whose one view field is
 * recyclerView. Callers either inflate the layout through an inflate overload, all of which end in
 * inflateInternal with the same layout id, or attach to an already inflated tree through bind.
 * Both paths return an instance whose recyclerView field refers to the view found in that tree.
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

public abstract class FragmentKeywordSearchBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentKeywordSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Stays the same for the life of the binding; it is assigned once here and is final.
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentKeywordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies whatever DataBindingUtil holds as its default component, which may be null, then
    // defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKeywordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentKeywordSearchBinding>inflateInternal(inflater, R.layout.fragment_keyword_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKeywordSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKeywordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view gets no parent layout parameters and is not
    // attached anywhere; the caller must add it to a container.
    return ViewDataBinding.<FragmentKeywordSearchBinding>inflateInternal(inflater, R.layout.fragment_keyword_search, null, false, component);
  }

  public static FragmentKeywordSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentKeywordSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view that is the root of a fragment_keyword_search tree, since the same
    // layout id is handed to bind.
    return (FragmentKeywordSearchBinding)bind(component, view, R.layout.fragment_keyword_search);
  }
}
