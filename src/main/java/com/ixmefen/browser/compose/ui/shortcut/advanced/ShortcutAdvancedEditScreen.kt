/*
 * Renders a full-screen editor for a shortcut's advanced settings, keeping every field in
 * ShortcutAdvancedEditViewModel instead of in local state. ShortcutAdvancedEditScreen reads
 * model.selectedTab to pick one of four editor sections. Each section is built from the private
 * helpers below, and all of them end in InputTextField. Every edit goes back through an
 * onValueChange lambda that assigns the matching model property, so the text on screen is whatever
 * the model currently holds. The confirm button calls model.save and returns true to the previous
 * destination only when save invokes its callback.
 */
package com.ixmefen.browser.compose.ui.shortcut.advanced

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyMainColorText
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.custom.CustomTextField
import com.ixmefen.browser.compose.ui.common.FullDialogContainer
import com.ixmefen.browser.compose.ui.common.ignoreHorizontalParentPadding
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.LoadingDialogContainer
import com.android.read.R

@Composable
fun ShortcutAdvancedEditScreen(
    model: ShortcutAdvancedEditViewModel = hiltViewModel(),
    resultNavigator: ResultBackNavigator<Boolean>,
    navigator: DestinationsNavigator
) {
    // The dismiss lambda writes false to model.loading, the same flag this container reads, so
    // dismissing the dialog hides it.
    LoadingDialogContainer(model.loading, { model.loading = false }, Modifier.fillMaxSize()) {
        FullDialogContainer {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The modifier cancels the Column's 16 dp horizontal padding so the bar spans the
                // full width. Its back action pops the stack without saving or sending a result.
                CommonTitleBar(title = "高级模式", modifier = Modifier.ignoreHorizontalParentPadding(16.dp)) {
                    navigator.popBackStack()
                }
                Spacer(modifier = Modifier.height(10.dp))

                // Tabs only reports the clicked index. Assigning it to model.selectedTab is what
                // recomposes the screen with the new section.
                Tabs(model.selectedTab, model.tabs) {
                    model.selectedTab = it
                }
                LineDivider(modifier = Modifier.ignoreHorizontalParentPadding(16.dp))
                Spacer(modifier = Modifier.height(16.dp))
                // Index 0 shows the URL editor, 1 the name and description, 2 the key rule, and 3
                // the link rule. Any other value shows no editor, leaving only the button.
                when (model.selectedTab) {
                    0 -> {
                        EditUrl(model.url) {
                            model.url = it
                        }
                    }

                    1 -> {
                        EditNameDesc(model.name, model.desc, {
                            model.name = it
                        }, {
                            model.desc = it
                        })
                    }

                    2 -> {
                        EditNameRule(model.keyRule) {
                            model.keyRule = it
                        }
                    }

                    3 -> {
                        EditLinkRule(model.linkRule) {
                            model.linkRule = it
                        }
                    }
                }

                Spacer(modifier = Modifier.height(36.dp))
                // Navigation is passed to model.save as a callback, so the screen closes only if
                // save calls it; otherwise the user stays here.
                ActionButton(
                    text = "确定",
                    onClick = {
                        model.save {
                            resultNavigator.navigateBack(true)
                        }
                    }
                )
            }
        }
    }
}

@Composable
private fun EditLinkRule(value: String, onValueChange: (String) -> Unit) {
    LabelLightText(text = "筛选链接包含以下内容的链接")
    Spacer(modifier = Modifier.height(12.dp))
    // The placeholder asks for one entry per line, yet the whole text is kept as a single String
    // in model.linkRule.
    InputTextField(value, "换行以添加多个", onValueChange, modifier = Modifier.height(222.dp))
}

@Composable
private fun EditNameRule(value: String, onValueChange: (String) -> Unit) {
    LabelLightText(text = "筛选标题是以下内容的链接")
    Spacer(modifier = Modifier.height(12.dp))
    InputTextField(value, "换行以添加多个", onValueChange, modifier = Modifier.height(222.dp))
}

@Composable
private fun EditNameDesc(name: String, desc: String, onNameChange: (String) -> Unit, onDescChange: (String) -> Unit) {
    LabelLightText(text = "标题")
    Spacer(modifier = Modifier.height(12.dp))
    // Name and description get a shorter 72 dp box, but InputTextField still passes singleLine =
    // false for them.
    InputTextField(name, "请输入标题", onNameChange, modifier = Modifier.height(72.dp))
    Spacer(modifier = Modifier.height(20.dp))
    LabelLightText(text = "备注")
    Spacer(modifier = Modifier.height(12.dp))
    InputTextField(desc, "请输入备注", onDescChange, modifier = Modifier.height(72.dp))
}

@Composable
private fun EditUrl(value: String, onValueChange: (String) -> Unit) {
    LabelLightText(text = "输入源网址")
    Spacer(modifier = Modifier.height(12.dp))
    InputTextField(value, "换行以添加多个", onValueChange, modifier = Modifier.height(222.dp))
}

/**
 * Every editor goes through here, so full width, the light rounded background and multi-line mode
 * apply to all of them. The caller's modifier is applied first, before fillMaxWidth and the
 * background.
 */
@Composable
private fun InputTextField(value: String, placeholder: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) {
    CustomTextField(value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.light_bg_color), RoundedCornerShape(6.dp)),
        placeholderText = placeholder,
        singleLine = false)
}

@Composable
private fun Tabs(
    selectedTab: Int,
    tabs: SnapshotStateList<String>,
    onTabClick: (Int) -> Unit
) {
    // Items are keyed by title, so titles in model.tabs must be unique, because LazyRow rejects
    // duplicate keys.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        // Tabs are keyed by their title
        itemsIndexed(items = tabs, key = { _, it -> it }) { index, item ->
            TabItem(title = item, selected = selectedTab == index) {
                // Selection is tracked by position, not by key, so reordering model.tabs changes
                // which section a given title opens.
                onTabClick(index)
            }
        }
    }
}

@Composable
private fun TabItem(title: String, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(40.dp)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // A selected tab differs only in its text style; no underline or other indicator is drawn.
        if (selected) {
            BodyMainColorText(text = title)
        } else {
            BodyText(text = title)
        }
    }
}
