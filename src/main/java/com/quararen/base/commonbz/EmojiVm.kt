/*
 * View model that loads emoji data from ConfigReposity inside launchCommon: the grouped emoji list
 * and the user's marked image emojis.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.im.EmojiBean
import com.quararen.base.been.im.EmojiGroupBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.service.config.ConfigReposity

class EmojiVm(application: Application, argument: Bundle?) :
    BaseViewModel(application, argument) {

    /**
     * 获取表情分组列表
     */
    fun getEmojiList(callBack: LifeCircleCallBack<List<EmojiGroupBean?>>? = null) {
        launchCommon({
            val res = getRepo2(ConfigReposity::class.java).getEmojiList()
            // Only the response's data field is passed on. With no callback, the request still
            // runs and its result is dropped.
            callBack?.onSuccess(res.data)
        })
    }

    /**
     * 获取我标记过的图片表情
     */
    fun getPersonalEmojiList(callBack: LifeCircleCallBack<EmojiBean?>? = null) {
        launchCommon({
            val res = getRepo2(ConfigReposity::class.java).getPersonalEmojiList()
            // Unlike getEmojiList, the whole response is passed on, not its data field.
            callBack?.onSuccess(res)
        })

    }
}
