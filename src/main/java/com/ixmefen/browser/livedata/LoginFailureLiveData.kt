/*
 * Exposes one shared observable Boolean through get().
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 登录失败的响应式实体
 */
class LoginFailureLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: LoginFailureLiveData? = null

        /**
         * The Elvis check creates the object only while sInstance is still null.
         */
        fun get() = sInstance ?: LoginFailureLiveData().also { sInstance = it }
    }
}
