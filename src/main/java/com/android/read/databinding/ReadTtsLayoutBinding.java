/*
 * Declares the typed data-binding class for the read_tts_layout layout: one public final field per
 * view that has an id, set once by the constructor. The static inflate overloads inflate the
 * layout, and the bind overloads attach to a view that is already inflated. Calls without a
 * component fall back to DataBindingUtil's default component, and every path ends in
 * ViewDataBinding's inflateInternal or bind.
 */
package com.android.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.read.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public abstract class ReadTtsLayoutBinding extends ViewDataBinding {
  /**
   * Group that holds the chips below, which sit next to it in the same layout.
   */
  @NonNull
  public final ChipGroup cgSpeed;

  @NonNull
  public final Chip chip05;

  @NonNull
  public final Chip chip075;

  @NonNull
  public final Chip chip125;

  @NonNull
  public final Chip chip15;

  @NonNull
  public final Chip chip20;

  @NonNull
  public final Chip chipDefault;

  @NonNull
  public final TextView toolbarNextChapter;

  @NonNull
  public final TextView toolbarPrevChapter;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvPause;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvVoice;

  /**
   * Only a concrete binding subclass calls this, passing the views it has already found by id;
   * none of the fields can change afterwards.
   */
  protected ReadTtsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChipGroup cgSpeed, Chip chip05, Chip chip075, Chip chip125, Chip chip15, Chip chip20,
      Chip chipDefault, TextView toolbarNextChapter, TextView toolbarPrevChapter, TextView tvExit,
      TextView tvPause, TextView tvTimer, TextView tvVoice) {
    // The root view and the local observable field count go to ViewDataBinding, which tracks
    // rebinding; the view fields are assigned only after that.
    super(_bindingComponent, _root, _localFieldCount);
    this.cgSpeed = cgSpeed;
    this.chip05 = chip05;
    this.chip075 = chip075;
    this.chip125 = chip125;
    this.chip15 = chip15;
    this.chip20 = chip20;
    this.chipDefault = chipDefault;
    this.toolbarNextChapter = toolbarNextChapter;
    this.toolbarPrevChapter = toolbarPrevChapter;
    this.tvExit = tvExit;
    this.tvPause = tvPause;
    this.tvTimer = tvTimer;
    this.tvVoice = tvVoice;
  }

  @NonNull
  public static ReadTtsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component so that callers never pass one themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReadTtsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource id picks the binding class; the parent and attach flag have the same
    // meaning as in LayoutInflater.inflate.
    return ViewDataBinding.<ReadTtsLayoutBinding>inflateInternal(inflater, R.layout.read_tts_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ReadTtsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReadTtsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container.
    return ViewDataBinding.<ReadTtsLayoutBinding>inflateInternal(inflater, R.layout.read_tts_layout, null, false, component);
  }

  @NonNull
  public static ReadTtsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReadTtsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or builds the binding for an already inflated root view of this layout, then casts
    // the result to this type.
    return (ReadTtsLayoutBinding)bind(component, view, R.layout.read_tts_layout);
  }
}
