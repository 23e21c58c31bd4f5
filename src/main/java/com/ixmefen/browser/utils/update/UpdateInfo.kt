package com.ixmefen.browser.utils.update

/**
 * 新版本信息
 */
class UpdateInfo {
    var title: String? = null
    var version: String? = null
    var apkSize: String? = null
    var updateTime: String? = null
    var apkUrl: String? = null
    var md5: String? = null
    var description: String? = null
    var apkPath: String = ""
}
