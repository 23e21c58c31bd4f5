package com.ixmefen.browser.utils

import com.google.gson.Gson

/**
 * 全局 Gson，供以函数形式取用
 */
fun getGSON(): Gson = GSON
