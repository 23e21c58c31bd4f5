/*
 * Shows round user avatars and site icons loaded asynchronously with Coil, falling back to short
 * uppercase initials from getNameFirstLetter. UserAvatar always draws the image and lays the
 * initials over it only when loading fails. WebIcon shows the initials in every state except a
 * successful load of the site's favicon. Both composables read the painter state as
 * lifecycle-aware Compose state, so a change in load state recomposes them and switches between
 * image and text.
 */
package com.ixmefen.browser.compose.ui.custom

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.compose.rememberConstraintsSizeResolver
import coil3.request.ImageRequest
import com.android.read.R
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import java.util.Locale

@Composable
fun UserAvatar(
    name: String?,
    imageUrl: String?,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.clip(CircleShape), contentAlignment = Alignment.TopStart) {
        // 动态计算尺寸
        val sizeResolver = rememberConstraintsSizeResolver()
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current).data(imageUrl).size(sizeResolver).build()
        )
        // Read as state, so moving from loading to error triggers the recomposition that adds the
        // initials.
        val painterState by painter.state.collectAsStateWithLifecycle()
        Image(
            painter = painter,
            contentDescription = "avatar",
            modifier = Modifier
                .fillMaxSize()
                .background(BrowserTheme.colors.container).then(sizeResolver),
            contentScale = ContentScale.Crop
        )
        // Fall back to the name's initials when the image fails to load
        if (painterState is AsyncImagePainter.State.Error) {
            // Keyed on name, so initials are recomputed only when the name changes; a null name is
            // passed as an empty string.
            val firstLetter = remember(name) { getNameFirstLetter(name ?: "") }
            // Drawn after the Image inside the Box, so it covers the failed image with its own
            // opaque background.
            Text(
                text = firstLetter,
                modifier = Modifier
                    .fillMaxSize()
                    .background(BrowserTheme.colors.container)
                    .wrapContentHeight(Alignment.CenterVertically),
                color = BrowserTheme.colors.onContainer,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
            )
        }
    }
}

@Composable
fun WebIcon(
    rootUrl: String,
    title: String,
    modifier: Modifier = Modifier
) {
    val sizeResolver = rememberConstraintsSizeResolver()
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current)
            .data("$rootUrl/favicon.ico")
            .size(sizeResolver).build()
    )
    val painterState by painter.state.collectAsStateWithLifecycle()
    // Any state other than Success shows letters, so the fallback also appears while the icon is
    // still loading or when nothing has been requested yet.
    if (painterState !is AsyncImagePainter.State.Success) {
        val firstLetter = remember(title) { getNameFirstLetter(title) }
        // The resolver is attached to this Box as well, because in this branch the Image is not
        // composed and the request takes its size from the resolver.
        Box(
            modifier = modifier.clip(CircleShape).background(colorResource(R.color.light_bg_color)).then(sizeResolver),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = firstLetter,
                color = colorResource(R.color.third_text_color),
                fontSize = 8.sp,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
        }
    } else {
        Image(
            painter = painter,
            contentDescription = "Avatar",
            modifier = modifier.fillMaxSize().clip(CircleShape).then(sizeResolver),
            contentScale = ContentScale.Crop
        )
    }
}

@Preview
@Composable
private fun WebIconPreview() {
    BrowserTheme {

    }
}

/**
 * Builds initials by taking the first character of each whitespace-separated word, e.g. "john
 * smith" gives "JS". Empty pieces from leading spaces are skipped.
 */
private fun getNameFirstLetter(name: String): String {
    val spaces = name.split("\\s+".toRegex()).toTypedArray()
    val firstLetters = StringBuilder()
    for (space in spaces) {
        if (space.isNotEmpty()) {
            firstLetters.append(space[0])
        }
    }
    // Reached when there is at most one word. Then the first characters of the first two
    // underscore parts are tried, e.g. "foo_bar" gives "FB".
    if (firstLetters.length <= 1) {
        val underline = name.split("_")
        return if (underline.size >= 2) {
            val s1 = underline[0].firstOrNull() ?: ""
            val s2 = underline[1].firstOrNull() ?: ""
            val f1 = "$s1$s2".uppercase(Locale.getDefault())
            // Shorter than two when an underscore part is empty. For example, "_x" gives "X", so
            // the first two characters are used and the result is "_X".
            if (f1.length >= 2) {
                f1.uppercase(Locale.getDefault())
            } else {
                if (name.length >= 2) {
                    "${name[0]}${name[1]}".uppercase(Locale.getDefault())
                } else {
                    name.uppercase(Locale.getDefault())
                }
            }

        } else {
            // With no underscore, the first two characters are used, e.g. "alice" gives "AL"; a
            // one-character name is returned uppercased whole.
            if (name.length >= 2) {
                "${name[0]}${name[1]}".uppercase(Locale.getDefault())
            } else {
                name.uppercase(Locale.getDefault())
            }
        }

    } else {
        // The number of letters is not limited, so "a b c d" gives "ABCD".
        return firstLetters.toString().uppercase(Locale.getDefault())
    }
}
