/*
 * Bundles six navigation arguments, four strings and two ints, into one value.
 */
package com.ramcosta.composedestinations.generated.destinations

data class EditShortCutStyleScreenDestinationNavArgs(
    val id: String,
    val color: String,
    val name: String,
    val desc: String,
    val listen: Int,
    val style: Int,
)
