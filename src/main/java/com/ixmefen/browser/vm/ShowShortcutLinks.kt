/*
 * Passes the collected links to the caller's callback, then opens the first link's chapter content
 * together with the whole list, or shows a toast when no link was found.
 */
package com.ixmefen.browser.vm

import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewModelScope

import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.WebLink

internal suspend fun showShortcutLinks(
    success: (ArrayList<WebLink>) -> Unit, filterLinks: ArrayList<WebLink>,
    model: ReadViewModel,
    viewGroup: ViewGroup,
    fragmentManager: FragmentManager) {
    // The callback always runs first, even for an empty list.
    success(filterLinks)
    if (filterLinks.isNotEmpty()) {
        model.getWebChapterContent(model.viewModelScope, null,viewGroup, filterLinks.first().link,
            null, filterLinks,fragmentManager)
    }else
        ToastUtils.showShort("未获取到链接")
    // The loading view is hidden in both branches.
    model.loadView?.hideLoadingView()
}
