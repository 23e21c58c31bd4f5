/*
 * Turns the grouped-link map into the fragment's list. One-link entries become ungrouped single
 * links, and longer lists become numbered groups, with chapter-like groups sorted. It then adds
 * the shown links to totalCount and expands the first group. Last, it writes the summary text,
 * which gets a clickable filtered count when filterCount is nonzero.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.utils.models
import com.melmezo.core.R
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.colorInt
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.WebLinkGroup
import com.ixmefen.browser.utils.webbook.WebBookUtils

fun WebLinksDialogFragment.groupHtmlLinks(groups: MutableMap<String, MutableList<WebLink>>) {
    binding.loadingView.hideLoading()
    val singleLink = mutableListOf<WebLink>()
    val finalGroups = mutableListOf<WebLinkGroup>()
    groups.forEach {
        if (it.value.size == 1) {
            // 单个链接不进行分组
            it.value.first().child = false
            singleLink.add(it.value.first())
        } else {
            // A list counts as chapters when its first link's name passes checkIsToc; its links
            // are then ordered by URL length, then URL text, so .../2.html comes before
            // .../10.html.
            if (it.value.isNotEmpty() && WebBookUtils.checkIsToc(it.value.first().name.orEmpty()) != null) {
                // 组 2 ：章节类链接
                finalGroups.add(
                    WebLinkGroup(
                        it.key,
                        it.value.size,
                        it.value.sortedWith(compareBy({ it.link?.length }, { it.link })))
                )
            } else {
                // 组 3 : 多条链接
                finalGroups.add(WebLinkGroup(it.key, it.value.size, it.value))
            }
        }
    }
    finalGroups.forEachIndexed { index, group ->
        group.name = "分组${index + 1}"
    }

    // totalCount is added to here, not reset, and counts only the kept links, never the filtered
    // ones.
    totalCount += singleLink.size
    finalGroups.forEach {
        totalCount += it.links?.size ?: 0
    }

    if (finalGroups.size >= 1) {
        finalGroups.first().itemExpand = true
    }

    binding.recyclerView.models = finalGroups + singleLink

    if (filterCount == 0) {
        binding.tvLink.text = "共${totalCount}个链接"
    } else {
        // Here the count is totalCount, the same as when nothing is filtered. Nothing
        // is shown while the fragment has no activity.
        activity?.let { activity ->
            SpanUtils.with(binding.tvLink)
                .addText(activity, "共${totalCount}个链接，已过滤", 12, R.color.second_text_color)
                .setBold()
                .addText(activity, " ${filterCount} ", 12, R.color.MainColor)
                .setBold()
                .setClickSpan(FilteredLinksSpan(this, colorInt(R.color.MainColor)))
                .create()
        }
    }
}
