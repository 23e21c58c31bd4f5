/*
 * Gives typed access to the fragment_read layout's views: FrameLayouts, ImageViews, a
 * LinearLayout, a RelativeLayout, TextViews, a FakeProgressBar and a plain View. Inflation or bind
 * with R.layout.fragment_read yields a concrete subclass, which fills every field once through the
 * protected constructor, after which the fields never change. Unlike the menu binding, the root
 * view is exposed as a field, frameLayout.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;
import com.ixmefen.browser.view.widget.FakeProgressBar;

/**
 * Typed view holder for R.layout.fragment_read: fifteen view references and no bindable
 * variables.
 */
public abstract class FragmentReadBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cursorLeft;

  @NonNull
  public final ImageView cursorRight;

  /**
   * The subclass fills this from slot 3, as a FrameLayout.
   */
  @NonNull
  public final FrameLayout flReadView;

  @NonNull
  public final FrameLayout flTts;

  @NonNull
  public final FrameLayout flWebView;

  /**
   * Refers to the layout's root FrameLayout: the subclass fills it from slot 0 and clears its
   * plain tag.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivAddSource;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivStopTranslate;

  @NonNull
  public final LinearLayout llTranslateProgress;

  /**
   * Declared with the project's own FakeProgressBar type, so the view at this slot must be that
   * class or a subclass for the cast to succeed.
   */
  @NonNull
  public final FakeProgressBar pbTranslate;

  @NonNull
  public final RelativeLayout rlController;

  /**
   * Typed only as View, so callers get just the base View methods unless they cast.
   */
  @NonNull
  public final View textMenuPosition;

  @NonNull
  public final TextView tvLoadingContent;

  @NonNull
  public final TextView tvProgress;

  /**
   * Parameters follow alphabetical field order. FragmentReadBindingImpl passes its slots in this
   * same order, so both must list the same fifteen views identically.
   */
  protected FragmentReadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cursorLeft, ImageView cursorRight, FrameLayout flReadView, FrameLayout flTts, FrameLayout flWebView,
      FrameLayout frameLayout, ImageView ivAddSource, ImageView ivBg, ImageView ivStopTranslate,
      LinearLayout llTranslateProgress, FakeProgressBar pbTranslate, RelativeLayout rlController,
      View textMenuPosition, TextView tvLoadingContent, TextView tvProgress) {
    // Hands binding component, root and local field count to the base; the subclass passes 0, so
    // no fields are observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.cursorLeft = cursorLeft;
    this.cursorRight = cursorRight;
    this.flReadView = flReadView;
    this.flTts = flTts;
    this.flWebView = flWebView;
    this.frameLayout = frameLayout;
    this.ivAddSource = ivAddSource;
    this.ivBg = ivBg;
    this.ivStopTranslate = ivStopTranslate;
    this.llTranslateProgress = llTranslateProgress;
    this.pbTranslate = pbTranslate;
    this.rlController = rlController;
    this.textMenuPosition = textMenuPosition;
    this.tvLoadingContent = tvLoadingContent;
    this.tvProgress = tvProgress;
  }

  @NonNull
  public static FragmentReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, which may be null, then defers to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root only lends
    // layout parameters, and a null root lends neither.
    return ViewDataBinding.<FragmentReadBinding>inflateInternal(inflater, R.layout.fragment_read, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false leave the returned root detached; the caller must add it to a
    // container.
    return ViewDataBinding.<FragmentReadBinding>inflateInternal(inflater, R.layout.fragment_read, null, false, component);
  }

  public static FragmentReadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReadBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a fragment_read tree; the same layout id drives the lookup and the cast
    // assumes this binding type.
    return (FragmentReadBinding)bind(component, view, R.layout.fragment_read);
  }
}
