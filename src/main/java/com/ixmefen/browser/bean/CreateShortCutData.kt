package com.ixmefen.browser.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 创建首页图标的信息
 *
 * val rulesFilters 起用的过滤
 * val linkFilters 链接过滤
 * val url 地址
 * val id 桌面图标的唯一标识
 * val title 标题
 * val desc 描述
 * val filterCount 过滤个数
 * val allLinkCount 页面链接总数
 */
@Parcelize
data class CreateShortCutData(
        val rulesFilters: ArrayList<String>,
        val linkFilters: ArrayList<String>,
        val url: String,
        val id: String,
        val title: String,
        val desc: String,
        val filterCount: Int,
        val allLinkCount: Int
) : Parcelable
