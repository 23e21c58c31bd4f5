/*
 * Lays out the community shortcut screen as a title bar that pops the back stack, followed by a
 * padded area with a search field, a count-and-order row and the paged shortcut list. User input
 * goes to the view model, and tapping a list item navigates to the detail destination for that
 * item.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.generated.destinations.ShortcutDetailScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.ShortcutListOrder
import com.ixmefen.browser.compose.composepaging.PagingSnapshotStateItems
import com.ixmefen.browser.compose.ui.common.CommonTitleBar

/**
 * The State parameters are read through .value inside, so count and order changes recompose this
 * content. Each remember key keeps its callback stable until navigator, viewModel or the list
 * changes.
 */
@Composable
internal fun ShortcutCommunityScreenContent(
    navigator: DestinationsNavigator,
    viewModel: ShortcutCommunityViewModel,
    shortCutList: PagingSnapshotStateItems<ShortCutItem>,
    // 列表显示的“共xx条”文本
    totalCountDesc: State<String>,
    // 当前选中的排序枚举
    orderState: State<ShortcutListOrder>,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // 顶部标题栏
        CommonTitleBar(
            title = "社区",
            onBackClick = remember(navigator) { { navigator.popBackStack() } }
        )

        // weight(1f) gives this column the height left under the title bar. Inside it, the add
        // callback reads shortCutList.itemList at click time, so the view model gets the items
        // loaded at that moment.
        Column(modifier = Modifier
            .fillMaxSize()
            .weight(1f)
            .padding(16.dp)) {
            // 搜索输入框
            SearchTextField(
                text = viewModel.searchQuery,
                onValueChange = remember(viewModel) { viewModel::onSearchQueryChange },
                onSearch = remember(viewModel) { { _: String -> viewModel.searchShortcut() } }
            )

            // Keeps a 12dp gap between the search field and the count row.
            Spacer(Modifier.height(12.dp))

            // 共xx条记录 / 筛选
            CountAndFilter(
                totalCount = totalCountDesc.value,
                order = orderState.value,
                orderClick = remember(viewModel) { { order: ShortcutListOrder -> viewModel.updateOrder(order) } }
            )

            // 列表（搜索+分页）
            ShotCutLazyList(
                items = shortCutList,
                itemClick = remember(navigator) { { navigator.navigate(ShortcutDetailScreenDestination(it)) } },
                addClick = remember(viewModel, shortCutList) {
                    { url -> viewModel.addShortCut(url, shortCutList.itemList) }
                },
            )
        }
    }
}
