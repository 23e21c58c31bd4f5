// Stand-in for Umeng push (com.umeng.message): a push message read from its JSON body; "extra"
// holds the custom key/value pairs.
package com.umeng.message.entity

import org.json.JSONObject

class UMessage(private val raw: JSONObject) {
    val extra: Map<String, String>? = raw.optJSONObject("extra")?.let { json ->
        json.keys().asSequence().associateWith { json.optString(it) }
    }

    fun getRaw(): JSONObject = raw
}
