/*
 * Loads, deletes and uploads the user's album media. getUserMedia and deleteUserMedia push
 * repository results into lazily created LiveData. upload builds one multipart request from a list
 * of file paths and reports the outcome through the UploadListenerWrap set by setCallBack. The
 * callback is read when the upload finishes, not when it starts, so a listener set any time before
 * the response arrives is still notified. Every upload outcome cancels the shared LoadingDialog
 * instance, and each callback call is posted to the main thread.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.service.AlbumReposity
import com.galmeto.base.widget.LoadingDialog
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import org.json.JSONObject
import java.io.File

class AlbumViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Receiver of upload results; onError has an empty default body, so an implementer may
     * override only onSuccess.
     */
    interface UploadListenerWrap {
        fun onSuccess()
        fun onError(reason: String) {}
    }

    /**
     * Nullable so upload can run with no listener; the safe calls below then skip notification.
     */
    private var mCallBack: UploadListenerWrap? = null

    /**
     * Created on first access through lazy, so an observer attached before getUserMedia gets the
     * same instance the call later sets.
     */
    val albumLiveData: MutableLiveData<List<AlbumModel>> by lazy {
        MutableLiveData<List<AlbumModel>>()
    }

    /**
     * 获取我的相册内容
     */
    @SuppressLint("CheckResult")
    fun getUserMedia(ouid: Int) {
        // The second argument is the constant 1; an error is swallowed, leaving albumLiveData
        // holding its previous value.
        getRepo(AlbumReposity::class.java)
            .getUserMedia(ouid, 1)
            .subscribe({ albumLiveData.value = it }, {})
    }


    val deleteLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 删除我的相册内容
     */
    @SuppressLint("CheckResult")
    fun deleteUserMedia(ids: String) {
        // ids is forwarded unchanged as one string; on failure deleteLiveData is not updated, so
        // observers get no signal at all.
        getRepo(AlbumReposity::class.java)
            .deleteUserMedia(1, ids)
            .subscribe({ deleteLiveData.value = it }, {})
    }

    fun setCallBack(callBack: UploadListenerWrap?) {
        mCallBack = callBack
    }



    fun upload(item: List<String>) {
        val request = UploadRequest(UploadHttpConfig::class.java)
        // All files go into this single request, alongside the fixed form fields name and type.
        request.url(EnvironmentConfig.HOST_URL + "/media/uploadUserMedia")
            .addParam("name", "media")
            .addParam("type", "1")
        for (path in item) {
            // The MIME type comes from splitting the file name on dots. "photo.png" gives
            // ["photo", "png"] and "image/png", while "photo.jpg" maps to "image/jpeg". No dot, or
            // more than one dot in the file name (e.g. "photo.v2.png"), falls back to
            // "image/jpeg". The comparison is case-sensitive, so "photo.JPG" gives "image/JPG".
            val split = File(path).name.split(".")
            val mediaType: MediaType?
            mediaType = if (split.size == 2) {
                if (split[1] == "jpg")
                    "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                else
                    "image/${split[1]}; charset=utf-8".toMediaTypeOrNull()
            } else {
                "image/jpeg; charset=utf-8".toMediaTypeOrNull()
            }
            LogUtil.log("upload path---> $path -- $mediaType")
            // Every file uses the same part name, media[], so the server receives them as one
            // array field.
            request.addFile(
                UploadRequest.FileInput(
                    File(path),
                    "media[]", mediaType
                )
            )
        }




        request.upload(object : UploadListener() {
            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                MainThreadHelper.runOnMainThread {
                    mCallBack?.onError(throwable!!.message.toString())
                }
                LoadingDialog.getInstance().cancelLoadingDialog()
            }


            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                super.onProgress(currentLength, total, done)
            }

            override fun onSuccess(response: Response?) {
                // The body is read once here; a null response or body leaves str null, which makes
                // the JSONObject constructor fail and takes the catch path below.
                var str = response?.body?.string()
                if (str != null) {
                    // 去掉 UTF-8 BOM
                    if (str.startsWith("\uFEFF")) {
                        str = str.substring(1);
                    }
                }
                // A body that is not a JSON object sends the parse message to onError and returns
                // early, skipping the code check.
                val json = try {
                    JSONObject(str)
                } catch (e: Exception) {
                    MainThreadHelper.runOnMainThread {
                        mCallBack?.onError(e.message.toString())
                    }
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    return
                }
                // optInt yields 0 when code is missing or not numeric, so such a response counts
                // as a failure; e.g. {"code":500,"message":"x"} sends "x" to onError, and only
                // code 200 reaches onSuccess.
                val code = json.optInt("code")
                val message = json.optString("message")
                Log.d("uploadAsync", "onSuccess-->  $str")
                if (code == 200)
                    MainThreadHelper.runOnMainThread {
                        mCallBack?.onSuccess()
                    }
                else
                    MainThreadHelper.runOnMainThread {
                        mCallBack?.onError(message)
                    }
                LoadingDialog.getInstance().cancelLoadingDialog()
            }

        })
    }
}
