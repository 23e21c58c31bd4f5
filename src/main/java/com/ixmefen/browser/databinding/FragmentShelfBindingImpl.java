/*
 * Binds the shelf fragment layout to a ShelfFragment held in mV, whose eight observable fields
 * drive the visibility, text, icon and click handlers of the layout's views. A change arrives
 * through setV, invalidateAll or onFieldChange. Each of these sets a bit in mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears those bits and refreshes only the views
 * whose bits are set. Bits 0x1 to 0x80 stand for the observables in registration slots 0 to 7,
 * 0x100 for a new fragment and 0x200 for a full refresh, so every input mask tested there includes
 * 0x300; mDirtyFlags is touched only inside synchronized(this).
 */
package com.ixmefen.browser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmefen.browser.R;

public class FragmentShelfBindingImpl extends FragmentShelfBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives the views in binding slots 19 to 27 a lookup by their id; the constructor also
        // reads slots 0 to 18, which mapBindings fills without this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionFlow, 19);
        sViewsWithIds.put(R.id.etContent, 20);
        sViewsWithIds.put(R.id.ivClearText, 21);
        sViewsWithIds.put(R.id.loadingView, 22);
        sViewsWithIds.put(R.id.rvBookType, 23);
        sViewsWithIds.put(R.id.rvFromType, 24);
        sViewsWithIds.put(R.id.rvReadProgressType, 25);
        sViewsWithIds.put(R.id.pageRefresh, 26);
        sViewsWithIds.put(R.id.recyclerView, 27);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView14;
    @NonNull
    private final android.widget.FrameLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * Starts with every bit set, but the constructor overwrites it right away through
     * invalidateAll with 0x200 alone.
     */
    private long mDirtyFlags = -1L;

    /**
     * Collects the layout's 28 binding views, slots 0 to 27, under root into one array and hands
     * it to the private constructor.
     */
    public FragmentShelfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentShelfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable slots, matching registration slots 0 to 7 in
        // executeBindings; the array slots passed here must follow the order of the superclass
        // constructor's parameters.
        super(bindingComponent, root, 8
            , (androidx.constraintlayout.helper.widget.Flow) bindings[19]
            , (android.widget.EditText) bindings[20]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (com.ixmefen.browser.view.widget.LoadingStatusView) bindings[22]
            , (com.drake.brv.PageRefreshLayout) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            );
        // Clears the tag of each view taken from slots 0 to 18, so those tags hold nothing of the
        // binding's once setup is done.
        this.ivAction.setTag(null);
        this.ivFilter.setTag(null);
        this.ivSearch.setTag(null);
        this.ivSort.setTag(null);
        this.llAddGroup.setTag(null);
        this.llDelete.setTag(null);
        this.llFolder.setTag(null);
        this.llRemoveGroup.setTag(null);
        this.llShare.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView14 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvAll.setTag(null);
        this.tvDone.setTag(null);
        this.tvFolderName.setTag(null);
        // Links root to this binding, then queues a first full bind, so the views get default
        // values even before setV is called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the pending bits instead of adding to them; 0x200 alone satisfies every input
        // mask in executeBindings, so every view is refreshed.
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, a full-refresh request included, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 2 is handled: it goes to setV and true is returned, while any other id
        // leaves the binding untouched and returns false.
        boolean variableSet = true;
        if (2 == variableId) {
            setV((com.ixmefen.browser.view.fragment.ShelfFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setV(@Nullable com.ixmefen.browser.view.fragment.ShelfFragment V) {
        this.mV = V;
        synchronized(this) {
            // Bit 0x100 makes the next pass reread all eight observables from the new fragment,
            // re-point their listeners and set the click handlers again.
            mDirtyFlags |= 0x100L;
        }
        // Tells observers of this binding that variable 2 changed, before the rebind is queued.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 folder name, 1 hasFilter, 2
        // filterShow, 3 edit, 4 classId, 5 selectCount, 6 searchShow, 7 selectAll. An unknown slot
        // returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeVShelfFolderName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVHasFilter((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVFilterShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVEdit((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeVClassId((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeVSelectCount((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeVSearchShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeVSelectAll((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVShelfFolderName(androidx.databinding.ObservableField<java.lang.String> VShelfFolderName, int fieldId) {
        // Only a change reported with field id 0 marks bit 0x1 and returns true so a rebind is
        // scheduled; any other id is ignored. The seven methods below work the same way for their
        // own bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVHasFilter(androidx.databinding.ObservableBoolean VHasFilter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVFilterShow(androidx.databinding.ObservableBoolean VFilterShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVEdit(androidx.databinding.ObservableBoolean VEdit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVClassId(androidx.databinding.ObservableInt VClassId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVSelectCount(androidx.databinding.ObservableInt VSelectCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVSearchShow(androidx.databinding.ObservableBoolean VSearchShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVSelectAll(androidx.databinding.ObservableBoolean VSelectAll, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change that lands during this pass sets
        // fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults of null, false and 0 are what reach the views whenever v or one of its
        // observables is null.
        androidx.databinding.ObservableField<java.lang.String> vShelfFolderName = null;
        java.lang.String vShelfFolderNameGet = null;
        androidx.databinding.ObservableBoolean vHasFilter = null;
        boolean vHasFilterGet = false;
        androidx.databinding.ObservableBoolean vFilterShow = null;
        boolean vFilterShowGet = false;
        androidx.databinding.ObservableBoolean vEdit = null;
        boolean vEditGet = false;
        boolean vEditGetNot = false;
        androidx.databinding.ObservableInt vClassId = null;
        int vClassIdGet = 0;
        boolean vClassIdGetIsNotZero = false;
        androidx.databinding.ObservableInt vSelectCount = null;
        int vSelectCountGet = 0;
        boolean vSelectCountGetIsNotZero = false;
        java.lang.String vSelectCountText = null;
        androidx.databinding.ObservableBoolean vSearchShow = null;
        boolean vSearchShowGet = false;
        androidx.databinding.ObservableBoolean vSelectAll = null;
        boolean vSelectAllGet = false;
        java.lang.String vSelectAllText = null;
        int drawableMipmapIcFilter = 0;
        int drawableMipmapIcBlueFilter = 0;
        int vHasFilterGetDrawable = 0;
        com.ixmefen.browser.view.fragment.ShelfFragment v = mV;

        // 0x3ff covers every input bit. Each block below tests 0x300 plus its own observable bit,
        // so a new fragment or a full refresh recomputes all of them.
        if ((dirtyFlags & 0x3ffL) != 0) {

            if ((dirtyFlags & 0x301L) != 0) {

                if (v != null) {
                    // read v.shelfFolderName
                    vShelfFolderName = v.getShelfFolderName();
                }
                // Re-points slot 0's listener to the current observable, or drops it when v or the
                // field is null, so a later edit of the folder name sets bit 0x1.
                updateRegistration(0, vShelfFolderName);

                if (vShelfFolderName != null) {
                    // read v.shelfFolderName.get()
                    vShelfFolderNameGet = vShelfFolderName.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                if (v != null) {
                    // read v.hasFilter
                    vHasFilter = v.getHasFilter();
                }
                updateRegistration(1, vHasFilter);

                if (vHasFilter != null) {
                    // read v.hasFilter.get()
                    vHasFilterGet = vHasFilter.get();
                }
                // mark which filter icon is needed
                if ((dirtyFlags & 0x302L) != 0) {
                    // Records which filter icon to fill in below: true sets 0x800 for the blue
                    // icon and false sets 0x400 for the plain one.
                    if (vHasFilterGet) {
                            dirtyFlags |= 0x800L;
                    } else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                if (v != null) {
                    // read v.filterShow
                    vFilterShow = v.getFilterShow();
                }
                updateRegistration(2, vFilterShow);

                if (vFilterShow != null) {
                    // read v.filterShow.get()
                    vFilterShowGet = vFilterShow.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                if (v != null) {
                    // read v.edit
                    vEdit = v.getEdit();
                }
                updateRegistration(3, vEdit);

                if (vEdit != null) {
                    // read v.edit.get()
                    vEditGet = vEdit.get();
                }
                // The inverse of edit, so a region can be shown only outside edit mode.
                vEditGetNot = !(vEditGet);
            }
            if ((dirtyFlags & 0x310L) != 0) {

                if (v != null) {
                    // read v.classId
                    vClassId = v.getClassId();
                }
                updateRegistration(4, vClassId);

                if (vClassId != null) {
                    // read v.classId.get()
                    vClassIdGet = vClassId.get();
                }
                // A class id of 0 hides the remove-group row; any other value, negative included,
                // shows it.
                vClassIdGetIsNotZero = vClassIdGet != 0;
            }
            if ((dirtyFlags & 0x320L) != 0) {

                if (v != null) {
                    // read v.selectCount
                    vSelectCount = v.getSelectCount();
                }
                updateRegistration(5, vSelectCount);

                if (vSelectCount != null) {
                    // read v.selectCount.get()
                    vSelectCountGet = vSelectCount.get();
                }
                // Joins a fixed prefix, the count and a fixed suffix, so a count of 3 gives prefix
                // + "3" + suffix. A count of 0 still builds the text, but the label is hidden
                // further down.
                vSelectCountText = "\u5df2\u9009" + vSelectCountGet + "\u672c";
                vSelectCountGetIsNotZero = vSelectCountGet != 0;
            }
            if ((dirtyFlags & 0x340L) != 0) {

                if (v != null) {
                    // read v.searchShow
                    vSearchShow = v.getSearchShow();
                }
                updateRegistration(6, vSearchShow);

                if (vSearchShow != null) {
                    // read v.searchShow.get()
                    vSearchShowGet = vSearchShow.get();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                if (v != null) {
                    // read v.selectAll
                    vSelectAll = v.getSelectAll();
                }
                updateRegistration(7, vSelectAll);

                if (vSelectAll != null) {
                    // read v.selectAll.get()
                    vSelectAllGet = vSelectAll.get();
                }
                if ((dirtyFlags & 0x380L) != 0) {
                    if (vSelectAllGet) {
                            dirtyFlags |= 0x2000L;
                    } else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // Picks one of two fixed labels: the first while selectAll is true, the second
                // when it is false or unset.
                vSelectAllText = vSelectAllGet ? "\u53d6\u6d88\u5168\u9009" : "\u5168\u9009";
            }
        }
        // Only the drawable whose bit was set above gets its id; the other stays 0.
        if ((dirtyFlags & 0x400L) != 0) {
                drawableMipmapIcFilter = R.mipmap.ic_filter;
        }
        if ((dirtyFlags & 0x800L) != 0) {
                drawableMipmapIcBlueFilter = R.mipmap.ic_blue_filter;
        }
        if ((dirtyFlags & 0x302L) != 0) {
                // Example: hasFilter false sets 0x400, so drawableMipmapIcFilter becomes
                // R.mipmap.ic_filter and that id is chosen; true gives R.mipmap.ic_blue_filter
                // instead.
                vHasFilterGetDrawable = ((vHasFilterGet) ? (drawableMipmapIcBlueFilter) : (drawableMipmapIcFilter));
        }
        // batch finished
        if ((dirtyFlags & 0x300L) != 0) {

            // Handlers are set only on a new fragment or a full refresh, not when an observable
            // changes. Each view gets v itself as the handler, and ivFilter goes through
            // setClickListener while the others use setThrottleClickListener.
            com.melmezo.core.utils.BindingAdapters.setThrottleClickListener(this.ivAction, v);
            com.melmezo.core.utils.BindingAdapters.setClickListener(this.ivFilter, v);
            com.melmezo.core.utils.BindingAdapters.setThrottleClickListener(this.ivSearch, v);
            com.melmezo.core.utils.BindingAdapters.setThrottleClickListener(this.ivSort, v);
            com.melmezo.core.utils.BindingAdapters.setThrottleClickListener(this.llAddGroup, v);
            com.melmezo.core.utils.BindingAdapters.setThrottleClickListener(this.llDelete, v);
            com.melmezo.core.utils.BindingAdapters.setThrottleClickListener(this.llFolder, v);
            com.melmezo.core.utils.BindingAdapters.setThrottleClickListener(this.llRemoveGroup, v);
            com.melmezo.core.utils.BindingAdapters.setThrottleClickListener(this.llShare, v);
            com.melmezo.core.utils.BindingAdapters.setThrottleClickListener(this.tvAll, v);
            com.melmezo.core.utils.BindingAdapters.setThrottleClickListener(this.tvDone, v);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // Loads the chosen mipmap id into ivFilter, passing null for the adapter's last two
            // arguments.
            com.melmezo.core.utils.BindingAdapters.loadImageWithHolder(this.ivFilter, vHasFilterGetDrawable, null, null);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.llRemoveGroup, vClassIdGetIsNotZero);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // Edit mode swaps regions: mboundView1 is shown only outside edit mode, mboundView6
            // only inside it, and mboundView14 follows the same flag through an animated show and
            // hide toggle.
            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.mboundView1, vEditGetNot);
            com.melmezo.core.utils.BindingAdapters.toggleViewBottomShowHideAnimation(this.mboundView14, vEditGet);
            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.mboundView6, vEditGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // Passes false when v or searchShow is null, the same as when search is off.
            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.mboundView10, vSearchShowGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.mboundView11, vFilterShowGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // The count label is hidden at zero, and its text is refreshed in the same pass.
            com.melmezo.core.utils.BindingAdapters.setVisibleOrGone(this.mboundView9, vSelectCountGetIsNotZero);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, vSelectCountText);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAll, vSelectAllText);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // A null v or a null folder-name value passes null as the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFolderName, vShelfFolderNameGet);
        }
    }


}
