/*
 * Keeps the signed-in user's profile in memory, backed by a JSON copy in SPStaticUtils storage,
 * and pushes changes to UserInfoLiveData observers. The profile lives in a companion field that is
 * loaded from storage the first time instance is read. Callers should therefore go through
 * getInstance or instance before reading userInfo.
 */
package com.ixmefen.browser.utils

import com.alibaba.fastjson.JSONObject
import com.melmezo.core.utils.SPStaticUtils
import com.ixmefen.browser.bean.UserInfoModel
import com.ixmefen.browser.livedata.UserInfoLiveData

class UserDataHelper private constructor() {

    fun getUserInfo(): UserInfoModel? {
        return userInfo;
    }

    var userInfo: UserInfoModel?
        @JvmName("userInfoValue") get() = Companion.userInfo
        @JvmName("userInfoValue") set(value) { Companion.userInfo = value }

    val uid: String
        get() =
            if (userInfo != null) {
                userInfo!!.uid_v2 ?: ""
            } else ""

    val isLogin: Boolean
        get() = userInfo != null

    /**
     * A null model is ignored. postValue hands the change to observers asynchronously, so this may
     * be called off the main thread.
     */
    fun updateUserInfo(model: UserInfoModel?) {
        if (model != null) {
            val v = UserInfoLiveData.get()
            v.postValue(model)
            val json = JSONObject.toJSONString(model)
            SPStaticUtils.put(USER_DATA, json)
            userInfo = model
        }
    }


    /**
     * The profile is changed in place, then re-saved and set on the LiveData through value, which
     * LiveData only allows on the main thread. Nothing happens when no user is loaded.
     */
    fun updateAvatar(avatar: String?) {
        if (userInfo != null) {
            userInfo?.avatar = avatar
            val json = JSONObject.toJSONString(userInfo)
            SPStaticUtils.put(USER_DATA, json)
            UserInfoLiveData.get().value = userInfo!!
        }
    }

    fun updateNickname(nickname: String?) {
        if (userInfo != null) {
            userInfo?.u_nickname = nickname
            val json = JSONObject.toJSONString(userInfo)
            SPStaticUtils.put(USER_DATA, json)
            UserInfoLiveData.get().value = userInfo!!
        }
    }

    fun deleteUserInfo() {
        SPStaticUtils.remove(USER_DATA)
        userInfo = null
    }

    companion object {

        private const val USER_DATA = "user_data"
        private var ourInstance: UserDataHelper? = null

        private var userInfo: UserInfoModel? = null

        @JvmStatic
        fun getInstance(): UserDataHelper = instance

        @get:JvmName("instance")
        val instance: UserDataHelper
            get() {
                if (ourInstance == null) {
                    val data = SPStaticUtils.getString(USER_DATA, "")
                    if (!data.isNullOrEmpty()) {
                        userInfo = JSONObject.parseObject(
                            data,
                            UserInfoModel::class.java
                        )
                    }
                    ourInstance = UserDataHelper()
                }
                return ourInstance!!
            }
    }
}
