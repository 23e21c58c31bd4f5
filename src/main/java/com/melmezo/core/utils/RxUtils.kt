package com.melmezo.core.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.melmezo.core.http.ServerException
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.ScopeProvider
import io.reactivex.Completable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtils {

    /**
     * Work on the io scheduler, results on the main thread.
     */
    @JvmStatic
    fun <T> rxSchedulerHelper(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Disposes the subscription when owner is destroyed; a null owner never disposes it.
     */
    @JvmStatic
    fun <T> bindLifecycleOwner(owner: LifecycleOwner?): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(ScopeProvider {
            Completable.create { emitter ->
                val lifecycle = owner?.lifecycle ?: return@create
                AndroidSchedulers.mainThread().scheduleDirect {
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        emitter.onComplete()
                        return@scheduleDirect
                    }
                    val observer = LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) emitter.onComplete()
                    }
                    lifecycle.addObserver(observer)
                    emitter.setCancellable {
                        AndroidSchedulers.mainThread().scheduleDirect { lifecycle.removeObserver(observer) }
                    }
                }
            }
        })
    }

    /**
     * The data of a success reply parsed as one T (a String T gets the data text as it is).
     */
    @JvmStatic
    fun <T> rxTranslate2Bean(clazz: Class<T>): ObservableTransformer<String, T> =
        ObservableTransformer { upstream ->
            upstream.map {
                val data = successData(it)
                if (clazz == String::class.java) clazz.cast(data ?: "") else JSON.parseObject(data, clazz)
            }
        }

    /**
     * The data of a success reply parsed as a list of T; no data gives an empty list.
     */
    @JvmStatic
    fun <T> rxTranslate2List(clazz: Class<T>): ObservableTransformer<String, ArrayList<T>> =
        ObservableTransformer { upstream ->
            upstream.map { ArrayList(JSON.parseArray(successData(it), clazz) ?: emptyList()) }
        }

    /**
     * The msg of a success reply.
     */
    @JvmStatic
    fun rxTranslateMsg(): ObservableTransformer<String, String> = ObservableTransformer { upstream ->
        upstream.map {
            val json = JSONObject.parseObject(it)
            checkCode(json)
            json.getString("msg") ?: ""
        }
    }

    private fun successData(text: String): String? {
        val json = JSONObject.parseObject(text)
        checkCode(json)
        return json.getString("data")
    }

    private fun checkCode(json: JSONObject) {
        val code = json.getIntValue("code")
        if (code != 1) throw ServerException(code, json.getString("msg"))
    }
}
