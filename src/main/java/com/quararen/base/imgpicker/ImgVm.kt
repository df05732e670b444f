/*
 * Deletes an image for a screen: deleteImage runs inside launchCommon, gets the user repository
 * through getRepo2 and passes the returned BaseBean to the caller's callback.
 */
package com.quararen.base.imgpicker

import android.app.Application
import android.os.Bundle
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.service.user.UserReposity

class ImgVm (application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {


    fun deleteImage(img :String, lifeCircleCallBack: LifeCircleCallBack<BaseBean>){
        launchCommon {
            val reposity = getRepo2<UserReposity>(UserReposity::class.java)
            // onSuccess runs only after deleteImage returns; if that call throws, the callback
            // line is skipped.
            val bean =reposity.deleteImage(img)
            lifeCircleCallBack.onSuccess(bean)

        }

    }

}
