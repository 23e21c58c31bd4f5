/*
 * Builds a full-screen editor that previews one shortcut card and lets the user pick its shape
 * (style 1, 2 or 3) and its fill color, then hands the pick back to the previous screen.
 * EditShortCutStyleScreen takes the card's current values as navigation arguments and passes them,
 * along with the view model's color list, into MainContent. MainContent holds the chosen color and
 * style as local state. StyleSelector and ColorSelector write to that state, EditShortCutStyle
 * redraws the preview from it, and the save button reports it. Nothing is returned until save is
 * pressed, and back leaves without a result.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.android.read.R
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootNavGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.FullDialogContainer
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.common.dashedBorder
import com.ixmefen.browser.compose.ui.common.ignoreHorizontalParentPadding
import com.ixmefen.browser.compose.ui.common.pxToDp
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * Navigation destination. The color and style arguments seed the first selection, while name, desc
 * and listen only appear in the preview card.
 */
@RootNavGraph
@Destination<RootNavGraph>
@Composable
fun EditShortCutStyleScreen(
    id: String,
    color: String,
    name: String,
    desc: String,
    listen: Int,
    style: Int,
    resultNavigator: ResultBackNavigator<String>,
    viewModel: EditShortcutStyleViewModel = hiltViewModel(),
    navigator: DestinationsNavigator,
) {
    FullDialogContainer {
        // On save the result is one string of id, color and style joined by underscores: id "7",
        // color "#FF0000" and style 2 give "7_#FF0000_2". Back pops the stack and returns no
        // result.
        MainContent(
            list = viewModel.colors,
            color = color,
            name = name,
            desc = desc,
            listen = listen,
            style = style,
            onBack = { navigator.popBackStack() },
            onSelect = { selectColor, i ->
                resultNavigator.navigateBack("${id}_${selectColor}_$i")
            }
        )
    }
}

@Composable
internal fun MainContent(
    list: SnapshotStateList<String>,
    color: String,
    name: String,
    desc: String,
    listen: Int,
    style: Int,
    onBack: () -> Unit,
    onSelect: (String, Int) -> Unit
) {
    // remember has no keys, so the selection is seeded only on first composition. Later changes to
    // the color or style arguments do not reset it.
    var selectedColor by remember { mutableStateOf(color) }
    var selectedStyle by remember { mutableIntStateOf(style) }
    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        CommonTitleBar(
            title = "编辑快捷方式", modifier = Modifier.ignoreHorizontalParentPadding(
                16.dp
            ), onBackClick = onBack
        )
        Spacer(Modifier.height(16.dp))
        // The preview reads the live selection, so each tap in the selectors below redraws it at
        // once.
        EditShortCutStyle(selectedColor, name, desc, listen, selectedStyle)
        Spacer(Modifier.height(12.dp))
        Text(
            "预览",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = colorResource(R.color.second_text_color),
            fontSize = 12.sp
        )
        Spacer(Modifier.height(12.dp))
        Spacer(
            modifier = Modifier
                .ignoreHorizontalParentPadding(16.dp)
                .fillMaxWidth()
                .height(12.dp)
                .background(colorResource(R.color.light_bg_color))
        )
        Spacer(Modifier.height(16.dp))
        BodyText("形状")
        Spacer(Modifier.height(12.dp))
        // Both selectors only report a pick. The state assignment here is what makes the check
        // mark and the preview follow it.
        StyleSelector(selectedStyle) { selectedStyle = it }
        Spacer(Modifier.height(24.dp))
        BodyText("填充颜色")
        Spacer(Modifier.height(12.dp))
        ColorSelector(list, selectedColor) { selectedColor = it }
        Spacer(Modifier.height(60.dp))
        // Sends whatever is selected at the moment of the tap, even when it equals the starting
        // values.
        ActionButton("保存样式", { onSelect(selectedColor, selectedStyle) })
    }
}

