/*
 * Bottom-sheet dialog that asks the user to allow notifications. Its confirm button requests
 * POST_NOTIFICATIONS from the fragment, but only on Android 13 and later and only while the
 * permission is denied. The system's answer arrives in onRequestPermissionsResult. That method
 * examines the first result and checks whether the system would still show its prompt. Cancel just
 * closes the dialog.
 */
package com.ixmefen.browser.view.dialog

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.melmezo.core.base.BaseBindingBottomDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.logD
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogNotificationPermissionBinding

class NotificationPermissionDialog :
    BaseBindingBottomDialogFragment<DialogNotificationPermissionBinding>(R.layout.dialog_notification_permission) {

    private var listener: DialogAction.ActionListener? = null

    fun setListener(listener: DialogAction.ActionListener) {
        this.listener = listener
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initListener() {

        binding.tvCancel.setOnClickListener {

            dismissAllowingStateLoss()
        }

        // Below Android 13 notifications need no runtime grant. If the permission is already
        // granted, the tap does nothing. In both cases the dialog stays open.
        binding.tvConfirm.setOnClickListener {

            //请求权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_DENIED
            ) {
                // The 100 is the request code that the system passes back to
                // onRequestPermissionsResult.
                requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    100
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is read, since a single permission is requested. An empty array,
        // which the system sends when the request is interrupted, leaves nothing to do.
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val showRequestPermission =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                // After a denial, a false rationale flag usually means the user chose not to be
                // asked again, so the system prompt will no longer appear. The extra check
                // confirms the permission is still not granted.
                if (!showRequestPermission) {
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        logD(this@NotificationPermissionDialog, "")
                    }
                }
            }
        }
    }


    /**
     * Both overrides return true to turn on the base class's fullscreen and expanded options for
     * this sheet.
     */
    override fun needFullscreen(): Boolean {
        return true
    }

    override fun needExpand(): Boolean {
        return true
    }
}
