// Stand-in for BRV (com.drake.brv): where dividerSpace puts its gaps.
package com.drake.brv.annotaion

enum class DividerOrientation {
    /** Gaps between the items of a horizontal row. */
    HORIZONTAL,

    /** Gaps between the columns and between the rows of a grid. */
    GRID
}
