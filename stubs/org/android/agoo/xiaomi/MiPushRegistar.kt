// Stand-in for the Umeng/agoo vendor push channel (MiPushRegistar): vendor push services cannot run here,
// so registering does nothing.
package org.android.agoo.xiaomi

import android.content.Context

object MiPushRegistar {
    @JvmStatic
    fun register(context: Context, appId: String?, appKey: String?) {}
}
