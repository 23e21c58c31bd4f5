/*
 * Shares the signed-in user's UserInfoModel through one instance that get() creates on first use
 * and returns on every later call.
 */
package com.ixmefen.browser.livedata

import com.ixmefen.browser.bean.UserInfoModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 登录用户信息
 */
class UserInfoLiveData : UnPeekLiveData<UserInfoModel>() {

    companion object {
        private var sInstance: UserInfoLiveData? = null

        fun get() = sInstance ?: UserInfoLiveData().also { sInstance = it }
    }
}
