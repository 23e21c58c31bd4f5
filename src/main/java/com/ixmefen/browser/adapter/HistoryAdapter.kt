/*
 * Binds browsing history into a sectioned list. Header rows use the group layout and show only a
 * label. Item rows use the history layout and show a favicon, time, title and url.
 */
package com.ixmefen.browser.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.utils.TimeUtils
import com.ixmefen.browser.view.widget.WebIconView

/**
 * Section rows also use WebHistory; a header row shows only its url, which holds the group label.
 */
class HistoryAdapter : BaseSectionQuickAdapter<WebHistory, BaseViewHolder>(R.layout.adapter_home_history_group, R.layout.adapter_home_history) {
    override fun convert(holder: BaseViewHolder, item: WebHistory) {
        // The icon URL is always rootUrl plus /favicon.ico. The title is passed along with it.
        holder.getView<WebIconView>(R.id.webIconView).setIcon("${item.rootUrl}/favicon.ico", item.title)
        holder.setText(R.id.tvTime, TimeUtils.formatHm(item.time))
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvUrl, item.url)
    }

    override fun convertHeader(helper: BaseViewHolder, item: WebHistory) {
        helper.setText(R.id.textView, item.url)
    }
}
