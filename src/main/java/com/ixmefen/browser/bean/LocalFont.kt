package com.ixmefen.browser.bean

import java.io.File

//记录字体选中状态
data class LocalFont(val file: File? = null, var select: Boolean = false) {

}
