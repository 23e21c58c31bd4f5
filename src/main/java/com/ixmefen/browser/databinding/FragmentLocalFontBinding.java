/*
 * Gives typed access to the fragment_local_font layout through two final fields, a RecyclerView
 * and a TextView. Each inflate overload resolves to inflateInternal with
 * R.layout.fragment_local_font, and each bind overload attaches to an existing root of that
 * layout. In every case the resulting instance fills both fields once through the protected
 * constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class FragmentLocalFontBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvLocal;

  protected FragmentLocalFontBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView tvLocal) {
    // _localFieldCount is the number of observable local fields the base class should track for
    // this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvLocal = tvLocal;
  }

  @NonNull
  public static FragmentLocalFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil, which may be null, so callers need not
    // pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocalFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters, and a null root supplies neither.
    return ViewDataBinding.<FragmentLocalFontBinding>inflateInternal(inflater, R.layout.fragment_local_font, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLocalFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocalFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the returned root view
    // itself.
    return ViewDataBinding.<FragmentLocalFontBinding>inflateInternal(inflater, R.layout.fragment_local_font, null, false, component);
  }

  public static FragmentLocalFontBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLocalFontBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a fragment_local_font tree; the cast assumes the lookup for that layout
    // id yields this binding type.
    return (FragmentLocalFontBinding)bind(component, view, R.layout.fragment_local_font);
  }
}
