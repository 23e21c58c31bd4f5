// Stand-in for StateLayout (com.drake.statelayout): the app-wide layouts of the empty, loading
// and error states, and the ids whose click retries.
package com.drake.statelayout

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

object StateConfig {
    @LayoutRes
    var emptyLayout: Int = -1

    @LayoutRes
    var loadingLayout: Int = -1

    @LayoutRes
    var errorLayout: Int = -1

    internal var retryIds: IntArray? = null

    fun setRetryIds(@IdRes vararg ids: Int) {
        retryIds = ids
    }
}
