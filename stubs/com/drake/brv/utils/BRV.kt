// Stand-in for BRV (com.drake.brv): global settings.
package com.drake.brv.utils

object BRV {
    /** The data binding variable id that each item's model is bound to; 0 binds none. */
    var modelId: Int = 0
}
