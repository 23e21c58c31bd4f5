/*
 * Builds and sends a multipart file upload. A caller fills a shared parameter map and the file
 * settings through chained setters, then calls one of four execute methods. Each execute method
 * wraps the file as a form part and posts it, together with the parameter parts from buildData, to
 * API.BASE_URL through Http.getService(). addBaseParams must run with a non-null file first,
 * because every execute method dereferences uploadFile with !!. executeUpload subscribes by
 * itself, needs bindLifecycle and reports to an optional callback; the Observable variants return
 * an unsubscribed stream, so the caller chooses threads and subscribes.
 */
package com.ixmefen.browser.http

import androidx.lifecycle.LifecycleOwner
import com.melmezo.core.base.BaseObserver
import com.melmezo.core.http.API
import com.melmezo.core.http.ApiException
import com.melmezo.core.http.ResponseCallback
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.RxUtils
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.utils.UserDataHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The map passed in is stored as is, and buildData writes its fixed fields into it, so those
 * entries stay in the map after an upload.
 */
class HttpUploadRequest(private var data: HashMap<String, Any?> = HashMap<String, Any?>()) {
  private var mLifecycleOwner: LifecycleOwner? = null
  /**
   * Parsed with toMediaTypeOrNull at upload time; an empty or malformed value gives the file body
   * a null media type.
   */
  private var mediaType = ""
  private var uploadFile: File? = null
  private var formName = ""

  fun addParams(param: HashMap<String, Any?>): HttpUploadRequest {
    // Replaces the whole map, so entries added earlier with addParam are lost; call this before
    // any addParam.
    data = param
    return this
  }

  fun addParam(key: String, value: Any?): HttpUploadRequest {
    data[key] = value
    return this
  }

  @JvmOverloads
  fun addBaseParams(module:String,type: String = "text/plain", file: File?, formName: String = "file"): HttpUploadRequest {
    data["module"]=module
    mediaType = type
    uploadFile = file
    this.formName = formName
    return this
  }

  fun bindLifecycle(lifecycleOwner: LifecycleOwner): HttpUploadRequest {
    mLifecycleOwner = lifecycleOwner
    return this;
  }

  @JvmOverloads
  fun executeUpload(callback: ResponseCallback<String>? = null): HttpUploadRequest {
    // Checked first because the lifecycle binding below needs an owner; without one, this throws
    // before any request is built.
    if (mLifecycleOwner == null) {
      throw RuntimeException("not bind LifecycleOwner")
    }
    val requestBody = uploadFile!!.asRequestBody(mediaType.toMediaTypeOrNull())
    val multipartBody: MultipartBody.Part? = try {
      // The file name is URL-encoded as UTF-8, so a file named a b.txt is sent as a+b.txt.
      MultipartBody.Part.createFormData(formName, URLEncoder.encode(uploadFile!!.name,"UTF-8"), requestBody)
    } catch (e : UnsupportedEncodingException){
      e.printStackTrace()
      null
    }
    if(multipartBody !=null) {
      // Translation, scheduling and lifecycle binding are applied in that order before
      // subscribing, so the callback runs under those rules.
      Http.getService().Upload_Request(API.BASE_URL, buildData(), multipartBody)
          .compose(RxUtils.rxTranslateMsg())
          .compose(RxUtils.rxSchedulerHelper())
          .`as`(RxUtils.bindLifecycleOwner<String>(mLifecycleOwner))
          .subscribe(object : BaseObserver<String>() {
            override fun onSubscribe(d: Disposable) {
              super.onSubscribe(d)
              callback?.onStart()
            }

            override fun onNext(s: String) {
              super.onNext(s)
              callback?.onSuccess(s)
            }

            // Failures reach the callback only as the ApiException code and message; unlike the
            // other overrides, this one makes no super call.
            override fun onError(e: ApiException) {
              callback?.onFailure(e.code, e.message)
            }
          })
    }
    return this
  }

  fun executeUploadObservable(): Observable<String> {
    val requestBody = uploadFile!!.asRequestBody(mediaType.toMediaTypeOrNull())
    val multipartBody: MultipartBody.Part? = try {
      MultipartBody.Part.createFormData(formName, URLEncoder.encode(uploadFile!!.name,"UTF-8"), requestBody)
    } catch (e : UnsupportedEncodingException){
      e.printStackTrace()
      null
    }
    if(multipartBody !=null) {
    // The service observable is returned as is, with no schedulers or lifecycle binding attached.
    return   Http.getService().Upload_Request(API.BASE_URL, buildData(), multipartBody)
    }
    return Observable.empty()
  }

  fun executeUploadObservableProgress(listener: UploadProgressListener): Observable<String> {
    val requestBody = uploadFile!!.asRequestBody(mediaType.toMediaTypeOrNull())
    // Wraps the file body so that listener is told about write progress; here the file name is
    // sent without URL encoding.
    val requestBody2 = UploadProgressRequestBody(requestBody,listener)
    val multipartBody: MultipartBody.Part? = try {
      MultipartBody.Part.createFormData(formName, uploadFile!!.name, requestBody2)
    } catch (e : UnsupportedEncodingException){
      e.printStackTrace()
      null
    }
    if(multipartBody !=null) {
      return   Http.getService().Upload_Request(API.BASE_URL, buildData(), multipartBody)
    }
    return Observable.empty()
  }

  fun executeUploadObservable2(): Observable<String> {
    val requestBody = uploadFile!!.asRequestBody(mediaType.toMediaTypeOrNull())
    val multipartBody: MultipartBody.Part? = try {
      // Same as executeUploadObservable, except that the file name is not URL-encoded.
      MultipartBody.Part.createFormData(formName, uploadFile!!.name, requestBody)
    } catch (e : UnsupportedEncodingException){
      e.printStackTrace()
      null
    }
    if(multipartBody !=null) {
      return   Http.getService().Upload_Request(API.BASE_URL, buildData(), multipartBody)
    }
    return Observable.empty()
  }

  private fun buildData(): List<MultipartBody.Part> {
    data["app_version"] = "13.7"
    data["uid"] = UserDataHelper.getInstance().userInfo?.uid_v2 ?: ""
    data["platform"] = "android"
    data["lang"] = MyApplication.deviceLang
    // Expiry is the current Unix time in seconds plus 43,200 (12 hours); a time of 1,000,000 gives
    // 1,043,200.
    val time = System.currentTimeMillis() / 1000 + 12 * 60 * 60
    data["expired_date"] = time
    data["platform"] = "android"
    data["app_version"] = "13.7"
    data["open_udid"] = DeviceUtils.getAndroidID()
    if (!data.containsKey("uid")) {
      data["uid"] = UserDataHelper.getInstance().userInfo?.uid_v2 ?: ""
    }
    val parts =ArrayList<MultipartBody.Part>()
    // Every map entry, from the caller or fixed above, becomes a text form part through toString,
    // in HashMap iteration order.
    data.entries.forEach {
      parts.add(MultipartBody.Part.createFormData(it.key,it.value.toString()))
    }
    return parts
  }
}
