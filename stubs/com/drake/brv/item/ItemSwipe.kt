// Stand-in for BRV (com.drake.brv): a model that can be swiped away; the value holds
// ItemTouchHelper direction flags (LEFT = 4, RIGHT = 8).
package com.drake.brv.item

interface ItemSwipe {
    var itemOrientationSwipe: Int
}
