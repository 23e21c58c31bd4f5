/*
 * Notification settings screen that shows whether the system lets the app post notifications and
 * holds an in-app switch for book notifications. Tapping the row sends the user to system
 * settings, and the status label is refreshed in onResume. The switch starts from
 * SettingManager.notificationStatus. Flipping it posts a device record to the server, and the new
 * state is stored back only when the server reports success.
 */
package com.ixmefen.browser.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.drake.net.Post
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.ActivityNotificationBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.view.widget.CustomSwitchView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class NotificationActivity :
    BaseBindingActivity<ActivityNotificationBinding>(R.layout.activity_notification) {

    override fun initView() {
        binding.toolBar.tvTitle.text = "消息通知"
    }

    override fun initData() {
        binding.svBookNotification.isChecked = SettingManager.notificationStatus
    }

    override fun initListener() {
        binding.llNotification.setOnClickListener {
            try {
                // From Android 8.0 the per-app notification settings screen is used, with both the
                // platform extra keys and the app_package/app_uid keys set on the same intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //android 8.0引导
                    val intent = Intent()
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", MyApplication.context.packageName)
                    intent.putExtra("android.provider.extra.CHANNEL_ID", MyApplication.context.applicationInfo.uid)
                    intent.putExtra("app_package", MyApplication.context.packageName)
                    intent.putExtra("app_uid", MyApplication.context.applicationInfo.uid)
                    startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", MyApplication.context.packageName, null)
                    startActivity(intent)
                }
            } catch (e: Exception) {
                // If the first intent cannot be started, the app details page is tried, and if
                // that also fails a toast asks the user to enable notifications by hand.
                try {
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", MyApplication.context.packageName, null)
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.showShort("请到设置中手动打开通知权限")
                }
            }
        }

        binding.svBookNotification.setCheckListener(object : CustomSwitchView.OnCheckListener {
            @OptIn(ExperimentalStdlibApi::class)
            override fun onCheckChangeListener(checked: Boolean) {
                // Runs the request in a coroutine, and the stored state is not changed if any step
                // below throws, including the ServerException for a failed reply.
                scopeLoading {
                    // The switch is sent as 1 for on and 0 for off, and the map returned by
                    // addDevice is extended in place by the following lines.
                    val map = Api.addDevice(if (checked) 1 else 0)
                    // The logged-in user's uid is added only when addDevice did not already set
                    // one and the stored uid is not blank.
                    if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                        map["uid"] = UserDataHelper.instance.uid
                    }
                    map["app_version"] = "13.7"
                    map["platform"] = "android"
                    map["appid"] = "com.ixmefen.browser"
                    map["channel"] = ChannelUtils.channel
                    map["open_udid"] = DeviceUtils.getAndroidID()
                    // request expires 12 hours from now
                    map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                    // Sends the map as a JSON body to the base URL and suspends until the raw
                    // response string arrives.
                    val result = Post<String>(API.BASE_URL) {
                        json(map)
                    }.await()
                    // Parsing runs on the IO dispatcher, and buildType supplies the full generic
                    // type BaseResponse<Any> for Gson.
                    val response = withContext(Dispatchers.IO) {
                        GSON.fromJson<BaseResponse<Any>>(
                            result,
                            buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                        )
                    }
                    // Only code 1 counts as success, so every other code leaves the saved setting
                    // as it was.
                    if (response.code == 1) {
                        SettingManager.notificationStatus = checked
                    } else {
                        // Code -10001 also reports a login failure to observers of
                        // LoginFailureLiveData before the error is thrown.
                        if (response.code == -10001) {
                            LoginFailureLiveData.get().postValue(true)
                        }
                        throw ServerException(response.code, response.msg)
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reading the system setting on every resume makes the label reflect changes the user just
        // made in system settings.
        if (!NotificationManagerCompat.from(this)
                .areNotificationsEnabled()
        ) {
            binding.tvNotificationStatus.text = "未开启"
        } else {
            binding.tvNotificationStatus.text = "已开启"
        }
    }
}
