/*
 * Kotlin extension helpers for Android screens and for the map-based POST calls to API.BASE_URL.
 * Each netRequest function takes a caller's HashMap, adds the uid and a fixed set of client fields
 * to it in place, builds a BodyRequest config (optional cache mode and key, then form params), and
 * awaits a Post on the given scope. The typed variants parse the reply into BaseResponse<T> using
 * buildType, return on code 1, and otherwise throw ServerException. Since the map itself is
 * changed, reusing one map across calls carries the added fields over. The remaining helpers find
 * an Activity from a Context, start loading scopes, bind an ObservableField to an adapter and show
 * dialog fragments.
 */
package com.ixmefen.browser.utils

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.drake.brv.BindingAdapter
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.drake.net.interfaces.ProgressListener
import com.drake.net.request.BodyRequest
import com.drake.net.scope.NetCoroutineScope
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.CipherKeys
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.http.HttpRequest
import com.ixmefen.browser.http.HttpUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import java.io.File
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Unwraps ContextWrapper layers recursively through baseContext until one is a FragmentActivity.
 * It returns null for a Context that is neither, such as an application context whose base is not
 * an Activity.
 */
fun Context.getActivity(): FragmentActivity? {

    if (this is FragmentActivity) {
        return this
    }

    if (this is ContextWrapper) {
        return this.baseContext.getActivity()
    }
    return null
}

/**
 * Requires an attached fragment, because requireActivity throws otherwise. This variant defaults
 * cancelable to false, while the Activity variant defaults to true.
 */
fun Fragment.scopeLoading(
    cancelable: Boolean = false,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): NetCoroutineScope {
    return LoadingCoroutineScope(requireActivity(), cancelable, dispatcher).launch(block)
}

fun FragmentActivity.scopeLoading(
    cancelable: Boolean = true,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): NetCoroutineScope {
    return LoadingCoroutineScope(this, cancelable, dispatcher).launch(block)
}

/**
 * Each later property change replaces the adapter's models with the field's current list. Adding
 * the callback does not fire it, so the list already in the field is not applied here.
 */
fun <T> BindingAdapter.bindModels(list: ObservableField<List<T>>) {
    list.addOnPropertyChangedCallback(
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                models = list.get()
            }
        }
    )
}

/**
 * The map is cast to the nullable-value HashMap type that HttpRequest.post takes. The observable
 * it returns comes from asRequest.
 */
fun HashMap<String, Any>.request(lifecycleOwner: LifecycleOwner? = null): io.reactivex.Observable<String> {
    return HttpRequest.post(this as HashMap<String, Any?>, lifecycleOwner).asRequest()
}

/**
 * 传入 cacheMode 时走缓存, 未指定 cacheKey 时用参数的 JSON 作为缓存 key
 *
 */
suspend inline fun HashMap<String, Any>.netRequestStringApi(
    coroutineScope: CoroutineScope,
    cacheMode: CacheMode? = null,
    cacheKey: String? = null
): String {
    // The uid is added only when the caller did not set one, and it is added even if blank. The
    // other typed variants skip blank uids.
    if (!containsKey("uid")) {
        put("uid", UserDataHelper.instance.uid)
    }
    // The key is taken before app_version, expired_date and the other fixed fields are put. With a
    // cacheMode and no cacheKey, the key is therefore the JSON of the caller's fields plus uid,
    // and it stays stable even though expired_date changes each second. Without a cacheMode the
    // key is never used.
    val key = when {
        cacheMode == null || cacheKey != null -> cacheKey ?: ""
        else -> GSON.toJson(this)
    }
    put("app_version", "13.7")
    put("platform", "android")
    put("appid", "com.ixmefen.browser")
    put("channel", ChannelUtils.channel)
    put("open_udid", DeviceUtils.getAndroidID())
    // The value is Unix seconds plus 43200. For example, 1000000 becomes "1043200".
    put("expired_date", (System.currentTimeMillis() / 1000 + 3600 * 12).toString()) // 12 小时后过期
    HttpUtils.encodeBody(
        JSONObject.toJSONString(this),
        CipherKeys.getCiperKeys("febbox")
    )
    val url = API.BASE_URL
    // Runs on the BodyRequest, so bare cacheMode and cacheKey on the left refer to the request's
    // properties. The right-hand values are this function's parameters.
    val config: BodyRequest.() -> Unit = {
        if (cacheMode != null) {
            this.cacheMode = cacheMode
            if (cacheKey == null) {
                this.cacheKey = key
            } else {
                this.cacheKey = cacheKey
            }
        }
        this@netRequestStringApi.entries.forEach {
            // Every map entry, including the fixed ones put above, is sent as a plain string
            // param. The appid, platform, version and medium params are appended after them.
            param(it.key, it.value.toString())
        }
        param("appid", 27)
        param("platform", "android")
        param("version", 187)
        param("medium", "DEFAULT")
    }
    // Returns the raw body string with no code check, unlike the typed variants below.
    return coroutineScope.Post<String>(url, block = config).await()


}

/**
 * 传入 cacheMode 时走缓存, 未指定 cacheKey 时用参数的 JSON 作为缓存 key
 *
 */
