// Stand-in for Umeng push (com.umeng.message): a push message read from its JSON body: "title",
// "text", "custom", "activity" (the screen that a tap opens), and "extra" with the custom key/value
// pairs.
package com.umeng.message.entity

import org.json.JSONObject

class UMessage(private val raw: JSONObject) {
    val extra: Map<String, String>? = raw.optJSONObject("extra")?.let { json ->
        json.keys().asSequence().associateWith { json.optString(it) }
    }

    val title: String? = raw.optString("title", null)
    val text: String? = raw.optString("text", null)
    val custom: String? = raw.optString("custom", null)
    val activity: String? = raw.optString("activity", null)

    fun getRaw(): JSONObject = raw
}
