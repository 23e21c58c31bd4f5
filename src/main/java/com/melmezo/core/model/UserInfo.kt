/*
 * Carries a user's profile and account fields as a data class, so instances compare, copy and
 * print by value.
 */
package com.melmezo.core.model

/**
 * All properties are mutable and nullable except vipLevel, which must be given; Any? fields take
 * any value.
 */
data class UserInfo(
    var appRefid: String?,
    var avatar: Any?,
    var channelRefid: String?,
    var city: String?,
    var country: String?,
    var createdAt: Long?,
    var deletedAt: Long?,
    var deviceToken: String?,
    var extra: Any?,
    var gender: Any?,
    var id: Int?,
    var inviter: Any?,
    var language: Any?,
    var mchRefid: String?,
    var nickname: String?,
    var phone: String?,
    var province: Any?,
    var refid: String?,
    var remark: Any?,
    var status: Any?,
    var subChannelRefid: String?,
    var tokenVersion: String?,
    var updatedAt: Long?,
    var version: Int?,
    var vipExpiredAt: Long?,
    var vipLevel: Int,
    var wechatOpenid: String?,
    var wechatUnionid: String?,
    var token: String?
)
