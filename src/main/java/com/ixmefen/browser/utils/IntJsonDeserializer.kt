/*
 * Reads Int fields only from JSON numbers; strings such as "5", booleans, objects and arrays all
 * give null.
 */
package com.ixmefen.browser.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class IntJsonDeserializer : JsonDeserializer<Int?> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Int? {
        var value: Int? = null
        
        if (json.isJsonPrimitive) {
            val jp = json.asJsonPrimitive
            if (jp.isNumber) {
                val ja = jp.asNumber
                // toInt truncates the fraction, so 3.9 becomes 3.
                value = ja.toInt()
            }
        }
        return value
    }
}
