package com.ixmefen.browser.bean

/**
 * 书籍封面
 * @param img 封面地址
 * @param ratio 选择该封面的用户比例
 * @param select 选中标识
 * @param id 封面标识, 保存时作为 cid 发送
 */
data class BookCover(val img: String? = null, val ratio: Int = 0, var select: Boolean = false, val id: String? = null)
