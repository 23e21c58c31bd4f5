/*
 * Renders a Compose screen that lists a page's links in selectable groups and feeds the chosen
 * links into shortcut creation. Two entry points share ShortCutAllLinksScreenContent. One runs
 * inside the navigation graph and pops back. The other is hosted by ShortcutAllLinksActivity: it
 * loads the activity's url and finishes the activity on back or when the create screen returns a
 * result. The content reads link groups, a count label and the selection count from
 * ShortCutAllLinksViewModel flows, and group and child taps go back to the model as indices, so
 * the model holds selection and expansion state.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ramcosta.composedestinations.generated.destinations.CreateShortCutScreen2Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.result.onResult
import com.ixmefen.browser.bean.CreateShortCutData
import com.ixmefen.browser.bean.ShortCutLinkItem
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyMainColorText
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CenterDialog
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.FullDialogContainer
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.common.LabelSecondText
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.StateContainer
import com.ixmefen.browser.compose.ui.custom.CustomTextField
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.view.activity.ShortcutAllLinksActivity

/**
 * Entry point inside the navigation graph. Back pops the stack, and confirm passes the navigator
 * to createShortcutClick on the model.
 */
@Composable
fun ShortCutAllLinksScreen(
    model: ShortCutAllLinksViewModel = hiltViewModel(),
    navigator: DestinationsNavigator,
) {
    ShortCutAllLinksScreenContent(
        backClick = {
            navigator.popBackStack()
        },
        actionClick = {
            model.createShortcutClick(navigator)
        },
        model = model,
    )
}

/**
 * Entry point hosted by the activity. Every exit finishes ShortcutAllLinksActivity instead of
 * popping the back stack, whether it comes from the title bar, system back or a value returned
 * from the create screen.
 */
@Composable
fun ShortCutAllLinksScreen2(
    activity: ShortcutAllLinksActivity,
    navigator: DestinationsNavigator,
    model: ShortCutAllLinksViewModel = hiltViewModel(),
    resultRecipient: ResultRecipient<CreateShortCutScreen2Destination, Boolean>,
) {
    // Any Boolean sent back by CreateShortCutScreen2Destination closes the activity. The lambda
    // ignores the value, so a true result and a false result behave the same.
    resultRecipient.onResult {
        activity.finish()
    }
    // Keyed on model, so setUrl runs when the screen first composes with this model and not on
    // every recomposition. A different model instance would run it again.
    LaunchedEffect(model) {
        model.setUrl(activity.url)
    }
    // Overrides system back so that it finishes the activity, matching the title bar, instead of
    // popping the navigator inside the activity.
    BackHandler {
        activity.finish()
    }
    // Confirm builds CreateShortCutData at click time. The key and link rule sets are copied into
    // new ArrayLists, so later changes to the model's sets do not alter arguments already sent.
    // The current url, the navArgs fields, the selection count and the total link count are sent
    // along with them.
    ShortCutAllLinksScreenContent(
        backClick = {
            activity.finish()
        },
        actionClick = {
            navigator.navigate(
                CreateShortCutScreen2Destination(
                    CreateShortCutData(
                        ArrayList(model.keyRulesSet),
                        ArrayList(model.linkRulesSet),
                        model.currUrl,
                        model.navArgs.id,
                        model.navArgs.title,
                        model.navArgs.desc,
                        model.selectCount.value.toInt(),
                        model.allLinkNum
                    )
                )
            )
        },
        model = model,
    )
}

/**
 * Shared body of both entry points. The model defaults to hiltViewModel(), but both callers pass
 * their own, so the callbacks and the displayed state use the same instance.
 */
