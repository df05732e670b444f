/*
 * Submits identity verification for the current user in one of two ways: a repository call run
 * through launchCommon, or a multipart upload of two ID-card images plus the same form fields to a
 * card-recognition endpoint. Both ways hand the decoded BaseBean to the caller's
 * LifeCircleCallBack. They then mark the cached user as verified by setting identify_status to 1
 * and saving it through UserInfoManager. The upload path parses the raw JSON reply itself and
 * moves result handling onto the main thread.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle

import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.user.UserReposity
import com.quararen.json.JsonUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response

import org.json.JSONObject

class IdentityAuthenticationVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {
    /**
     * Parsed once and shared by both image parts; the type string is well formed, so
     * toMediaTypeOrNull yields a non-null value.
     */
    val mediaType = "image/jpeg; charset=utf-8".toMediaTypeOrNull();
    fun submitAuthentication(
        name: String, idCard: String, cellphone: String, code: String,
        cid: String, idCardFront: String, idCardReverse: String, lifeCircleCallBack: LifeCircleCallBack<BaseBean>
    ) {
        launchCommon({
            val bean =
                getRepo2(UserReposity::class.java).authenticate(
                    name,
                    idCard,
                    cellphone,
                    code,
                    cid,
                    idCardFront,
                    idCardReverse
                ).data
            // The callback runs before the cached user is updated, so a listener that reads
            // UserInfoManager inside onSuccess still sees the old identify_status.
            lifeCircleCallBack.onSuccess(bean)
            UserInfoManager.instance.getUserInfo()?.apply {
                this.identify_status = 1
                UserInfoManager.instance.updateUserInfo(this)
            }
        }, {

        })

    }


    fun recognizeIdCard(
        name: String, cardId: String, cellphone: String, code: String,
        cid: String, idimg1: String, idimg2: String, lifeCircleCallBack: LifeCircleCallBack<BaseBean>
    ) {
      "封面上传中".asToast(getApplication())
        // The images go under the part names idimg1 and idimg2, each typed as JPEG, with the text
        // fields as plain params; the URL is built from the environment's host at call time.
        val request = UploadRequest(UploadHttpConfig::class.java);

        request.url(EnvironmentConfig.HOST_URL + "/Openauth/yy_cardRecognition")
            .addFile(
                UploadRequest.FileInput(
                    File(idimg1),
                    "idimg1",
                    mediaType
                )
            )
            .addFile(
                UploadRequest.FileInput(
                    File(idimg2),
                    "idimg2",
                    mediaType
                )
            )
            .addParam("name", name)
            .addParam("cardId", cardId)
            .addParam("cellphone", cellphone)
            .addParam("code", code)
            .addParam("cid", cid)

            .upload(object : UploadListener() {
                override fun onSuccess(response: Response?) {
                    val result = response?.body?.string()?.trim()
                    val jsonObject = JSONObject(result)
                    // optInt returns 0 when code is absent, so a reply without it falls into the
                    // message-toast branch.
                    val code = jsonObject.optInt("code")
                    // Parsing happens on the upload's callback thread; only callback delivery, the
                    // user-info update and the toast are posted to the main thread.
                    MainThreadHelper.post(Runnable {
                        if (code == 200) {
                            val bean = JsonUtil.fromJson<BaseBean>(jsonObject.getJSONObject("data").toString(), BaseBean::class.java);
                            lifeCircleCallBack.onSuccess(bean)
                            UserInfoManager.instance.getUserInfo()?.apply {
                                this.identify_status = 1
                                UserInfoManager.instance.updateUserInfo(this)
                            }
                        } else {
                            val msg = jsonObject.optString("message")
                            msg.asToast(getApplication())
                        }
                    })
                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    MainThreadHelper.runOnMainThread {
                        // A throwable with no message shows no toast.
                        throwable?.message?.asToast(getApplication())
                    }
                }


            })

    }
}
