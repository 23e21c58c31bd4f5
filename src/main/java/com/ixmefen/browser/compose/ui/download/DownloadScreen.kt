/*
 * Renders the download-management screen: a Scaffold whose top bar is TitleBar and whose body
 * stacks a divider, DownloadFileList and DownloadBottomBar. Edit mode comes from the view model's
 * editUiState, and the title bar's right action flips it through updateEdit. Only while edit mode
 * is on does the bottom bar appear, offering select-all and delete driven by selectUiState.
 * Per-item events such as button, delete, import, start-all, links and item taps are not handled
 * here; they go straight to DownloadFileList, so the caller decides what they do.
 */
package com.ixmefen.browser.compose.ui.download

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixmefen.browser.R
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LineDivider

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadScreen(
    fromHome: Boolean,
    viewModel: DownloadViewModel,
    deleteSelect: () -> Unit,
    btnClick: (DownloadFile) -> Unit,
    deleteClick: (DownloadFile) -> Unit,
    importClick: (DownloadFile) -> Unit,
    startAllToggleClick: () -> Unit,
    showDownloadLinksClick: (String) -> Unit,
    itemClick: (DownloadFile) -> Unit,
) {
    // Both the title bar and the bottom bar read state.value, so both recompose whenever edit mode
    // changes.
    val state = viewModel.editUiState.collectAsStateWithLifecycle()
    Scaffold(
        Modifier.fillMaxWidth(),
        topBar = {
            TopAppBar(
                title = { TitleBar(state.value, !fromHome, { viewModel.updateEdit(!state.value) }) },
                windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colorResource(com.melmezo.core.R.color.windowBackgroundColor)
                )
            )
        },
        contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .background(colorResource(com.melmezo.core.R.color.windowBackgroundColor))
        ) {
            LineDivider(Modifier.fillMaxWidth())
            // weight(1f) gives the list only the height left after the divider and the bottom bar
            // are measured, so a long list cannot push the bottom bar off screen.
            DownloadFileList(
                viewModel, btnClick, deleteClick, importClick, startAllToggleClick, showDownloadLinksClick, itemClick, Modifier.weight(1f)
            )
            // remember(viewModel) keeps the same select-all lambda across recompositions for as
            // long as the view model instance stays the same.
            DownloadBottomBar(state.value, viewModel, remember(viewModel) { { viewModel.toggleSelectAll() } }, deleteSelect, Modifier)
        }
    }

}

@Composable
private fun DownloadBottomBar(
    isEditing: Boolean,
    model: DownloadViewModel,
    selectAllClick: () -> Unit = {},
    deleteClick: () -> Unit = {},
    modifier: Modifier,
) {
    // Selection state is collected even outside edit mode, because this composable is always
    // called and only its content is conditional.
    val state = model.selectUiState.collectAsStateWithLifecycle()
    // Outside edit mode nothing is emitted, so the weighted list above takes the full height.
    if (isEditing) {
        Column(modifier = modifier) {
            LineDivider(Modifier.fillMaxWidth())
            Row(
                modifier = Modifier
                    .height(77.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable { selectAllClick() },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The icon and the label below both switch on selectAll. When everything is
                    // selected they show the deselect icon and "取消全选" (clear selection); otherwise
                    // they show select-all.
                    ImmutableImage(
                        if (!state.value.selectAll) R.mipmap.ic_select_all else R.mipmap.ic_disselect_all,
                        null,
                        modifier = Modifier.size(25.dp)
                    )
                    Text(
                        text = if (!state.value.selectAll) "全部选中" else "取消全选",
                        modifier = Modifier.padding(top = 4.dp),
                        color = colorResource(com.melmezo.core.R.color.main_text_color),
                        fontSize = 13.sp
                    )
                }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable { deleteClick() },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ImmutableImage(R.mipmap.ic_red_delete, null, modifier = Modifier.size(25.dp))
                    // The count is appended only when it is nonzero. A selectNum of 3 gives
                    // "删除（3）", and 0 gives plain "删除" (delete).
                    Text(
                        text = if (state.value.selectNum == 0) "删除" else "删除（${state.value.selectNum}）",
                        modifier = Modifier.padding(top = 4.dp),
                        color = colorResource(com.melmezo.core.R.color.red),
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}

@Composable
internal fun TitleBar(isEditing: Boolean, showBack: Boolean, onActionClick: () -> Unit = {}, modifier: Modifier = Modifier) {
    // In edit mode the right side gets the text "完成" (done) and rightIcon -1 in place of the edit
    // icon. Otherwise it gets empty text and the edit icon. showRight is true in both modes.
    CommonTitleBar(
        title = "下载管理",
        modifier = modifier,
        hideBack = !showBack,
        hideLine = false,
        rightText = if (isEditing) "完成" else "",
        showRight = true,
        rightIcon = if (isEditing) -1 else R.mipmap.ic_shelf_edit,
        onRightClick = onActionClick,
    )
}
