/*
 * Keeps the logged-in user's UserInfo as JSON under the "user_data" key through SPStaticUtils and
 * caches the parsed object in a static field. getInstance creates the lone instance lazily and
 * loads any stored data first. When no UserInfo is held, refid and token fall back to values set
 * by setRefidToken.
 */
package com.melmezo.core.utils;

import com.alibaba.fastjson.JSONObject;
import com.melmezo.core.model.UserInfo;

public class UserDataManager {
    private static UserDataManager ourInstance = null;
    private static UserInfo userInfo;
    private static final String USER_DATA = "user_data";
    private String refid = "";
    private String token = "";

    public static UserDataManager getInstance() {
        if (ourInstance == null) {
            String userData = SPStaticUtils.getString(USER_DATA, "");
            if (!userData.isEmpty()) {
                userInfo = JSONObject.parseObject(userData, UserInfo.class);
            }
            ourInstance = new UserDataManager();
        }
        return ourInstance;
    }

    private UserDataManager() {
    }

    public String getRefid() {
        // Once a UserInfo exists, the stored refid wins over the one passed to setRefidToken.
        return userInfo != null ? userInfo.getRefid() : refid;
    }

    public String getToken() {
        return userInfo != null ? userInfo.getToken() : token;
    }

    public void setRefidToken(String refid, String token) {
        this.refid = refid;
        this.token = token;
    }

    /**
     * Re-reads storage when the cache is empty, so data saved after getInstance first ran is still
     * picked up.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            String userData = SPStaticUtils.getString(USER_DATA, "");
            if (!userData.isEmpty()) {
                userInfo = JSONObject.parseObject(userData, UserInfo.class);
            }
        }
        return userInfo;
    }

    /**
     * Checks only the cached object and does not read storage.
     */
    public boolean isLogin() {
        return userInfo != null;
    }

    public void updateUserInfo(UserInfo info) {
        // A null info is ignored, so it cannot be used to log out; deleteUserInfo does that.
        if (info != null){
            SPStaticUtils.put(USER_DATA, JSONObject.toJSONString(info));
            userInfo = info;
        }
    }

    public boolean isVip() {
        // Level 100 gives false and 101 gives true, since the test is strictly greater than.
        return userInfo != null && userInfo.getVipLevel() > 100;
    }

    public void deleteUserInfo(){
        // Clears storage and the cache, after which the refid and token getters return the
        // setRefidToken values again.
        SPStaticUtils.remove(USER_DATA);
        userInfo = null;
    }
}
