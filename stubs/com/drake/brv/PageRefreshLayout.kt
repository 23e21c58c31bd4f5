// Stand-in for BRV (com.drake.brv): a pull-to-refresh layout that pages the BindingAdapter of the
// RecyclerView inside it. Pull-down (or autoRefresh) resets the page index to 1 and runs the
// onRefresh block; scrolling to the end loads more, running the onLoadMore block, or onRefresh
// again with the next index. addData puts each page into the adapter. The empty and error layouts
// of StateConfig are shown over the content.
// The served SmartRefreshLayout is built against the old support library, so this layout is built
// on androidx's SwipeRefreshLayout and offers SmartRefreshLayout's RefreshLayout interface: the
// members the app calls work, the other layout settings are accepted and ignored.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drake.statelayout.StateConfig
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.lang.reflect.Proxy

private fun ignoredSettings(): RefreshLayout = Proxy.newProxyInstance(
    RefreshLayout::class.java.classLoader,
    arrayOf(RefreshLayout::class.java)
) { proxy, method, _ ->
    when (method.returnType) {
        RefreshLayout::class.java -> proxy
        java.lang.Boolean.TYPE -> false
        else -> null
    }
} as RefreshLayout

open class PageRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs), RefreshLayout by ignoredSettings() {

    /** The page to load next; 1 while refreshing. */
    var index = 1

    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null
    private var onLoadMore: (PageRefreshLayout.() -> Unit)? = null

    private var loadMoreEnabled = true
    private var loading = false
    private var noMoreData = false
    private var refreshWaiting = false

    private var contentView: View? = null
    private var stateFrame: FrameLayout? = null
    private val stateViews = HashMap<Int, View>()

    private val recyclerView: RecyclerView? get() = findRecyclerView(contentView)

    init {
        setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            index = 1
            noMoreData = false
            onRefresh?.invoke(this)
        })
        setOnChildScrollUpCallback { _, _ -> recyclerView?.canScrollVertically(-1) ?: false }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The content goes into a frame that also holds the state layouts.
        val content = getChildAt(childCount - 1) ?: return
        val params = content.layoutParams
        removeView(content)
        val frame = FrameLayout(context)
        frame.addView(content, FrameLayout.LayoutParams(params.width, params.height))
        addView(frame, params)
        contentView = content
        stateFrame = frame
        findRecyclerView(content)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !rv.canScrollVertically(1)) autoLoadMore()
            }
        })
    }

    private fun findRecyclerView(view: View?): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRecyclerView(view.getChildAt(it)) }
        else -> null
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onRefresh = block
        return this
    }

    fun onLoadMore(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onLoadMore = block
        return this
    }

    override fun autoRefresh(): Boolean = autoRefresh(0)

    override fun autoRefresh(delayed: Int): Boolean {
        // As the library's layout: no new refresh while one is waiting or running.
        if (refreshWaiting || isRefreshing()) return false
        refreshWaiting = true
        postDelayed({
            refreshWaiting = false
            index = 1
            noMoreData = false
            setRefreshing(true)
            onRefresh?.invoke(this)
        }, delayed.toLong())
        return true
    }

    override fun autoLoadMore(): Boolean {
        if (!loadMoreEnabled || loading || noMoreData || isRefreshing()) return false
        val block = onLoadMore ?: onRefresh ?: return false
        loading = true
        block()
        return true
    }

    override fun isRefreshing(): Boolean = super.isRefreshing()

    override fun isLoading(): Boolean = loading

    override fun setEnableRefresh(enabled: Boolean): RefreshLayout {
        isEnabled = enabled
        return this
    }

    override fun setEnableLoadMore(enabled: Boolean): RefreshLayout {
        loadMoreEnabled = enabled
        return this
    }

    override fun finishRefresh(): RefreshLayout = finishRefresh(true)

    override fun finishRefresh(success: Boolean): RefreshLayout {
        setRefreshing(false)
        return this
    }

    override fun finishLoadMore(): RefreshLayout {
        loading = false
        return this
    }

    override fun setNoMoreData(noMoreData: Boolean): RefreshLayout {
        this.noMoreData = noMoreData
        return this
    }

    /**
     * Puts a loaded page into the adapter: page 1 replaces the models, later pages append.
     * [isEmpty] on page 1 shows the empty layout; [hasMore] false ends paging.
     */
    fun addData(
        data: List<Any?>?,
        isEmpty: () -> Boolean = { data.isNullOrEmpty() },
        hasMore: () -> Boolean = { true }
    ) {
        (recyclerView?.adapter as? BindingAdapter)?.let { adapter ->
            if (index == 1) adapter.models = data else adapter.addModels(data)
        }
        if (index == 1 && isEmpty()) {
            showEmpty()
            return
        }
        showContent(hasMore())
        index++
    }

    private fun finishPage(success: Boolean, hasMore: Boolean) {
        finishRefresh(success)
        finishLoadMore()
        setNoMoreData(!hasMore)
    }

    private fun showState(layout: Int) {
        val frame = stateFrame ?: return
        stateViews.values.forEach { it.visibility = View.GONE }
        if (layout == -1 || layout == 0) {
            contentView?.visibility = View.VISIBLE
            return
        }
        val view = stateViews.getOrPut(layout) {
            LayoutInflater.from(context).inflate(layout, frame, false).also { state ->
                StateConfig.retryIds?.forEach { id ->
                    state.findViewById<View>(id)?.setOnClickListener {
                        showState(StateConfig.loadingLayout)
                        autoRefresh()
                    }
                }
                frame.addView(state)
            }
        }
        view.visibility = View.VISIBLE
        contentView?.visibility = View.INVISIBLE
    }

    fun showContent(hasMore: Boolean = true) {
        finishPage(true, hasMore)
        showState(-1)
    }

    fun showEmpty() {
        finishPage(true, false)
        showState(StateConfig.emptyLayout)
    }

    /**
     * Ends the refresh as failed. The error layout replaces the list only while it holds no models,
     * or always when [force] is set.
     */
    fun showError(error: Any? = null, force: Boolean = false) {
        finishPage(false, true)
        val adapter = recyclerView?.adapter as? BindingAdapter
        if (force || adapter == null || adapter.modelCount == 0) showState(StateConfig.errorLayout)
    }
}
