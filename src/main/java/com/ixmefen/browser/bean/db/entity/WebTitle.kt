package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 网页标题
 */
@Entity(tableName = "web_title")
data class WebTitle(@PrimaryKey val url: String, val title: String, val webTitle: String)
