/*
 * Declares the /clip_photo route, whose autowired field receives the path of the image to crop
 * under the key /clip_photo_path; the screen itself only sets its layout.
 */
package com.galmeto.base.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity

@Route(path = "/clip_photo")
class ClipActivity : SimpleBaseActivity() {

    /**
     * 裁剪图片地址
     */
    @JvmField
    @Autowired(name = "/clip_photo_path")
    var aa: String = ""

    override fun requestLayoutId(): Int {
        return R.layout.activity_clip
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }
}
