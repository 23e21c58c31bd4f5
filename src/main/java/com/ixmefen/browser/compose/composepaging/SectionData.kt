package com.ixmefen.browser.compose.composepaging

/**
 * Class represents a group of items that are combined together under one title.
 *
 * For example in `iOS` Settings app you can see several groups like "Connectivity", "Display & Brightness",
 * etc. Each of them collects several items that are somehow related and combined together.
 */
data class SectionData<K, T>(
    val title: K,
    val content: List<T>,
)
