// Stand-in for the Umeng/agoo vendor push channel (FCMRegister): vendor push services cannot run here,
// so registering does nothing.
package org.android.agoo.fcm

import android.content.Context

object FCMRegister {
    @JvmStatic
    fun register(context: Context) {}
}