suspend inline fun <reified T : Any> HashMap<String, Any>.netRequestApiDeferred(
    coroutineScope: CoroutineScope,
    cacheMode: CacheMode? = null,
    cacheKey: String? = null
): BaseResponse<T> {
    // A blank uid is left out entirely rather than sent empty.
    if (!containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
        put("uid", UserDataHelper.instance.uid)
    }
    val key = when {
        cacheMode == null || cacheKey != null -> cacheKey ?: ""
        else -> GSON.toJson(this)
    }
    put("app_version", "13.7")
    put("platform", "android")
    put("appid", "com.ixmefen.browser")
    put("channel", ChannelUtils.channel)
    put("open_udid", DeviceUtils.getAndroidID())
    put("expired_date", (System.currentTimeMillis() / 1000 + 3600 * 12).toString()) // 12 小时后过期
    val url = API.BASE_URL
    val config: BodyRequest.() -> Unit = {
        if (cacheMode != null) {
            this.cacheMode = cacheMode
            if (cacheKey == null) {
                this.cacheKey = key
            } else {
                this.cacheKey = cacheKey
            }
        }
        this@netRequestApiDeferred.entries.forEach {
            param(it.key, it.value.toString())
        }
        param("appid", 27)
        param("platform", "android")
        param("version", 187)
        param("medium", "DEFAULT")
    }
    val await = coroutineScope.Post<String>(url, block = config).await()
    // Parsing runs on Dispatchers.IO, with the reified T giving the BaseResponse<T> type through
    // buildType.
    val baseResponse = withContext(Dispatchers.IO) {
        return@withContext GSON.fromJson<BaseResponse<T>>(
            await,
            buildType(BaseResponse::class.java, typeOf<T>().javaType)
        )
    }
    // Only code 1 counts as success, and the whole response is returned. Any other code ends in
    // ServerException.
    if (baseResponse.code == 1) {
        return baseResponse
    }
    // For this code, true is posted to LoginFailureLiveData before the exception is thrown, so
    // observers are notified even if the caller catches the exception.
    if (baseResponse.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
    }
    throw ServerException(baseResponse.code, baseResponse.msg)
}

/**
 * 一层data
 *
 */
suspend inline fun <reified T : Any> HashMap<String, Any>.netRequestApi(
    coroutineScope: CoroutineScope,
    cacheMode: CacheMode? = null,
    cacheKey: String? = null
): T {
    if (!containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
        put("uid", UserDataHelper.instance.uid)
    }
    val key = when {
        cacheMode == null || cacheKey != null -> cacheKey ?: ""
        else -> GSON.toJson(this)
    }
    put("app_version", "13.7")
    put("platform", "android")
    put("appid", "com.ixmefen.browser")
    put("channel", ChannelUtils.channel)
    put("open_udid", DeviceUtils.getAndroidID())
    put("expired_date", (System.currentTimeMillis() / 1000 + 3600 * 12).toString()) // 12 小时后过期
    val url = API.BASE_URL
    val config: BodyRequest.() -> Unit = {
        if (cacheMode != null) {
            this.cacheMode = cacheMode
            if (cacheKey == null) {
                this.cacheKey = key
            } else {
                this.cacheKey = cacheKey
            }
        }
        this@netRequestApi.entries.forEach {
            param(it.key, it.value.toString())
        }
        param("appid", 27)
        param("platform", "android")
        param("version", 187)
        param("medium", "DEFAULT")
    }
    val await = coroutineScope.Post<String>(url, block = config).await()
    val baseResponse = withContext(Dispatchers.IO) {
        return@withContext GSON.fromJson<BaseResponse<T>>(
            await,
            buildType(BaseResponse::class.java, typeOf<T>().javaType)
        )
    }
    // Same flow as netRequestApiDeferred, but the data field is returned instead of the wrapper.
    if (baseResponse.code == 1) {
        return baseResponse.data
    }
    if (baseResponse.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
    }
    throw ServerException(baseResponse.code, baseResponse.msg)
}

/**
 * 传入 cacheMode 时走缓存, 未指定 cacheKey 时用参数的 JSON 作为缓存 key
 *
 */
