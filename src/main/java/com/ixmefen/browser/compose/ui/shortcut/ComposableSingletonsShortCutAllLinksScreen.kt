/*
 * Defines three composable lambdas in top-level vals, each calling other composables with fixed
 * literal arguments and no-op callbacks. They share no state. Only lambda3 keeps state: a
 * remembered snapshot list that starts empty.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The body is empty, so invoking it emits no UI.
 */
internal val lambda1: @Composable () -> Unit = {
}

internal val lambda2: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Named and positional arguments are mixed here. The positional values (100, an empty
        // list, false and three no-op lambdas) bind by declared parameter order.
        ShortCutAllLinksGroupItem(name = "百度一下", 100, open = true, icon = true, arrayListOf(), false, {}, {}, {

        })
        // Puts a 20 dp gap between the group row and the single item below it.
        Spacer(modifier = Modifier.height(20.dp))
        ShortCutAllLinksItem(name = "百度一下", desc = "", icon = false, hint = true, {})
    }
}

/**
 * remember keeps the same list instance across recompositions of this lambda, so MainContent
 * always receives one list object.
 */
internal val lambda3: @Composable () -> Unit = {
    val bookmarks = remember { mutableStateListOf<WeNoteEntity>() }
    MainContent(
        bookmarks = bookmarks,
        resultCount = "100链接",
        onBackClick = {
        },
        onAllLinkClick = {
        },
        onBookmarkClick = { a, b ->
        },
        onForwardClick = {
        }
    )
}
