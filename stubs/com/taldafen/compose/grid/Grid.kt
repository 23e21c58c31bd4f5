// Stand-in for the compose grid (com.taldafen.compose.grid): lays its children out row by row in
// equal columns, with the arrangements' spacing between columns and between rows.
package com.taldafen.compose.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints

@Composable
fun Grid(
    cells: SimpleGridCells,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable () -> Unit
) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val columns = when (cells) {
            is SimpleGridCells.Fixed -> cells.count.coerceAtLeast(1)
        }
        val hSpace = horizontalArrangement.spacing.roundToPx()
        val vSpace = verticalArrangement.spacing.roundToPx()
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else constraints.minWidth
        val cellWidth = ((width - hSpace * (columns - 1)) / columns).coerceAtLeast(0)
        val placeables = measurables.map {
            it.measure(Constraints(minWidth = cellWidth, maxWidth = cellWidth))
        }
        val rows = placeables.chunked(columns)
        val rowHeights = rows.map { row -> row.maxOf { it.height } }
        val height = rowHeights.sum() + vSpace * (rows.size - 1).coerceAtLeast(0)
        layout(width, height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
            var y = 0
            rows.forEachIndexed { r, row ->
                row.forEachIndexed { c, placeable -> placeable.place(c * (cellWidth + hSpace), y) }
                y += rowHeights[r] + vSpace
            }
        }
    }
}