suspend inline fun <reified T : Any> HashMap<String, Any>.netRequestApiDeferred2(
    coroutineScope: CoroutineScope,
    cacheMode: CacheMode? = null,
    cacheKey: String? = null
): T {
    if (!containsKey("uid")) {
        put("uid", UserDataHelper.instance.uid)
    }
    // uid2 is always set to the stored uid, even when the caller supplied its own uid.
    put("uid2", UserDataHelper.instance.uid)
    val key = when {
        cacheMode == null || cacheKey != null -> cacheKey ?: ""
        else -> GSON.toJson(this)
    }
    put("app_version", "13.7")
    put("platform", "android")
    put("appid", "com.ixmefen.browser")
    put("channel", ChannelUtils.channel)
    put("open_udid", DeviceUtils.getAndroidID())
    put("expired_date", (System.currentTimeMillis() / 1000 + 3600 * 12).toString()) // 12 小时后过期
    // The whole map, fixed fields included, is serialized with fastjson and encoded with the
    // "febbox" cipher keys. The result is sent as the single "data" param instead of one param per
    // entry.
    val str =
        HttpUtils.encodeBody(JSONObject.toJSONString(this), CipherKeys.getCiperKeys("febbox"))
    val url = API.BASE_URL
    val config: BodyRequest.() -> Unit = {
        if (cacheMode != null) {
            this.cacheMode = cacheMode
            if (cacheKey == null) {
                this.cacheKey = key
            } else {
                this.cacheKey = cacheKey
            }
        }
        param("data", str)
        param("appid", 27)
        param("platform", "android")
        param("version", 187)
        param("medium", "DEFAULT")
    }
    val await = coroutineScope.Post<String>(url, block = config).await()
    val baseResponse = withContext(Dispatchers.IO) {
        // Parsed with fastjson rather than GSON, using the same BaseResponse<T> type from
        // buildType.
        return@withContext JSONObject.parseObject<BaseResponse<T>>(
            await,
            buildType(BaseResponse::class.java, typeOf<T>().javaType)
        )
    }
    if (baseResponse.code == 1) {
        return baseResponse.data
    }
    if (baseResponse.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
    }
    throw ServerException(baseResponse.code, baseResponse.msg)
}

/**
 * Nests the types from right to left. For (BaseResponse, T), i = 1 builds BaseResponse<T>; for (A,
 * B, C), i = 2 gives B<C> and i = 1 gives A<B<C>>. Fewer than two types skip the loop and return
 * null.
 */
fun buildType(vararg types: Type): Type? {
    var returnType: ParameterizedTypeImpl? = null
    // 从后往前逐层嵌套: types[0]<types[1]<...>>
    for (i in types.size - 1 downTo 1) {
        returnType = ParameterizedTypeImpl(
            arrayOf(if (returnType == null) types[i] else returnType),
            null,
            types[i - 1]
        )
    }
    return returnType
}

/**
 * There are no cache options here. The encoded map goes in "data", and the file goes in the
 * multipart part named formName.
 */
suspend inline fun <reified T : Any> HashMap<String, Any>.netUploadApiDeferred(
    coroutineScope: CoroutineScope,
    file: File,
    formName: String,
    progressListener: ProgressListener?
): Deferred<BaseResponse<T>> {
    if (!containsKey("uid")) {
        put("uid", UserDataHelper.instance.uid)
    }
    put("app_version", "13.7")
    put("platform", "android")
    put("appid", "com.ixmefen.browser")
    put("channel", ChannelUtils.channel)
    put("open_udid", DeviceUtils.getAndroidID())
    put("expired_date", (System.currentTimeMillis() / 1000 + 3600 * 12).toString()) // 12 小时后过期
    val str =
        HttpUtils.encodeBody(JSONObject.toJSONString(this), CipherKeys.getCiperKeys("febbox"))
    val url = API.BASE_URL
    val config: BodyRequest.() -> Unit = {
        param("data", str)
        param("appid", 27)
        param("platform", "android")
        param("version", 187)
        param("medium", "DEFAULT")
        param(formName, file)
        progressListener?.let { this.addUploadListener(it) }
    }
    // The Deferred is returned without awaiting, so the caller must await it to send the request
    // and get the converted response. There is no code check on this path.
    return coroutineScope.Post<BaseResponse<T>>(url, block = config)

}

suspend inline fun <reified T : Any> HashMap<String, Any>.doRequest(
    cacheMode: CacheMode? = null,
    cacheKey: String? = null
): T {
    // The withContext scope on IO is passed as the coroutineScope. Any ServerException from a
    // non-1 code propagates to the caller, and on success only data is returned.
    return withContext(Dispatchers.IO) {
        this@doRequest.netRequestApiDeferred<T>(this, cacheMode, cacheKey).data
    }
}


inline fun <reified T : DialogFragment> FragmentActivity.showDialogFragment() {
    // newInstance needs a no-argument constructor on T. The dialog's tag is its simple class name.
    val dialogFragment = T::class.java.newInstance()
    dialogFragment.show(this.supportFragmentManager, T::class.simpleName)
}

fun FragmentActivity.showDialogFragment(dialogFragment: DialogFragment) {
    dialogFragment.show(this.supportFragmentManager, dialogFragment::class.simpleName)
}


/**
 * Overload resolution picks this more specific receiver for AppCompatActivity callers. Its
 * behaviour is the same as the FragmentActivity version.
 */
fun AppCompatActivity.showDialogFragment(dialogFragment: DialogFragment) {
    dialogFragment.show(this.supportFragmentManager, dialogFragment::class.simpleName)
}

inline fun <reified T : DialogFragment> Fragment.showDialogFragment() {
    val dialogFragment = T::class.java.newInstance()
    // Uses childFragmentManager, so the dialog is managed by this fragment and not by the
    // Activity.
    dialogFragment.show(this.childFragmentManager, T::class.simpleName)
}

fun Fragment.showDialogFragment(dialogFragment: DialogFragment) {
    dialogFragment.show(this.childFragmentManager, dialogFragment::class.simpleName)
}
