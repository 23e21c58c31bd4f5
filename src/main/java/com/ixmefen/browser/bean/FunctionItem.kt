package com.ixmefen.browser.bean

import androidx.annotation.DrawableRes

/**
 * @resId 资源id
 * @name 名字
 * @menuFunction 对应可处理的事件枚举
 */
data class FunctionItem(@DrawableRes val resId: Int, var name: String, val menuFunction: MenuFunction)
