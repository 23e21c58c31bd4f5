/*
 * Typed holder for the voice chooser dialog that exposes its language frame, its root linear
 * layout, its list and its country text view. The concrete subclass finds those views and passes
 * them to the constructor. The static overloads inflate or bind R.layout.dialog_choose_voice
 * through ViewDataBinding, and fill in DataBindingUtil's default component when none is given.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmefen.browser.R;

public abstract class DialogChooseVoiceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flChooseLanguage;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCountry;

  /**
   * linearLayout is the layout's root view, filled from slot 0 of the bindings array by the
   * concrete subclass.
   */
  protected DialogChooseVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flChooseLanguage, LinearLayout linearLayout, RecyclerView recyclerView,
      TextView tvCountry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flChooseLanguage = flChooseLanguage;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.tvCountry = tvCountry;
  }

  @NonNull
  public static DialogChooseVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the call to the component overload with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_voice, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the newly inflated root; when attachToRoot is true, that root is
    // also added to the parent.
    return ViewDataBinding.<DialogChooseVoiceBinding>inflateInternal(inflater, R.layout.dialog_choose_voice, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached, so the caller must place the root view in a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_voice, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseVoiceBinding>inflateInternal(inflater, R.layout.dialog_choose_voice, null, false, component);
  }

  public static DialogChooseVoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DialogChooseVoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses an existing dialog_choose_voice view tree rather than inflating a new one.
    return (DialogChooseVoiceBinding)bind(component, view, R.layout.dialog_choose_voice);
  }
}
