/*
 * Builds the notification permission explanation as a PermissionX RationaleDialog, reusing the
 * layout of the bottom-sheet version. onCreate makes the window transparent and full screen and
 * loads the top image. PermissionX then uses the confirm and cancel views as its buttons and
 * requests the permissions in the returned list.
 */
package com.ixmefen.browser.view.dialog

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.melmezo.core.utils.GlideUtils
import com.permissionx.guolindev.dialog.RationaleDialog
import com.ixmefen.browser.R

class NotificationPermissionDialog2(val activity: Activity) : RationaleDialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notification_permission)

        // The window exists once the dialog is created, which the non-null assertion relies on.
        window!!.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
                // Assigning the edited params back to attributes is what makes the window apply
                // the new size and gravity.
                attributes = this
            }
            // Lets the window draw behind the system bars. Together with the layout flags below,
            // this lets the content extend under the status bar.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 内容延伸到状态栏下方
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        GlideUtils.load(context, R.drawable.notification_permission, findViewById<ImageView>(R.id.ivTop))

    }

    override fun getPositiveButton(): View {
        return findViewById<View>(R.id.tvConfirm)
    }

    override fun getNegativeButton(): View? {
        return findViewById<View>(R.id.tvCancel)
    }

    /**
     * Only POST_NOTIFICATIONS is returned, so this rationale covers that one permission.
     */
    override fun getPermissionsToRequest(): List<String> {
        return arrayListOf(Manifest.permission.POST_NOTIFICATIONS)
    }
}
