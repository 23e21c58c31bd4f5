/*
 * Draws a 48dp-high title bar with an optional back button on the left, a bold centred title, an
 * optional right-hand action and a bottom divider, all stacked in one Box. A back tap runs
 * onBackClick when one is given; otherwise it finishes the hosting Activity. The right slot shows
 * text when rightText is non-blank, else the icon when rightIcon is set.
 */
package com.ixmefen.browser.compose.ui.common

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melmezo.core.R

/**
 * rightIcon uses -1 to mean no icon, and neither rightText nor rightIcon is drawn unless showRight
 * is true.
 */
@Composable
fun CommonTitleBar(
    title: String,
    modifier: Modifier = Modifier,
    hideBack: Boolean = false,
    showRight: Boolean = false,
    rightText: String = "",
    hideLine: Boolean = false,
    rightTextColor: Color = colorResource(R.color.MainColor),
    @DrawableRes rightIcon: Int = -1,
    onRightClick: () -> Unit = {},
    onBackClick: (() -> Unit)? = null
) {
    // The caller's modifier goes to the inner Box, not to this Column.
    Column {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(48.dp)
        ) {
            // 返回按钮
            if (!hideBack) {
                // The context is read here during composition because composition locals cannot be
                // read inside the click lambda.
                val context = LocalContext.current
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .align(Alignment.CenterStart)
                        .size(48.dp)
                        .clickable {
                            // A given callback takes precedence over finishing. If the context is
                            // not an Activity, for example a wrapper, a tap with no callback does
                            // nothing.
                            if (onBackClick != null) {
                                onBackClick()
                            } else if (context is Activity) {
                                context.finish()
                            }
                        }
                ) {
                    // A 20dp icon centred in the 48dp touch box.
                    Image(
                        painter = painterResource(id = R.mipmap.ic_back),
                        contentDescription = "返回",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(20.dp),
                    )
                }
            }

            // 中间标题
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(id = R.color.main_text_color),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // 右侧按钮
            if (showRight) {
                // This Box wraps its content, so the tap area is the padded text or the 48dp icon.
                Box(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .align(Alignment.CenterEnd)
                        .clickable { onRightClick() }
                ) {
                    // A whitespace-only rightText counts as empty, so the icon branch is tried
                    // instead.
                    if (rightText.isNotBlank()) {
                        Text(
                            text = rightText,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(12.dp),
                            color = rightTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    } else if (rightIcon != -1) {
                        // Modifier order matters here: size(48) followed by padding(14) leaves a
                        // 20dp image, matching the back icon, inside a 48dp tap area.
                        Image(
                            painter = painterResource(id = rightIcon),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(48.dp)
                                .padding(14.dp)
                        )
                    }
                }
            }

            // 底部分割线
            if (!hideLine) {
                // The divider is aligned to the bottom inside the 48dp Box, so it overlays the
                // bar's lower edge rather than adding height.
                LineDivider(modifier = Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}
