/*
 * Wires the web-view screen layout to its binding by finding twenty-nine views in one walk of the
 * view tree, handing them to the superclass fields, and then running a binding pass that sets
 * nothing. The layout has no variables, so the only state is the dirty-flag word. invalidateAll
 * sets it and calls requestRebind, executeBindings clears it, and hasPendingBindings only reports
 * whether it is non-zero.
 */
package com.ixmefen.browser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class ActivityWebviewBindingImpl extends ActivityWebviewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, found
     * by its tag rather than by id, and the ids take slots 1 to 28, which is why the array length
     * passed below is 29.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flFakeContainer, 1);
        sViewsWithIds.put(R.id.flWeb, 2);
        sViewsWithIds.put(R.id.llWeb, 3);
        sViewsWithIds.put(R.id.webProgress, 4);
        sViewsWithIds.put(R.id.webView, 5);
        sViewsWithIds.put(R.id.llSource, 6);
        sViewsWithIds.put(R.id.tvAllSource, 7);
        sViewsWithIds.put(R.id.tvSearchBook, 8);
        sViewsWithIds.put(R.id.flReadFrameLayout, 9);
        sViewsWithIds.put(R.id.llTitleBar, 10);
        sViewsWithIds.put(R.id.ivAddSource, 11);
        sViewsWithIds.put(R.id.flClean, 12);
        sViewsWithIds.put(R.id.ivCloseHint, 13);
        sViewsWithIds.put(R.id.tvClean, 14);
        sViewsWithIds.put(R.id.textView, 15);
        sViewsWithIds.put(R.id.textView2, 16);
        sViewsWithIds.put(R.id.llToolBar, 17);
        sViewsWithIds.put(R.id.ivHome, 18);
        sViewsWithIds.put(R.id.ivLast, 19);
        sViewsWithIds.put(R.id.ivNext, 20);
        sViewsWithIds.put(R.id.ivRefresh, 21);
        sViewsWithIds.put(R.id.clWebTitle, 22);
        sViewsWithIds.put(R.id.llOffline, 23);
        sViewsWithIds.put(R.id.ivHttps, 24);
        sViewsWithIds.put(R.id.tvWebTitle, 25);
        sViewsWithIds.put(R.id.ivReadMode, 26);
        sViewsWithIds.put(R.id.ivMore, 27);
        sViewsWithIds.put(R.id.flSearchContent, 28);
    }

    public ActivityWebviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // All views are located in a single walk, and the private constructor then receives the
        // array so it can be read inside the superclass call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument reads a fixed slot, and the order must match the superclass constructor.
        // Changing an index in the map above or swapping two arguments puts the wrong view in a
        // field or throws ClassCastException. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[22]
            , (com.ixmefen.browser.view.widget.bubble.BubbleRelativeLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[25]
            , (com.ixmefen.browser.view.widget.WebProgress) bindings[4]
            , (com.ixmefen.browser.view.widget.CustomWebView) bindings[5]
            );
        // Clears the tag that was used to find the root container, so it does not stay on the
        // view.
        this.flContainer.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag here and stands for a full rebind; at construction it
                // replaces the all-ones start value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that writers take, so a flag set on another thread
        // is seen.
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass because nothing is bound, so hasPendingBindings
            // returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever handled and false is always
        // returned.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
