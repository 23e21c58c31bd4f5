/*
 * Supplies the adapter's load-more footer from one inflated layout and hands back the child view
 * for each state: loading, complete, end and failed.
 */
package com.melmezo.core

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CustomLoadMoreView(private val noMoreText: String?) : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View {
        // The state getters below look up their children by id inside this inflated root.
        return parent.getItemView(R.layout.custom_load_more_view)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        // The end view's label is rewritten on every call, so a null noMoreText leaves it empty.
        holder.getView<TextView>(R.id.tvNoMore).text = noMoreText
        return holder.getView(R.id.load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }
}
