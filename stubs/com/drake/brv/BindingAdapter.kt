// Stand-in for BRV (com.drake.brv): a RecyclerView adapter that inflates one layout per model class,
// binds each model to its item through data binding, and keeps headers, footers, the checked and
// toggle (edit) states, click handlers and drag/swipe support.
package com.drake.brv

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.item.ItemExpand
import com.drake.brv.utils.BRV

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    var rv: RecyclerView? = null
        private set

    /** Model class to item layout; the layout id is also the view type. */
    val typePool = LinkedHashMap<Class<*>, Int>()

    private var onCreate: (BindingViewHolder.(viewType: Int) -> Unit)? = null
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private var onChecked: ((position: Int, checked: Boolean, allChecked: Boolean) -> Unit)? = null
    private var onToggle: ((position: Int, toggleMode: Boolean, end: Boolean) -> Unit)? = null
    private val clickListeners = LinkedHashMap<Int, Pair<BindingViewHolder.(Int) -> Unit, Boolean>>()
    private val longClickListeners = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()

    /** Clicks registered through onFastClick closer than this to the last one are dropped. */
    private val clickThrottle = 500L
    private var lastClickTime = 0L

    /**
     * This stub starts with no helper, so drag and swipe do nothing until one is assigned; BRV
     * itself starts with a helper built on its default touch callback.
     */
    var itemTouchHelper: ItemTouchHelper? = null
        set(value) {
            field?.attachToRecyclerView(null)
            field = value
            rv?.let { value?.attachToRecyclerView(it) }
        }

    // <editor-fold desc="Types and listeners">
    inline fun <reified M : Any> addType(@LayoutRes layout: Int) {
        typePool[M::class.javaObjectType] = layout
    }

    fun onCreate(block: BindingViewHolder.(viewType: Int) -> Unit) {
        onCreate = block
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block to false }
    }

    fun onFastClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block to true }
    }

    fun onLongClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { longClickListeners[it] = block }
    }

    fun Int.onClick(block: BindingViewHolder.(viewId: Int) -> Unit) {
        clickListeners[this] = block to false
    }

    fun onChecked(block: (position: Int, checked: Boolean, allChecked: Boolean) -> Unit) {
        onChecked = block
    }

    fun onToggle(block: (position: Int, toggleMode: Boolean, end: Boolean) -> Unit) {
        onToggle = block
    }
    // </editor-fold>

    // <editor-fold desc="Models, headers and footers">
    private var _models: MutableList<Any?>? = null

    /** The list models; a list that is not an ArrayList is copied into one. A group that is expanded
     * (ItemExpand) is followed by its sublist. */
    var models: List<Any?>?
        get() = _models
        @JvmName("assignModels")
        set(value) {
            _models = when (value) {
                null -> null
                is ArrayList -> value
                else -> ArrayList(value)
            }?.apply {
                var i = 0
                while (i < size) {
                    val group = get(i++) as? ItemExpand ?: continue
                    if (group.itemExpand) addAll(i, group.getItemSublist().orEmpty())
                }
            }
            checkedPosition.clear()
            notifyDataSetChanged()
        }

    fun setModels(models: List<Any?>?) {
        this.models = models
    }

    /** The models as a list to change in place; the caller notifies the change. */
    val mutable: ArrayList<Any?>
        get() {
            if (_models == null) _models = ArrayList()
            return _models as ArrayList<Any?>
        }

    val modelCount: Int
        get() = _models?.size ?: 0

    fun addModels(models: List<Any?>?) {
        if (models.isNullOrEmpty()) return
        val start = headerCount + modelCount
        mutable.addAll(models)
        notifyItemRangeInserted(start, models.size)
    }

    private val _headers = ArrayList<Any?>()
    private val _footers = ArrayList<Any?>()

    val headers: List<Any?> get() = _headers
    val footers: List<Any?> get() = _footers
    val headerCount: Int get() = _headers.size
    val footerCount: Int get() = _footers.size

    fun addHeader(model: Any?) {
        _headers.add(model)
        notifyItemInserted(headerCount - 1)
    }

    fun addFooter(model: Any?) {
        _footers.add(model)
        notifyItemInserted(itemCount - 1)
    }

    fun removeFooter(model: Any?) {
        val index = _footers.indexOf(model)
        if (index < 0) return
        _footers.removeAt(index)
        notifyItemRemoved(headerCount + modelCount + index)
    }

    fun isHeader(position: Int): Boolean = position in 0 until headerCount

    fun isFooter(position: Int): Boolean =
        position >= headerCount + modelCount && position < itemCount

    /** The header, model or footer at an adapter position. */
    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = when {
        isHeader(position) -> _headers[position]
        isFooter(position) -> _footers[position - headerCount - modelCount]
        else -> _models!![position - headerCount]
    } as M

    inline fun <reified M> getModelOrNull(position: Int): M? =
        if (position in 0 until itemCount) getModel<Any?>(position) as? M else null
    // </editor-fold>

    // <editor-fold desc="Checked and toggle modes">
    /** Only one item can be checked at a time. */
    var singleMode = false

    private val checkedPosition = ArrayList<Int>()

    val checkedCount: Int get() = checkedPosition.size

    fun setChecked(position: Int, checked: Boolean) {
        if (checkedPosition.contains(position) == checked) return
        if (checked && singleMode) {
            checkedPosition.toList().forEach { setChecked(it, false) }
        }
        if (checked) checkedPosition.add(position) else checkedPosition.remove(position)
        onChecked?.invoke(position, checked, checkedCount == modelCount)
    }

    /** Checks or unchecks every model; in single mode only unchecking applies. */
    fun checkedAll(checked: Boolean = true) {
        if (checked && singleMode) return
        for (position in headerCount until headerCount + modelCount) setChecked(position, checked)
    }

    fun <M> getCheckedModels(): List<M> = checkedPosition.map { getModel<M>(it) }

    var toggleMode = false
        private set

    fun toggle() = toggle(!toggleMode)

    fun toggle(toggleMode: Boolean) {
        if (this.toggleMode == toggleMode) return
        this.toggleMode = toggleMode
        val count = itemCount
        for (position in 0 until count) {
            onToggle?.invoke(position, toggleMode, position == count - 1)
        }
    }
    // </editor-fold>

    // <editor-fold desc="RecyclerView.Adapter">
    override fun getItemCount(): Int = headerCount + modelCount + footerCount

    override fun getItemViewType(position: Int): Int {
        val model = getModel<Any?>(position)
            ?: throw NullPointerException("Model at position $position is null")
        val type = model.javaClass
        return typePool[type]
            ?: typePool.entries.firstOrNull { it.key.isAssignableFrom(type) }?.value
            ?: throw NoSuchElementException("No item layout added for ${type.name}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(view)
        clickListeners.forEach { (id, listener) ->
            val (block, fast) = listener
            view.findViewById<View>(id)?.setOnClickListener {
                if (fast) {
                    val now = SystemClock.elapsedRealtime()
                    if (now - lastClickTime < clickThrottle) return@setOnClickListener
                    lastClickTime = now
                }
                block(holder, id)
            }
        }
        longClickListeners.forEach { (id, block) ->
            view.findViewById<View>(id)?.setOnLongClickListener {
                block(holder, id)
                true
            }
        }
        onCreate?.invoke(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(getModel(position))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        rv = recyclerView
        itemTouchHelper?.attachToRecyclerView(recyclerView)
    }
    // </editor-fold>

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val adapter: BindingAdapter = this@BindingAdapter

        internal var _data: Any? = null

        /** Null when the item layout is not a data binding layout. */
        private val viewDataBinding: ViewDataBinding? = try {
            DataBindingUtil.bind<ViewDataBinding>(itemView)
        } catch (e: IllegalArgumentException) {
            null
        }

        val modelPosition: Int get() = layoutPosition - headerCount

        internal fun bind(model: Any?) {
            _data = model
            viewDataBinding?.let {
                // A model of another type than the layout's variable is not bound; onBind fills the views.
                if (BRV.modelId != 0) try {
                    it.setVariable(BRV.modelId, model)
                } catch (e: ClassCastException) {
                    Log.e("BindingAdapter", "DataBinding type mismatch", e)
                }
                it.executePendingBindings()
            }
            onBind?.invoke(this)
        }

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = _data as M

        @Suppress("UNCHECKED_CAST")
        fun <B : ViewDataBinding> getBinding(): B =
            viewDataBinding as? B ?: throw NullPointerException("Item layout is not a data binding layout")

        fun <V : View> findView(@IdRes id: Int): V = itemView.findViewById<V>(id)!!

        /** Shows the group's sublist below it, or removes it again. */
        fun expandOrCollapse() {
            val group = _data as? ItemExpand ?: return
            val sublist = group.getItemSublist().orEmpty()
            val start = modelPosition + 1
            if (group.itemExpand) {
                repeat(sublist.size) { mutable.removeAt(start) }
                group.itemExpand = false
                notifyItemRangeRemoved(headerCount + start, sublist.size)
            } else {
                group.itemGroupPosition = modelPosition
                mutable.addAll(start, sublist)
                group.itemExpand = true
                notifyItemRangeInserted(headerCount + start, sublist.size)
            }
        }

        /** The adapter position of the expanded group this item is shown under, or -1. */
        fun findParentPosition(): Int {
            val list = _models ?: return -1
            for (i in modelPosition - 1 downTo 0) {
                val group = list[i] as? ItemExpand ?: continue
                if (group.itemExpand && group.getItemSublist().orEmpty().contains(_data)) {
                    return i + headerCount
                }
            }
            return -1
        }
    }
}