@Composable
fun ShortCutAllLinksScreenContent(
    backClick: () -> Unit,
    actionClick: () -> Unit,
    model: ShortCutAllLinksViewModel = hiltViewModel()
) {
    // These flows are collected only while the lifecycle is at least STARTED, and each new value
    // recomposes the parts that read it.
    val linkNumDesc by model.linkNumDesc.collectAsStateWithLifecycle()
    val urls by model.urlsResult.collectAsStateWithLifecycle()
    val selectCount by model.selectCount.collectAsStateWithLifecycle()
    // Dialog visibility is local state held with remember, so it goes back to closed if the
    // composition is recreated, as on an activity recreation.
    val showRulesDialog = remember {
        mutableStateOf(false)
    }
    FullDialogContainer {
        Column(modifier = Modifier.fillMaxSize()) {
            CommonTitleBar(
                title = "所有链接",
                onBackClick = backClick,
            )
            // StateContainer receives the whole urls result and hands its list to the content
            // lambda. Retry asks the model to reload all links, and weight(1f) lets the container
            // take the height left under the title bar.
            StateContainer(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                result = urls,
                onRetry = {
                    model.reloadAllLinks()
                },
            ) { list ->
                Column(Modifier.fillMaxSize()) {
                    // The callbacks pass indices straight to the model and edit nothing here. Rows
                    // change only when the model updates the SnapshotStateList.
                    MainContent(
                        list = list,
                        label = linkNumDesc,
                        onGroupClick = { model.updateExpand(it) },
                        onGroupSelect = { model.updateSelected(it) },
                        onChildSelect = { groupIndex, childIndex -> model.updateChildSelected(groupIndex, childIndex) },
                        onFilterClick = { showRulesDialog.value = true },
                        modifier = Modifier.weight(1f),
                    )
                    // The label shows the latest collected selectCount, and a tap runs the
                    // caller's actionClick.
                    ActionButton(
                        text = "确定($selectCount)",
                        onClick = actionClick,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
        if (showRulesDialog.value) {
            CenterDialog(onDismissRequest = { showRulesDialog.value = false }) {
                // The rules are shown one per line, and the raw edited text goes back to
                // updateKeyRules. Reset leaves the dialog open, while confirm and close dismiss
                // it.
                // Keyed on the list result, which reset empties and fills again once the new rules
                // are set, so the field is created again with them.
                key(urls) {
                FilterRulesScreen(
                    initialText = model.keyRulesSet.joinToString("\n"),
                    onConfirm = {
                        model.confirmFilterRules(it)
                        showRulesDialog.value = false
                    },
                    onReset = {
                        model.resetDefaultFilterRules()
                    },
                    onClose = { showRulesDialog.value = false },
                )
                }
            }
        }
    }
}

/**
 * Dialog body for the keyword filter: a close icon, a multi-line field, and reset and confirm
 * actions. The field keeps its own copy of the text, so edits stay local until confirm passes the
 * current text out.
 */
@Composable
private fun FilterRulesScreen(
    initialText: String,
    onConfirm: (String) -> Unit,
    onReset: () -> Unit,
    onClose: () -> Unit,
) {
    // initialText is read only when the dialog first composes. If keyRulesSet changes while the
    // dialog is open through onReset, the caller re-creates this content so the field reloads.
    val text = remember { mutableStateOf(initialText) }

    Column(Modifier.fillMaxWidth()) {
        ImmutableImage(
            id = com.ixmefen.browser.R.mipmap.ic_close_web,
            modifier = Modifier
                .padding(12.dp)
                .size(18.dp)
                .align(Alignment.End)
                .clickable(onClick = onClose),
        )

        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
        ) {
            BodyText("筛选出包含以下内容的链接")
            Spacer(Modifier.height(12.dp))

            // Bound to the local text state. singleLine = false lets Enter insert the newlines
            // that separate rules.
            CustomTextField(
                value = text.value,
                onValueChange = { text.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(202.dp)
                    .background(
                        colorResource(com.android.read.R.color.light_bg_color),
                        RoundedCornerShape(6.dp)
                    ),
                placeholderText = "输入目标网址，换行以添加多个",
                singleLine = false,
            )

            Spacer(Modifier.height(24.dp))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Reset only calls onReset. It neither touches the local text nor closes the
                // dialog, so unconfirmed edits stay until the caller rebuilds this content.
                BodyMainColorText(
                    "重置",
                    modifier = Modifier
                        .weight(1f)
                        .clickable(onClick = onReset),
                    align = TextAlign.Center
                )
                Spacer(Modifier.width(30.dp))
                // Hands over the field text exactly as typed, including blank lines and spaces.
                ActionButton(
                    text = "确定",
                    onClick = { onConfirm(text.value) },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Preview with empty initial text and callbacks that do nothing.
 */
@Preview
@Composable
private fun FilterRulesScreenPreview() {
    BrowserTheme {
        FilterRulesScreen("", {}, {}, {})
    }
}

/**
 * Lays out the label row, a divider and the grouped list. The list takes weight(1f), so it fills
 * the rest of this column and scrolls on its own.
 */
@Composable
private fun MainContent(
    list: SnapshotStateList<ShortCutLinkItem>,
    label: String,
    onGroupClick: (Int) -> Unit,
    onGroupSelect: (Int) -> Unit,
    onChildSelect: (Int, Int) -> Unit,
    onFilterClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxSize()) {
        Box(Modifier.fillMaxWidth()) {
            LabelSecondText(label, Modifier.align(Alignment.CenterStart))
            Row(Modifier.align(Alignment.CenterEnd), verticalAlignment = Alignment.CenterVertically) {
                ImmutableImage(
                    id = com.ixmefen.browser.R.mipmap.ic_sort,
                    modifier = Modifier.size(20.dp),
                )
                Spacer(Modifier.width(16.dp))
                ImmutableImage(
                    id = com.ixmefen.browser.R.mipmap.ic_filter,
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(onClick = onFilterClick),
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        LineDivider()
        ShortCutAllLinksList(
            list = list,
            onGroupClick = onGroupClick,
            onGroupSelect = onGroupSelect,
            onChildSelect = onChildSelect,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        )
    }
}

/**
 * Each row captures its index in list at composition time, and that index is what the callbacks
 * send to the model. The model's list must therefore keep the order that is shown.
 */
@Composable
private fun ShortCutAllLinksList(
    list: SnapshotStateList<ShortCutLinkItem>,
    onGroupClick: (Int) -> Unit,
    onGroupSelect: (Int) -> Unit,
    onChildSelect: (Int, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier) {
        // Keys are name and url joined into one string. LazyColumn requires unique keys, so no two
        // groups may produce the same joined string. Stable keys also keep each row's state with
        // its group when items move.
        itemsIndexed(list, key = { _, item -> item.name + item.url }) { index, item ->
            ShortCutAllLinksGroupItem(
                title = item.name,
                count = item.links.size,
                checked = item.select,
                expanded = item.expand,
                links = item.links,
                enabled = item.enable,
                onHeaderClick = { onGroupClick(index) },
                onCheckClick = { onGroupSelect(index) },
                onChildCheckClick = { childIndex -> onChildSelect(index, childIndex) },
            )
        }
    }
}

/**
 * One group: a header with title, link count and check icon, followed by its child links when
 * expanded. When enabled is false the whole group is drawn at half opacity and the group check is
 * blocked, but a header tap still reaches onHeaderClick.
 */
@Composable
private fun ShortCutAllLinksGroupItem(
    title: String,
    count: Int,
    checked: Boolean,
    expanded: Boolean,
    links: List<WebLink>,
    enabled: Boolean,
    onHeaderClick: () -> Unit,
    onCheckClick: () -> Unit,
    onChildCheckClick: (Int) -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .alpha(if (enabled) 1f else 0.5f)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .clickable {
                    // Only groups holding more than one link can be expanded
                    if (count > 1) onHeaderClick()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                Modifier
                    .weight(1f)
                    .padding(vertical = 8.dp)
            ) {
                BodyText(title, maxLines = 1)
                Spacer(Modifier.height(5.dp))
                // The count comes from links.size, so a group with 3 links shows 3 followed by the
                // suffix.
                LabelLightText("$count" + "个链接", maxLines = 1)
            }
            Spacer(Modifier.width(8.dp))
            // The two branches differ only in the icon. Both send the same onCheckClick, so one
            // callback fires whether the group is checked or not.
            if (checked) {
                ImmutableImage(
                    id = com.ixmefen.browser.R.mipmap.ic_image_seleted,
                    modifier = Modifier
                        .size(20.dp)
                        .clickable {
                            if (enabled) {
                                onCheckClick()
                            }
                        },
                )
            } else {
                ImmutableImage(
                    id = com.ixmefen.browser.R.mipmap.ic_image_normal,
                    modifier = Modifier
                        .size(20.dp)
                        .clickable {
                            if (enabled) {
                                onCheckClick()
                            }
                        },
                )
            }
        }
        LineDivider()
        // Children are composed only while expanded is true and enter and leave with the default
        // animation. The 16dp start padding indents them under the header.
        AnimatedVisibility(expanded, modifier = Modifier.padding(start = 16.dp)) {
            Column {
                // A null name or link is shown as an empty string. Each child reports its position
                // within this group, and the list pairs that position with the group index.
                links.forEachIndexed { childIndex, childItem ->
                    ShortCutAllLinksItem(
                        title = childItem.name ?: "",
                        subtitle = childItem.link ?: "",
                        checked = childItem.checked,
                        enabled = childItem.enable,
                        onClick = { onChildCheckClick(childIndex) }
                    )
                }
            }
        }
    }
}

/**
 * One child link row. The whole row is the click target. With enabled false, clickable ignores
 * taps and the row is drawn at half opacity. The check icon only shows the checked state.
 */
@Composable
private fun ShortCutAllLinksItem(
    title: String,
    subtitle: String,
    checked: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(enabled = enabled, onClick = onClick)
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(
                Modifier
                    .weight(1f)
                    .padding(vertical = 8.dp)
            ) {
                BodyText(title, maxLines = 1)
                Spacer(Modifier.height(5.dp))
                LabelLightText(subtitle, maxLines = 1)
            }
            Spacer(Modifier.width(8.dp))
            if (checked) {
                ImmutableImage(
                    id = com.ixmefen.browser.R.mipmap.ic_image_seleted,
                    modifier = Modifier.size(20.dp),
                )
            } else {
                ImmutableImage(
                    id = com.ixmefen.browser.R.mipmap.ic_image_normal,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
        LineDivider()
    }
}

/**
 * Preview of a single checked, enabled child row.
 */
@Preview
@Composable
private fun ShortCutAllLinksItemPreview() {
    BrowserTheme {
        ShortCutAllLinksItem(
            title = "Title",
            subtitle = "https://www.example.com",
            checked = true,
            enabled = true,
            onClick = {}
        )
    }
}

/**
 * Preview of the header and list with an empty remembered list, so only the label row and divider
 * appear.
 */
@Preview
@Composable
private fun ShortCutAllLinksScreenPreview() {
    BrowserTheme {
        MainContent(
            list = remember { mutableStateListOf() },
            label = "",
            onGroupClick = {},
            onGroupSelect = {},
            onChildSelect = { _, _ -> },
            onFilterClick = {},
        )
    }
}
