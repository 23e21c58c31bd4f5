/*
 * Binds a large dialog layout to DialogWebBookChaptersBinding: seventeen id-mapped views,
 * including a ConstraintLayout, ImageViews, TextViews, a PageRefreshLayout, a RecyclerView and a
 * Tencent WebView, plus a LinearLayout root. It also accepts one variable, v, a WebChaptersDialog.
 * Two dirty bits are used: 0x1 is set whenever v changes, and 0x2 is set by invalidateAll.
 * executeBindings clears both bits without reading mV or updating any view, so setting v only
 * records the value, notifies listeners and triggers an empty rebind.
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class DialogWebBookChaptersBindingImpl extends DialogWebBookChaptersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot indexes 1 to 17 follow the alphabetical order of these ids, and the superclass cast
        // list below uses the same order.
        sViewsWithIds.put(R.id.clLink, 1);
        sViewsWithIds.put(R.id.flFakeContainer, 2);
        sViewsWithIds.put(R.id.ivAllLink, 3);
        sViewsWithIds.put(R.id.ivArrow, 4);
        sViewsWithIds.put(R.id.ivClose, 5);
        sViewsWithIds.put(R.id.ivSort, 6);
        sViewsWithIds.put(R.id.pageRefresh, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
        sViewsWithIds.put(R.id.tvDownload, 9);
        sViewsWithIds.put(R.id.tvLink, 10);
        sViewsWithIds.put(R.id.tvLinkNum, 11);
        sViewsWithIds.put(R.id.tvMoreLink, 12);
        sViewsWithIds.put(R.id.tvNewestChapter, 13);
        sViewsWithIds.put(R.id.tvPage, 14);
        sViewsWithIds.put(R.id.tvSelect, 15);
        sViewsWithIds.put(R.id.tvTitle, 16);
        sViewsWithIds.put(R.id.webView, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogWebBookChaptersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 = the root plus seventeen id views. The highest index put above is 17, so the count
        // must stay one larger.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private DialogWebBookChaptersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the type of the view under that id, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.drake.brv.PageRefreshLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (com.tencent.smtt.sdk.WebView) bindings[17]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // After this call the flags are 0x2, so the bit for v stays clear until setV runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is used because bit 0x1 belongs to v.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is recognised. Its value is cast to WebChaptersDialog, so an object
        // of any other type throws ClassCastException; any other id stores nothing and returns
        // false.
        if (2 == variableId) {
            setV((com.ixmefen.browser.view.dialog.WebChaptersDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setV(@Nullable com.ixmefen.browser.view.dialog.WebChaptersDialog V) {
        // The field is written before the lock is taken, and only the flag update is synchronized.
        this.mV = V;
        synchronized(this) {
            // OR keeps any bits already pending. For example, flags of 0x2 after construction
            // become 0x3 here and 0 after executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // The property id matches the variable id accepted in setVariable.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): v
        flag 1 (0x2L): null
    flag mapping end*/
}
