// Stand-in for the compose grid (com.taldafen.compose.grid): how many columns a Grid has.
package com.taldafen.compose.grid

sealed class SimpleGridCells {
    /** A fixed number of equal columns. */
    class Fixed(val count: Int) : SimpleGridCells()
}
