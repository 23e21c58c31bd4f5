package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.read.R
import com.ixmefen.browser.bean.AddShortCutType
import com.ixmefen.browser.compose.ui.common.PopupContent

/**
 * Menu for adding a shortcut. Every item reports its `AddShortCutType` and then dismisses, so one
 * tap never leaves the popup open.
 */
@Composable
private fun AddShortCutPopContent(
    show: Boolean,
    onDismissRequest: () -> Unit,
    onClick: (AddShortCutType) -> Unit
) {
    PopupContent(show = show, onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "手动添加链接",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The choice is reported before the popup is closed, so the caller sees
                        // the selected type before `show` can turn false.
                        onClick(AddShortCutType.MANUAL)
                        onDismissRequest()
                    }
                    .padding(horizontal = 0.dp, vertical = 9.dp),
                color = colorResource(R.color.main_text_color),
                fontSize = 13.sp,
            )
            Text(
                text = "导入配置文件",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onClick(AddShortCutType.IMPORT)
                        onDismissRequest()
                    }
                    .padding(horizontal = 0.dp, vertical = 9.dp),
                color = colorResource(R.color.main_text_color),
                fontSize = 13.sp,
            )
            Text(
                text = "从社区添加",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onClick(AddShortCutType.FROM_COMMUNITY)
                        onDismissRequest()
                    }
                    .padding(horizontal = 0.dp, vertical = 9.dp),
                color = colorResource(R.color.main_text_color),
                fontSize = 13.sp,
            )
        }
    }
}

/**
 * Edit or delete menu for an existing shortcut. Items follow the same click, dismiss and padding
 * order as the add menu.
 */
@Composable
private fun EditSortCutPopContent(
    show: Boolean,
    onDismissRequest: () -> Unit,
    onClick: (SortCutEditType) -> Unit
) {
    PopupContent(show = show, onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "编辑",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onClick(SortCutEditType.EDIT)
                        onDismissRequest()
                    }
                    .padding(horizontal = 0.dp, vertical = 9.dp),
                color = colorResource(R.color.main_text_color),
                fontSize = 13.sp,
            )
            Text(
                text = "删除",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onClick(SortCutEditType.DELETE)
                        onDismissRequest()
                    }
                    .padding(horizontal = 0.dp, vertical = 9.dp),
                color = colorResource(R.color.main_text_color),
                fontSize = 13.sp,
            )
        }
    }
}

/**
 * This is an https image address, so loading it needs network access.
 */
const val DEFAULT_ICON_SRC =
    "https://assets-certify.alicdn.com/1744767517f6afa06cdfba7f9eecbc6e750cb180257e022df0225630728c3bbe/material/5e9e62db3f0bc.png"
