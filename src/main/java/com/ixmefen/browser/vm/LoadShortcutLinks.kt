/*
 * Collects the web links of every shortcut item from the model on the caller's dispatcher, then
 * switches to the main thread to hand the merged list to showShortcutLinks.
 */
package com.ixmefen.browser.vm

import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.WebLink

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载快捷的链接
 * */
internal suspend fun loadShortcutLinks(shortCutItem: ArrayList<ShortCutItem>, model: ReadViewModel,
                                       success: (ArrayList<WebLink>) -> Unit, viewGroup: ViewGroup,
                                       fragmentManager: FragmentManager) {
    val filterList = ArrayList<WebLink>()
    for (s in shortCutItem) {
        filterList.addAll(model.getWebLinks(s))
    }
    // The step that follows shows a toast and hides the loading view, so it runs on the main
    // thread; an empty input list arrives there as an empty list.
    withContext(Dispatchers.Main) {
        showShortcutLinks(success, filterList, model, viewGroup, fragmentManager)
    }
}
