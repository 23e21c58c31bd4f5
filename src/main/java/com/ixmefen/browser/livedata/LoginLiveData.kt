/*
 * Exposes one app-wide observable Boolean through get().
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 登陆成功的响应式实体
 */
class LoginLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: LoginLiveData? = null

        /**
         * Builds the object lazily once and keeps it in sInstance.
         */
        fun get() = sInstance ?: LoginLiveData().also { sInstance = it }
    }
}
