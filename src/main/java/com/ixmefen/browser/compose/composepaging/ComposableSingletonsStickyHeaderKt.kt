/*
 * Holds one composable lambda that draws StickyHeaderText with a fixed header string.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$StickyHeaderKt` {
    internal val lambda_1: @Composable (() -> Unit) = @Composable {
        StickyHeaderText(
            headerText = "Header Header",
        )
    }
}
