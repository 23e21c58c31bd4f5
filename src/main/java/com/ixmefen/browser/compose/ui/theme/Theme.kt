/*
 * Builds the app's Compose theme: rounded shapes, light and dark Material color schemes taken from
 * core color resources, and a separate BrowserColors palette. BrowserTheme picks the dark or light
 * version of both by its darkTheme flag. It publishes the palette through LocalCustomColors, then
 * wraps the content in MaterialTheme with AppShapes. Descendants reach the palette through
 * BrowserTheme.colors, so they get real colors only inside BrowserTheme.
 */
package com.ixmefen.browser.compose.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.melmezo.core.R

/**
 * Small, extraSmall and medium corners are 8dp and large corners are 16dp; extraLarge keeps
 * Material's default.
 */
val AppShapes = Shapes(
    small = RoundedCornerShape(8.dp),
    extraSmall = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(16.dp)
)


/**
 * Outside a provider this fallback applies, so every field is Color.Unspecified; being static, a
 * new value recomposes the whole provided subtree.
 */
val LocalCustomColors = staticCompositionLocalOf {
    BrowserColors(
        primaryText = Color.Unspecified,
        secondaryText = Color.Unspecified,
        tertiaryText = Color.Unspecified,
        container = Color.Unspecified,
        dialogBackground = Color.Unspecified,
        onContainer = Color.Unspecified,
        line = Color.Unspecified
    )
}

@Composable
fun getLightColors() = lightColorScheme(
    primary = colorResource(R.color.MainColor),
    onPrimary = colorResource(R.color.Main80AlColor),

    background = colorResource(R.color.windowBackgroundColor),
    onBackground = colorResource(R.color.grayBackgroundColor),
    surface = colorResource(R.color.windowBackgroundColor),
    onSurface = colorResource(R.color.grayBackgroundColor),

    error = colorResource(R.color.red),
)


@Composable
fun getDarkColors() = darkColorScheme(
    primary = colorResource(R.color.MainColor),
    onPrimary = colorResource(R.color.Main80AlColor),

    background = colorResource(R.color.windowBackgroundColor),
    onBackground = colorResource(R.color.grayBackgroundColor),
    surface = colorResource(R.color.windowBackgroundColor),
    onSurface = colorResource(R.color.grayBackgroundColor),

    error = colorResource(R.color.red),
)

/**
 * Only container and onContainer are fixed literals that differ from the dark palette; the other
 * fields come from resources, so they follow the current resource configuration rather than
 * darkTheme.
 */
@Composable
private fun getBrowserLightColors(): BrowserColors {
    return BrowserColors(
        primaryText = colorResource(R.color.main_text_color),
        secondaryText = colorResource(R.color.second_text_color),
        tertiaryText = colorResource(R.color.third_text_color),
        container = Color(0xFFF3F4F4),
        dialogBackground = colorResource(R.color.dialog_bg_color),
        onContainer = Color(0xFF999999),
        line = colorResource(R.color.mainLineColor)
    )
}

@Composable
private fun getBrowserDarkColors(): BrowserColors {
    return BrowserColors(
        primaryText = colorResource(R.color.main_text_color),
        secondaryText = colorResource(R.color.second_text_color),
        tertiaryText = colorResource(R.color.third_text_color),
        container = Color(0xFF1E1E1E),
        dialogBackground = colorResource(R.color.dialog_bg_color),
        onContainer = Color(0xFF4C505C),
        line = colorResource(R.color.mainLineColor)
    )
}

/**
 * darkTheme defaults to the system setting, and callers may pass it to force either mode.
 */
@Composable
fun BrowserTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            if (darkTheme) getDarkColors()
            else getLightColors()
        }
        else -> {
            if (darkTheme) getDarkColors()
            else getLightColors()
        }
    }
    val customColors = if (darkTheme) getBrowserDarkColors() else getBrowserLightColors()
    // The palette is provided outside MaterialTheme, so content can read both it and the Material
    // scheme.
    CompositionLocalProvider(
        LocalCustomColors provides customColors
    ) {
        MaterialTheme(
            colorScheme = colors,
            shapes = AppShapes,
            content = content
        )
    }
}
