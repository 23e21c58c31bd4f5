// Stand-in for BRV (com.drake.brv): a group model whose sublist is shown below it while expanded.
package com.drake.brv.item

interface ItemExpand {
    /** The group's model position, set when it expands. */
    var itemGroupPosition: Int

    var itemExpand: Boolean

    fun getItemSublist(): List<Any?>?
}
