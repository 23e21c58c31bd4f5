// Stand-in for GsonFactory (com.hjq.gson.factory): a GsonBuilder that tolerates JSON whose values
// do not match the declared type (such a value is read as null/default instead of failing).
package com.hjq.gson.factory

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

object GsonFactory {
    @JvmStatic
    fun newGsonBuilder(): GsonBuilder = GsonBuilder().registerTypeAdapterFactory(object : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
            val delegate = gson.getDelegateAdapter(this, type)
            return object : TypeAdapter<T>() {
                override fun write(out: JsonWriter, value: T) = delegate.write(out, value)
                override fun read(reader: JsonReader): T? {
                    val tree = com.google.gson.JsonParser.parseReader(reader)
                    return try {
                        delegate.fromJsonTree(tree)
                    } catch (e: RuntimeException) {
                        // A null where a JsonObject is declared (a refusal's "data": null) fails in Gson's
                        // own JSON adapters, which come before any factory: such a member is read as unset.
                        val set = (tree as? JsonObject)?.entrySet()?.filterNot { it.value.isJsonNull }
                        if (set == null || set.size == tree.asJsonObject.size()) null
                        else runCatching { delegate.fromJsonTree(JsonObject().apply { set.forEach { add(it.key, it.value) } }) }.getOrNull()
                    }
                }
            }
        }
    })
}
