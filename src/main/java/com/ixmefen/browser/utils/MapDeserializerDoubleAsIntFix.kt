/*
 * Gson deserializer that rebuilds a JSON tree as plain Kotlin values. Objects become
 * insertion-ordered maps and arrays become lists. Each number becomes an Int, Long or Double,
 * chosen by its size and form. The root must be a JSON object, or the cast in deserialize throws.
 */
package com.ixmefen.browser.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * 解析 Map<String, Any> 时整数保持为 Long/Int，而不是 Gson 默认的 Double
 */
class MapDeserializerDoubleAsIntFix : JsonDeserializer<Map<String, Any>> {

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Map<String, Any> = read(json) as Map<String, Any>

    /**
     * JSON null falls to the last branch and is stored as a null map value or list item.
     */
    private fun read(json: JsonElement): Any? = when {
        json.isJsonArray -> json.asJsonArray.map { read(it) }
        json.isJsonObject -> LinkedHashMap<String, Any?>().apply {
            json.asJsonObject.entrySet().forEach { put(it.key, read(it.value)) }
        }
        json.isJsonPrimitive -> {
            val prim = json.asJsonPrimitive
            when {
                prim.isBoolean -> prim.asBoolean
                prim.isString -> prim.asString
                else -> {
                    val num = prim.asNumber.toDouble()
                    // An integer literal is read exactly from its text: 42 becomes Int 42, and
                    // 3000000000 stays Long.
                    val exact = prim.asString.toLongOrNull()
                    if (exact != null) {
                        if (exact >= Int.MIN_VALUE && exact <= Int.MAX_VALUE) exact.toInt() else exact
                    } else if (num == Math.ceil(num) && Math.abs(num) < Long.MAX_VALUE) {
                        if (num >= Int.MIN_VALUE && num <= Int.MAX_VALUE) num.toInt() else num.toLong()
                    } else num
                }
            }
        }
        else -> null
    }
}
