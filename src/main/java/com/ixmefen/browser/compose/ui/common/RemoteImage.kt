/*
 * Loads images from any model through Coil's AsyncImage, in two variants. One draws over the
 * theme's container color. The other builds its own ImageRequest with BlurTransformation attached.
 * Both treat -1 as "no drawable", so placeholder and error images are optional.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.transformations
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

@Composable
fun RemoteImage(
    model: Any?, modifier: Modifier = Modifier, @DrawableRes placeholderRes: Int = -1,
    @DrawableRes errorRes: Int = placeholderRes, contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String = "cover"
) {
    // Because errorRes defaults to placeholderRes, passing only a placeholder also makes it the
    // error image.
    val placeholder = if (placeholderRes != -1) painterResource(placeholderRes) else null
    val error = if (errorRes != -1) painterResource(errorRes) else null


    // A null model is swapped for an empty string, and the background paints behind areas the
    // image leaves uncovered.
    AsyncImage(
        model = model ?: "",
        contentDescription = contentDescription,
        contentScale = contentScale,
        placeholder = placeholder,
        error = error,
        modifier = modifier.background(BrowserTheme.colors.container),
    )
}


@Composable
fun RemoteBlurImage(
    model: Any?, modifier: Modifier = Modifier,
    @DrawableRes placeholderRes: Int = -1,
    @DrawableRes errorRes: Int = placeholderRes,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String = "cover",
) {

    val context = LocalContext.current
    // The request carries the model as given, null included, and the transformation; unlike
    // RemoteImage, no container background is added.
    val request = ImageRequest.Builder(context)
        .data(model)
        .transformations(BlurTransformation())
        .build()

    val placeholder = if (placeholderRes != -1) painterResource(placeholderRes) else null
    val error = if (errorRes != -1) painterResource(errorRes) else null

    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        contentScale = contentScale,
        placeholder = placeholder,
        error = error,
        modifier = modifier
    )
}