/**
 * Three fixed swatches for styles 1, 2 and 3, at 62, 103 and 32 dp wide. Their widths echo the
 * layouts EditShortCutStyle draws for the same numbers.
 */
@Composable
private fun StyleSelector(style: Int, onSelect: (Int) -> Unit) {
    Row {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .size(62.dp, 32.dp)
                    .background(
                        Color(0xFF666666), RoundedCornerShape(4.dp)
                    )
                    .dashedBorder(1.dp, Color(0x4D000000), 4.dp)
                    .clickable {
                        // Tapping the swatch that is already selected does nothing, so onSelect
                        // only fires on a real change.
                        if (style == 1) return@clickable
                        onSelect(1)
                    }, contentAlignment = Alignment.TopStart
            ) {
                // The check mark is centered by its own align, which overrides the box's TopStart
                // content alignment.
                if (style == 1) {
                    ImmutableImage(
                        com.ixmefen.browser.R.mipmap.ic_white_duihao, modifier = Modifier
                            .align(Alignment.Center)
                            .size(24.dp)
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            LabelLightText("默认")
        }
        Spacer(Modifier.width(24.dp))
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .size(103.dp, 32.dp)
                    .background(
                        Color(0xFF666666), RoundedCornerShape(3.dp)
                    )
                    .dashedBorder(1.dp, Color(0x4D000000), 3.dp)
                    .clickable {
                        if (style == 2) return@clickable
                        onSelect(2)
                    }, contentAlignment = Alignment.TopStart
            ) {
                if (style == 2) {
                    ImmutableImage(
                        com.ixmefen.browser.R.mipmap.ic_white_duihao, modifier = Modifier
                            .align(Alignment.Center)
                            .size(24.dp)
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            LabelLightText("加宽")
        }
        Spacer(Modifier.width(24.dp))
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .size(32.dp, 32.dp)
                    .background(
                        Color(0xFF666666), RoundedCornerShape(3.dp)
                    )
                    .dashedBorder(1.dp, Color(0x4D000000), 3.dp)
                    .clickable {
                        if (style == 3) return@clickable
                        onSelect(3)
                    }, contentAlignment = Alignment.TopStart
            ) {
                if (style == 3) {
                    ImmutableImage(
                        com.ixmefen.browser.R.mipmap.ic_white_duihao, modifier = Modifier
                            .align(Alignment.Center)
                            .size(24.dp)
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            LabelLightText("焦点")
        }
    }
}

/**
 * Lays the colors out in nine fixed columns with 7 dp gaps. An empty list gives an empty grid, as
 * in the preview.
 */
@Composable
private fun ColorSelector(list: SnapshotStateList<String>, color: String, onSelect: (String) -> Unit) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(9),
        horizontalArrangement = Arrangement.spacedBy(7.dp)
    ) {
        // Each cell is keyed by its color string, so the list must not hold the same string twice,
        // because lazy grids reject duplicate keys.
        items(list.size, key = { list[it] }
        ) { index ->
            ColorSelectorItem(list, onSelect, color, index)
        }
    }
}

/**
 * Draws the preview for styles 1 to 3 as the real card plus blank placeholder tiles. Any other
 * style value draws nothing.
 */
@Composable
private fun EditShortCutStyle(
    color: String, name: String, desc: String, listen: Int, style: Int, modifier: Modifier = Modifier
) {
    // Holds the real card's height in pixels and is shared by all branches so the placeholders can
    // match it. It stays 0 until the card has been measured, so on the first frame the
    // placeholders have no height.
    var heightPx by remember { mutableIntStateOf(0) }
    when (style) {
        // Two-by-two grid. The card takes the top-left cell and three placeholders fill the rest,
        // each half the width less the 9 dp gap.
        1 -> {
            Column(modifier) {
                Row {
                    // Only color, name, desc and listen come from the arguments. The remaining
                    // card inputs are fixed sample values, and the more action does nothing.
                    ShotCutItem(
                        color,
                        name,
                        desc,
                        listen,
                        share = false,
                        useNum = 0,
                        skipRead = 1,
                        autoTranslate = 1,
                        translateLanguage = "",
                        onMoreClick = { },
                        Modifier
                            .weight(1f)
                            .onGloballyPositioned {
                                // Stores only the first nonzero measured height, so state is not
                                // written on every layout pass. Later height changes, including
                                // those after switching style, are not picked up.
                                if (heightPx == 0) {
                                    heightPx = it.size.height
                                }
                            })
                    Spacer(Modifier.width(9.dp))
                    // This neighbour placeholder gets the measured card height, converted with
                    // pxToDp.
                    ShortCutItemHolder(Modifier
                        .weight(1f)
                        .height(heightPx.pxToDp()))
                }
                Spacer(Modifier.height(9.dp))
                // The lower row takes the card height once, and its two placeholders fill it.
                Row(Modifier
                    .fillMaxWidth()
                    .height(heightPx.pxToDp())) {
                    ShortCutItemHolder(Modifier
                        .weight(1f)
                        .fillMaxHeight())
                    Spacer(Modifier.width(9.dp))
                    ShortCutItemHolder(Modifier
                        .weight(1f)
                        .fillMaxHeight())
                }
            }
        }

        // Wide layout. The card spans the full width, and below it a row of two half-width
        // placeholders gets the card's measured height.
        2 -> {
            Column {
                ShotCutItem(
                    color,
                    name,
                    desc,
                    listen,
                    share = false,
                    useNum = 0,
                    skipRead = 1,
                    autoTranslate = 1,
                    translateLanguage = "",
                    onMoreClick = { },
                    Modifier
                        .onGloballyPositioned {
                            if (heightPx == 0) {
                                heightPx = it.size.height
                            }
                        })
                Spacer(Modifier.height(9.dp))
                Row(Modifier.height(heightPx.pxToDp())) {
                    ShortCutItemHolder(Modifier
                        .weight(1f)
                        .fillMaxHeight())
                    Spacer(Modifier.width(9.dp))
                    ShortCutItemHolder(Modifier
                        .weight(1f)
                        .fillMaxHeight())
                }
            }
        }

        // Layout for style 3. The SquareShotCutItem card sits on the left, and on the right two
        // placeholders are stacked within the same height.
        3 -> {
            // IntrinsicSize.Min bounds the row by its children's minimum intrinsic height. This
            // lets the right column's fillMaxHeight match the card instead of growing, and
            // weight(1f) splits that height equally around the 9 dp gap, so no measuring state is
            // needed here.
            Row(Modifier.height(IntrinsicSize.Min)) {
                SquareShotCutItem(
                    color,
                    name,
                    desc,
                    listen,
                    share = false,
                    useNum = 0,
                    skipRead = 1,
                    autoTranslate = 1,
                    translateLanguage = "",
                    onMoreClick = { },
                    Modifier
                        .weight(1f)
                )
                Spacer(Modifier.width(9.dp))
                Column(Modifier.weight(1f).fillMaxHeight()) {
                    ShortCutItemHolder(Modifier.weight(1f))
                    Spacer(Modifier.height(9.dp))
                    ShortCutItemHolder(Modifier.weight(1f))
                }
            }
        }

        else -> {}
    }
}

/**
 * Blank rounded tile standing in for other shortcuts. It fills the width, and its height must come
 * from the caller's modifier or weight.
 */
@Composable
private fun ShortCutItemHolder(
    modifier: Modifier
) {
    Box(
        modifier
            .fillMaxWidth()
            .background(colorResource(R.color.light_bg_color), RoundedCornerShape(10.dp))
    )
}

/**
 * Design-time preview with style 3 and an empty color list, so the color grid area is blank.
 */
@Composable
@Preview
private fun EditShortCutStyleScreenPreview() = BrowserTheme(false) {
    MainContent(
        list = mutableStateListOf(),
        color = "white",
        name = "名字",
        desc = "描述",
        listen = 0,
        style = 3,
        onBack = {},
        onSelect = { _, _ -> }
    )
}
