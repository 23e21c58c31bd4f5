/*
 * Writes a shortcut's fields as a JSON object to a cache file named from its name and id, then
 * hands that file to a callback on the main thread.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.android.read.utils.Constant
import com.melmezo.core.utils.FileUtils
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.utils.GSON
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exportToJson(item: ShortCutItem, success: (File) -> Unit) {
    val map = HashMap<String, Any?>()
    map["name"] = item.name
    map["desc"] = item.desc
    map["color"] = item.color
    map["style"] = item.style
    map["links"] = item.links
    map["key_rules"] = item.keyRules
    map["link_rules"] = item.linkRules
    map["filter_count"] = item.filterCount
    map["link_count"] = item.linkCount

    // The same name and id give the same file name, so an earlier export of this item is deleted
    // and replaced.
    val jsonFile = File(Constant.DIR_CACHE, "${item.name}_${item.id}.json")
    if (jsonFile.exists()) {
        jsonFile.delete()
    }

    FileUtils.writeFileFromString(jsonFile, GSON.toJson(map), false)
    withContext(Dispatchers.Main) {
        success.invoke(jsonFile)
    }
}
