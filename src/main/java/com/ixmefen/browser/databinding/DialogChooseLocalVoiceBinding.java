/*
 * Exposes the single RecyclerView of the dialog_choose_local_voice layout, the only view reachable
 * through this binding. It is created either by inflating R.layout.dialog_choose_local_voice or by
 * binding a root view that was already inflated from it. The factories without a component
 * argument pass DataBindingUtil's default component to the deprecated overloads. Those overloads
 * call the superclass with the fixed layout id.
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

public abstract class DialogChooseLocalVoiceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Passes component, root and field count to the superclass, then keeps the list in a final
   * field.
   */
  protected DialogChooseLocalVoiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogChooseLocalVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaches the inflated dialog to root only when root is non-null and attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChooseLocalVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChooseLocalVoiceBinding>inflateInternal(inflater, R.layout.dialog_choose_local_voice, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseLocalVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root view for the caller to attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChooseLocalVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseLocalVoiceBinding>inflateInternal(inflater, R.layout.dialog_choose_local_voice, null, false, component);
  }

  public static DialogChooseLocalVoiceBinding bind(@NonNull View view) {
    // Expects a root inflated from dialog_choose_local_voice; supplies the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChooseLocalVoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type relies on the view carrying this layout's binding.
    return (DialogChooseLocalVoiceBinding)bind(component, view, R.layout.dialog_choose_local_voice);
  }
}
