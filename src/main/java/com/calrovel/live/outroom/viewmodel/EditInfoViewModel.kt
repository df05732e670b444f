/*
 * Backs a profile-editing screen. Read requests go through EditInfoReposity as Rx streams whose
 * results are posted to lazily created LiveData fields, with failures shown as toasts. Audio and
 * avatar files are sent as multipart uploads; their listeners parse the reply and then switch to
 * the main thread before touching toasts or LiveData. After a successful avatar or profile update,
 * getUserInfo reloads the user so UserInfoManager holds the new values.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.helper.ActivityManager
import com.calrovel.live.model.uploadPicModle
import com.galmeto.base.bean.CareerBean
import com.galmeto.base.bean.InterestTagBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.appContext
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.EditInfoReposity

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response

import org.json.JSONObject

class EditInfoViewModel(application: Application) : BaseViewModel(application) {

    val getMultInfo by lazy { MutableLiveData<CommonParseModel<MultInfoModel>>() }

    val updateUserInfo by lazy { MutableLiveData<CommonParseModel<uploadPicModle>>() }

    /**
     * In this file it is only ever set to false, when the avatar upload reply carries a code other
     * than 200.
     */
    val uploadAvatarLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Receives the returned avatar when the server reports the change as already applied (status
     * "0").
     */
    val uploadAvatarChecked by lazy { MutableLiveData<String>() }

    /**
     * Receives the returned avatar when the server reports any other status, meaning the change
     * awaits review.
     */
    val uploadAvatarChecking by lazy { MutableLiveData<String>() }

    val deleteMediaLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }

    //个性标签列表
    val interestTagLiveData by lazy { MutableLiveData<CommonListResult<InterestTagBean>>() }

    //更新标签
    val updateTagLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }

    // 语音签名
    val yySignLiveData by lazy { MutableLiveData<CommonListResult<String>>() }

    //职业列表
    val careerLiveData by lazy { MutableLiveData<CommonListResult<CareerBean>>() }

    /**
     * Fetches the current user with the stored id and token and writes the data into
     * UserInfoManager; the avatar and profile updates call it afterwards so the cached user
     * matches the server.
     */
    @SuppressLint("CheckResult")
    private fun getUserInfo() {
        getRepo(EditInfoReposity::class.java)
            .getUserInfo(
                UserInfoManager.getUserId(),
                UserInfoManager.getToken()
            )
            .subscribe({
                UserInfoManager.updateUserInfo(it.data)
            }, {
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }

    /**
     * The fixed arguments 2 and an empty string are passed unchanged; 2 is the same value
     * updateAudio sends as its type parameter.
     */
    @SuppressLint("CheckResult")
    fun deleteUserMedia() {
        getRepo(EditInfoReposity::class.java)
            .deleteUserMedia(2, "")
            .subscribe({
                deleteMediaLiveData.value = (it)
            }, {
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }

    /**
     * Unlike its siblings, this reports failure through showToastLiveData from BaseViewModel and
     * also prints the stack trace.
     */
    @SuppressLint("CheckResult")
    fun getMultInfo(){
        getRepo(EditInfoReposity::class.java)
            .getMultInfo(UserInfoManager.getUserIdtoString())
            .subscribe({
                getMultInfo.value = (it)
            }, {
                showToastLiveData.value = it.message
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getOccupationList() {
        getRepo(EditInfoReposity::class.java)
            .getOccupationList(UserInfoManager.getUserIdtoString())
            .subscribe({
                careerLiveData.value = (it)
            }, {
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }



    @SuppressLint("CheckResult")
    fun getUserInterestTag() {
        getRepo(EditInfoReposity::class.java)
            .getUserInterestTag(UserInfoManager.getUserId())
            .subscribe({
                interestTagLiveData.value = (it)
            }, {
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun getYYSign() {
        getRepo(EditInfoReposity::class.java)
            .getYYSign(UserInfoManager.getUserIdtoString())
            .subscribe({
                yySignLiveData.value = (it)
            }, {
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }

    /**
     * Content types for the multipart file parts; toMediaTypeOrNull yields null if a string cannot
     * be parsed.
     */
    val mediaType = "image/jpeg; charset=utf-8".toMediaTypeOrNull()
    val mediaType2 = "audio/mpeg; charset=utf-8".toMediaTypeOrNull()

    /**
     * Uploads the recording at the given path as part "media[]" with its length in seconds; the
     * outcome is only toasted, and no LiveData is updated.
     */
    fun updateAudio(file:String,seconds:String){
        "录音上传中".asToast(getApplication<Application>())
        UploadRequest(UploadHttpConfig::class.java)
            .url(EnvironmentConfig.HOST_URL + "/media/uploadUserMedia")
            .addFile(UploadRequest.FileInput(File(file),"media[]",mediaType2))
            .addParam("name","media")
            .addParam("type","2")
            .addParam("seconds",seconds)
            .upload(object : UploadListener() {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    // The toast is posted through MainThreadHelper so it runs on the main thread
                    // whatever thread the listener is called on.
                    MainThreadHelper.runOnMainThread {
                        throwable?.message?.asToast(getApplication<Application>())
                    }
                }

                override fun onSuccess(response: Response?) {
                    // The body is read once into a string; optInt returns 0 when "code" is
                    // missing, so such a reply counts as a failure.
                    val optInt = JSONObject(response?.body?.string()?.trim()).optInt("code")
                    MainThreadHelper.runOnMainThread {
                        if (optInt == 200) {
                            ToastUtil.show(appContext(), "上传成功")
                        } else {
                            ToastUtil.show(appContext(), "上传失败")
                        }
                    }
                }
            })
    }

    /**
     * Uploads the image at the given path as the "avatar" part together with the user id, then
     * routes the reply by its code and avatarstatus.
     */
    fun updateUserInfo(avatar:String) {
        "头像上传中".asToast(getApplication<Application>())
        UploadRequest(UploadHttpConfig::class.java)
            .url(EnvironmentConfig.HOST_URL + "/q100/updateUserInfo")
            .addFile(
                UploadRequest.FileInput(
                    File(avatar),
                    "avatar",
                    mediaType
                )
            )
            .addParam("uid", UserInfoManager.getUserId().toString())
            .upload(object : UploadListener() {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    MainThreadHelper.runOnMainThread {
                        throwable?.message?.asToast(getApplication<Application>())
                    }
                }

                override fun onSuccess(response: Response?) {
                    // Read once and kept so it can be both logged and parsed.
                    val responseText = response?.body?.string()?.trim()
                    LogUtil.log("updateUserInfo" + responseText)
                    val responseJson =
                        JSONObject(responseText)
                    val optInt = responseJson.optInt("code")
                    MainThreadHelper.runOnMainThread {
                        if (optInt == 200) {
                            val jsonObject = responseJson.getJSONObject("data")
                            val avatar = jsonObject.optString("avatar")
                            val avatarstatus = jsonObject.optString("avatarstatus")
                            // Any avatarstatus other than "0", including a missing field, is
                            // treated as pending review; for example "1" puts the avatar into
                            // uploadAvatarChecking.
                            if (avatarstatus != "0") {
                                "提交成功，运营人员正在加紧审核".asToast(getApplication<Application>())

                                uploadAvatarChecking.value = avatar
                            } else {
                                "头像修改成功".asToast(getApplication<Application>())
                                uploadAvatarChecked.value = avatar
                            }
                            // Runs in both branches so the cached user is reloaded whether the
                            // avatar was applied or queued.
                            getUserInfo()
                        } else {
                            MainThreadHelper.runOnMainThread {
                                // On a non-200 code the server's message is shown and observers of
                                // uploadAvatarLiveData are told the upload failed.
                                val message = responseJson.optString("message")
                                message.asToast(getApplication<Application>())
                                uploadAvatarLiveData.value = (false)
                            }
                        }
                    }
                }
            })

    }


    /**
     * Sends the chosen tag ids as one string and posts the raw result for the screen to inspect.
     */
    @SuppressLint("CheckResult")
    fun updateUserInterestTag(tagIds: String) {
        getRepo(EditInfoReposity::class.java)
            .updateUserInterestTag(tagIds)
            .subscribe({
                updateTagLiveData.value = (it)
            }, {
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun updateUserInfo(
        nickname: String,
        age: String,
        sign: String,
        sex: String,
        province: String,
        city: String,
        height: String,
        weight: String,
        occupation: String) {
        // The parameter is shadowed so it can be rewritten: "男" becomes "1", "女" becomes "2", and
        // any other value is sent unchanged.
        var sex = sex
        if (sex== "男"){
            sex = "1"
        }
        if (sex == "女"){
            sex = "2"
        }
        getRepo(EditInfoReposity::class.java)
            .updateUserInfo(UserInfoManager.getUserId(),nickname,age,sign,sex,province,city,height,weight,occupation)
            .subscribe({
                "修改成功".asToast(getApplication<Application>())
                // After the success toast, the cached user is reloaded and then the activity
                // ActivityManager reports as current is closed; if there is none, nothing is
                // closed.
                getUserInfo()
                ActivityManager.getInstance().currentActivity()?.finish()
            }, {
                it.printStackTrace()
                // Failures keep the screen open and show the throwable's message.
                ToastUtil.show(getApplication<Application>(), it.message)
            })
    }

}
