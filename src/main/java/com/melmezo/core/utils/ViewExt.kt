package com.melmezo.core.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.melmezo.core.base.adapter.BaseAdapter

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun Context.colorInt(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Fragment.colorInt(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

@JvmName("colorIntOf")
fun colorInt(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/**
 * dp to px, truncated.
 */
fun Int.dp2Px(): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics
).toInt()

@JvmName("dp2PxOf")
fun dp2Px(dp: Int): Int = dp.dp2Px()

/**
 * Status bar in color, content kept below it; the font turns dark on a light bar.
 */
fun initImmersionBar(activity: Activity, color: Int) {
    ImmersionBar.with(activity)
        .fitsSystemWindows(true)
        .statusBarColorInt(color)
        .autoDarkModeEnable(true)
        .init()
}

fun RecyclerView.linear(
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
): RecyclerView {
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout)
    return this
}

/**
 * Sets a BaseAdapter of layoutId over data (an ArrayList is used as it is, other lists are
 * copied); block configures it before it is attached.
 */
fun <T> RecyclerView.setup(
    layoutId: Int,
    data: List<T>? = null,
    block: BaseAdapter<T>.() -> Unit
): BaseAdapter<T> {
    val list = data as? ArrayList<T> ?: data?.let { ArrayList(it) }
    val adapter = BaseAdapter(layoutId, list)
    adapter.block()
    this.adapter = adapter
    return adapter
}
