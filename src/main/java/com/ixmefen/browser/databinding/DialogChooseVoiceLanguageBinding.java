/*
 * Typed holder for the voice-language chooser dialog that exposes its only view, a RecyclerView.
 * Every inflate and bind overload reaches ViewDataBinding's static helpers with
 * R.layout.dialog_choose_voice_language. The shorter overloads pass DataBindingUtil's default
 * component, and without a parent they inflate the layout detached.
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

public abstract class DialogChooseVoiceLanguageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The list comes from the inflated tree located by the concrete subclass and is fixed once
   * stored.
   */
  protected DialogChooseVoiceLanguageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogChooseVoiceLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds only the default component, which can be null when none was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_voice_language, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseVoiceLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and the attach flag both go straight to the inflater, which uses them to decide
    // layout parameters and attachment.
    return ViewDataBinding.<DialogChooseVoiceLanguageBinding>inflateInternal(inflater, R.layout.dialog_choose_voice_language, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseVoiceLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with attachToRoot set to false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dialog_choose_voice_language, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DialogChooseVoiceLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseVoiceLanguageBinding>inflateInternal(inflater, R.layout.dialog_choose_voice_language, null, false, component);
  }

  public static DialogChooseVoiceLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DialogChooseVoiceLanguageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing dialog_choose_voice_language view tree instead of creating new views.
    return (DialogChooseVoiceLanguageBinding)bind(component, view, R.layout.dialog_choose_voice_language);
  }
}
