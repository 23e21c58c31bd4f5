/*
 * Provides one shared, lazily built Gson and Kotlin helpers around it. GSON writes nulls, parses
 * leniently, leaves HTML characters unescaped, pretty-prints, and adds adapters for Map<String,
 * Any> and primitive int. The JsonObject helpers follow a path of keys, write the element they
 * reach back to JSON text, and parse that text again through GSON. Most fromJson helpers wrap
 * failures in Result, while parseList and toModel let exceptions escape.
 */
package com.ixmefen.browser.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.hjq.gson.factory.GsonFactory
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.lang.reflect.Type

/**
 * Gson 扩展支持 Kotlin 推断类型解析，增加 List 解析方法
 *
 */
val GSON by lazy {
    // The Int adapter is registered for the primitive int type only.
    GsonFactory.newGsonBuilder()
        .serializeNulls()
        .setLenient()
        .registerTypeAdapter(
            object : TypeToken<Map<String, Any>>() {
            }.type, MapDeserializerDoubleAsIntFix()
        )
        .registerTypeAdapter(Int::class.javaPrimitiveType, IntJsonDeserializer())
        .disableHtmlEscaping()
        .setPrettyPrinting()
        .create()
}

/**
 * 全局定义string的TypeAdapter来处理’’
 */
val stringTypeAdapter = object : TypeAdapter<String>() {
    // This never throws: null, an object or array, and any read error all become "". For example,
    // {"t":{}} read into a String gives "".
    override fun read(reader: JsonReader): String {
        try {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return ""
            }
            // skipValue consumes the whole nested value, so the fields after it are still read
            // from the right place.
            if (reader.peek() == JsonToken.BEGIN_OBJECT || reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.skipValue()
                return ""
            }
            // Numbers come back as their text; a boolean makes nextString throw, and the result is
            // "".
            return reader.nextString()
        } catch (_: Exception) {
        }
        return ""
    }

    // Write errors are printed and swallowed, so the caller never sees them.
    override fun write(writer: JsonWriter, value: String?) {
        try {
            if (value == null) {
                writer.nullValue()
                return
            }
            writer.value(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Each name is looked up in the element found by the one before it. For {"a":{"b":[2]}},
 * toList("a","b") parses [2]. A missing name, a parse error or a non-list result gives an empty
 * list.
 */
inline fun <reified T> JsonObject.toList(vararg name: String): List<T> {
    var jsonElement: JsonElement? = this
    for (s in name) {
        jsonElement = (jsonElement as? JsonObject)?.get(s) ?: return arrayListOf()
    }
    // With no names the whole object is used; writing the element back to text lets GSON's
    // adapters apply when it is parsed again.
    val json = GSON.toJson(jsonElement)
    return kotlin.runCatching {
        GSON.fromJson(json, ParameterizedTypeImpl(T::class.java)) as? List<T>
    }.getOrNull()
        ?: arrayListOf()
}

/**
 * A missing name leaves jsonElement null and the loop goes on; the element then parses to null,
 * and the !! throws NullPointerException.
 */
inline fun <reified T> JsonObject.toModel(vararg name: String): T {
    var jsonElement: JsonElement? = this
    for (s in name) {
        jsonElement = (jsonElement as? JsonObject)?.get(s)
    }
    val json = GSON.toJson(jsonElement)
    return kotlin.runCatching {
        GSON.fromJson<T>(json, object : TypeToken<T>() {}.type)
    }.getOrNull()!!
}

/**
 * The anonymous TypeToken subclass keeps the full generic type, arguments included; for example,
 * genericType<List<String>>().
 */
inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type

/**
 *   fromJson 泛型支持
 * -------------------------------------------------------------------------------------------------------------*/

inline fun <reified T> Gson.fromJsonObject(json: String?): Result<T?> =
    runCatching { this.fromJson(json, object : TypeToken<T>() {}.type) }

/**
 * A non-reified form for callers that hold a Class; malformed JSON comes back as Result.failure.
 */
fun <T> Gson.fromJsonArray(json: String?, clazz: Class<T>): Result<List<T>?> =
    runCatching { this.fromJson(json, ParameterizedTypeImpl(clazz)) as? List<T> }

/**
 * Parse errors propagate; only a null or non-list result becomes an empty list, for example when
 * json is "null".
 */
inline fun <reified T> Gson.parseList(json: String): List<T> =
    (this.fromJson(json, ParameterizedTypeImpl(T::class.java)) as? List<T>) ?: arrayListOf()

inline fun <reified T> Gson.fromJsonArray(json: String?): Result<List<T>?> =
    runCatching { this.fromJson(json, ParameterizedTypeImpl(T::class.java)) as? List<T> }

inline fun <reified T> Gson.fromJsonObject(inputStream: InputStream?): Result<T?> =
    runCatching {
        // A null stream makes the InputStreamReader constructor throw, which runCatching turns
        // into a failure; the stream is not closed here.
        val reader = InputStreamReader(inputStream)
        fromJson<T>(reader, object : TypeToken<T>() {}.type)
    }

inline fun <reified T> Gson.fromJsonArray(inputStream: InputStream?): Result<List<T>?> =
    runCatching {
        val reader = InputStreamReader(inputStream)
        fromJson(reader, ParameterizedTypeImpl(T::class.java)) as? List<T>
    }

@Throws(IOException::class)
fun Gson.writeToOutputStream(out: OutputStream, any: Any) {
    // Output is always UTF-8 with two-space indentation, whatever the platform charset.
    val writer = JsonWriter(OutputStreamWriter(out, "UTF-8"))
    writer.setIndent("  ")
    // Each list item is written with its own runtime class, and null items are skipped: [a, null,
    // b] writes two entries.
    when (any) {
        is List<*> -> {
            writer.beginArray()
            any.forEach { item ->
                if (item != null) {
                    this.toJson(item, item::class.java, writer)
                }

            }
            writer.endArray()
        }
        else -> {
            this.toJson(any, any::class.java, writer)
        }
    }
    // close also closes the out stream that was passed in; if an exception is thrown earlier,
    // nothing is closed.
    writer.close()
}
