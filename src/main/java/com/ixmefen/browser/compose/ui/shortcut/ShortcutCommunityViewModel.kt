/*
 * Backs a shared-shortcut browsing screen. A PageLoader fetches 20-item pages from either the
 * search endpoint (when searchQuery is not blank) or the list endpoint sorted by the current
 * order. It turns each response's shortcut_list into items and updates a total-count caption.
 * Query and order are read only when a page loads, so changes take effect after refresh(). Adding
 * a shortcut sends a request with loadingDialog shown, then marks the matching item in the
 * caller's list as added.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.getValue
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.ShortcutListOrder
import com.ixmefen.browser.compose.composepaging.PageLoader
import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource
import com.ixmefen.browser.compose.data.repository.ShortcutRepository
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.netRequestApi
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ShortcutCommunityViewModel @Inject constructor(
    private val shortcutRepository: ShortcutRepository
) : ViewModel() {

    // 排序顺序
    private val _order = MutableStateFlow(ShortcutListOrder.HOT_DESC)
    val order: StateFlow<ShortcutListOrder> = _order.asStateFlow()

    /**
     * Stays empty until a response carries a total field; later pages overwrite it with the newest
     * total.
     */
    private val _totalCountDesc = MutableStateFlow("")
    val totalCountDesc: StateFlow<String> = _totalCountDesc.asStateFlow()

    // 使用 PageLoader 处理分页
    val shortCutList = PageLoader<ShortCutItem>(viewModelScope) { params ->
        val rootObj = if (searchQuery.isNotBlank()) {
            // 搜索快捷方式
            Api.searchShortCut(searchQuery, params.page, 20).netRequestApi<JsonObject>(viewModelScope)
        } else {
            // 列表快捷方式
            Api.getShortCutList(type = 1, order = _order.value.desc, page = params.page, pageLimit = 20)
                .netRequestApi<JsonObject>(viewModelScope)
        }
        // 解析 shortcut_list 字段，缺失或解析失败时返回空列表
        val shortcutArr = rootObj["shortcut_list"]
        // A missing array, a parse failure or a non-list result all produce an empty page rather
        // than an error.
        val list: List<ShortCutItem> = if (shortcutArr == null) {
            ArrayList()
        } else {
            runCatching {
                // The element is serialized back to JSON and parsed again as a list of
                // ShortCutItem.
                GSON.fromJson<Any?>(GSON.toJson(shortcutArr), ParameterizedTypeImpl(ShortCutItem::class.java)) as? List<ShortCutItem>
            }.getOrNull() ?: ArrayList()
        }
        if (rootObj["total"] != null) {
            val total = rootObj["total"]?.asInt
            _totalCountDesc.update { "共${total}个共享快捷方式" }
        }
        // An empty page is reported as having no more pages, so paging stops at the first empty
        // response.
        ComposePagingSource.Result.Page(list, list.isNotEmpty())
    }

    // 加载对话框状态
    var loadingDialog by mutableStateOf(false)

    // 搜索查询
    var searchQuery by mutableStateOf("")

    // 更新搜索查询
    fun onSearchQueryChange(query: String) {
        // Only stores the text; results don't change until searchShortcut triggers a refresh.
        searchQuery = query
    }

    // 执行搜索
    fun searchShortcut() {
        shortCutList.refresh()
    }

    // 更新排序顺序
    fun updateOrder(order: ShortcutListOrder) {
        _order.update { order }
        // The order is set before refreshing so that the reloaded first page already uses the new
        // sort.
        shortCutList.refresh()
    }

    // 处理快捷方式添加事件
    fun onShortcutAdded(id: String, list: MutableList<ShortCutItem>) {
        // Replaces the element with a copy rather than mutating it, so a snapshot list sees a
        // change; an unknown id is ignored.
        val index = list.indexOfFirst { it.id == id }
        if (index != -1) {
            val item = list[index].copy(added = true)
            list[index] = item
        }
    }

    // 添加快捷方式
    fun addShortCut(id: String, list: MutableList<ShortCutItem>) {
        viewModelScope.execute {
            loadingDialog = true
            Api.addShortcutFromUser(id).netRequestApi<Any>(this)

            // Reached only after the request returns without throwing; failures go to onError
            // below.
            loadingDialog = false
            val index = list.indexOfFirst { it.id == id }
            if (index != -1) {
                val item = list[index].copy(added = true)
                list[index] = item
            }
            shortcutRepository.addShortcut()
        }.onError {
            // The dialog is closed on failure as well, so it cannot stay open after an error.
            loadingDialog = false
            ToastUtils.showShort(it.message)
        }
    }
}
