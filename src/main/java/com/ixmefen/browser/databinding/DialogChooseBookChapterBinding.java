/*
 * Holds the dialog_choose_book_chapter views: a close image, a TabLayout and a ViewPager. Tabs and
 * pages are often paired, but nothing here links them, so the caller must connect them, for
 * example with setupWithViewPager. The binding is obtained by inflating
 * R.layout.dialog_choose_book_chapter or by binding its already inflated root. Overloads without a
 * component argument forward DataBindingUtil's default component to the deprecated overloads,
 * which are the only callers of the superclass with the layout id.
 */
package com.ixmefen.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixmefen.browser.R;

public abstract class DialogChooseBookChapterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The close image, tab strip and pager are assigned once after the superclass has recorded the
   * component, root and field count.
   */
  protected DialogChooseBookChapterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static DialogChooseBookChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes attachToRoot through; only with a non-null root and true is the dialog hierarchy
    // added to that root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChooseBookChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogChooseBookChapterBinding>inflateInternal(inflater, R.layout.dialog_choose_book_chapter, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChooseBookChapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root stays unattached until the caller places it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChooseBookChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChooseBookChapterBinding>inflateInternal(inflater, R.layout.dialog_choose_book_chapter, null, false, component);
  }

  public static DialogChooseBookChapterBinding bind(@NonNull View view) {
    // Expects the root view of a dialog_choose_book_chapter inflation and supplies the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChooseBookChapterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type relies on the view coming from this layout.
    return (DialogChooseBookChapterBinding)bind(component, view, R.layout.dialog_choose_book_chapter);
  }
}
