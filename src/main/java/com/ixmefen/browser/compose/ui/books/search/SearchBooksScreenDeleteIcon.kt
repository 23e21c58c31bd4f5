/*
 * Holds a reusable composable that draws the outlined Material delete icon.
 */
package com.ixmefen.browser.compose.ui.books.search

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Being a lambda value, it fits any composable slot parameter.
 */
internal val deleteIconLambda: @Composable () -> Unit = { Icon(imageVector = Icons.Outlined.Delete, contentDescription = "delete") }
