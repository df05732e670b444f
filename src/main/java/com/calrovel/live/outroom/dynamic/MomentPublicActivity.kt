/*
 * Lets the user write a moment, attach up to nine images or one video, and hand it to
 * NewUploadMomentHelper.publish. The attachment list dates is the state shared by the pickers, the
 * grid adapter, the click handlers and the publish button. MomentPhotoDialog reports the user's
 * choice through onPhoto or onVideo. Each checks the current list before opening a KdMatisse
 * picker, whose onSuccess appends images or replaces a video and swaps the grid's column count.
 * setViewData must run before any of this, since it creates the dialog and the adapter that these
 * callbacks use.
 */
package com.calrovel.live.outroom.dynamic

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.mediapicker.PickCallback
import com.quararen.logger.LogUtil
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.calrovel.live.R
import com.calrovel.live.outroom.tab.dynamic.PublishPicAdapter
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ComPlayAble
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.PublishPicBean
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.activity_moment_public.*
import java.io.File
import java.util.EnumSet

/**
 * Acts as its own text watcher for the content field and as the callback of MomentPhotoDialog, and
 * both are registered in setViewData.
 */
class MomentPublicActivity : BaseActivity<TabViewModel>(), TextWatcher,
        MomentPhotoDialog.Callback {
    lateinit var momentPhotoDialog: MomentPhotoDialog
    lateinit var publishPicAdapter: PublishPicAdapter
    /**
     * Three columns are used for images and two for a video; each picker's onSuccess sets which
     * one rvPhoto uses.
     */
    val layoutManagerPhoto: GridLayoutManager = GridLayoutManager(this, 3)
    val layoutManagerVideo: GridLayoutManager = GridLayoutManager(this, 2)
    /**
     * Holds the attachments in display order, either images only or a video, since onPhoto and
     * onVideo refuse to mix them. Every change is followed by notifyDataSetChanged on the adapter
     * it was given to.
     */
    var dates: ArrayList<PublishPicBean> = arrayListOf()

    /**
     * Switches the publish button between its two backgrounds: the _s shape when the content field
     * holds any text, the _n shape when it is empty. It reads etContent directly rather than s.
     */
    override fun afterTextChanged(s: Editable?) {
        val content = etContent.text
        if (content.isNotEmpty()) {
            tvPublic.setBackgroundResource(R.drawable.shape_moment_public_s)
        } else {
            tvPublic.setBackgroundResource(R.drawable.shape_moment_public_n)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun requestLayoutId(): Int = R.layout.activity_moment_public

    override fun observeLiveData() {

    }

    /**
     * 图片选择
     */
    private fun showPhotoPickDialog(max: Int) {
        // Accepts only JPEG, PNG, GIF and BMP; max is the number of slots still free, as worked
        // out in onPhoto.
        KdMatisse(this@MomentPublicActivity)
                .createSelection(
                        EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP),
                        true
                )
                .theme(R.style.Matisse_Zhihu)
                .maxCount(max)
                .countable(true)
                .scale(0.85f).forResult(object : PickCallback {
                    override fun onPermissonNotGet(permission: String) {

                    }

                    override fun onSuccess(selectList: MutableList<String>) {
                        // New images are appended to those already listed, so picking 3 when 4 are
                        // listed gives 7 entries.
                        rvPhoto.layoutManager = layoutManagerPhoto
                        for (select in selectList) {
                            val data = PublishPicBean()
                            data.picPath = select
                            data.isVideo = false
                            dates.add(data)
                        }
                        publishPicAdapter.notifyDataSetChanged()

                    }

                    override fun onCancel() {

                    }

                })
    }

    /**
     * 视频选择
     */
    private fun showVideoPickDialog() {
        KdMatisse(this@MomentPublicActivity)
                .createSelection(
                        EnumSet.of(MimeType.MP4),
                        true
                )
                .theme(R.style.Matisse_Zhihu)
                .scale(0.85f)
                .maxCount(1)
                .countable(true)
                .forResult(object : PickCallback {
                    override fun onPermissonNotGet(permission: String) {

                    }

                    override fun onSuccess(selectList: MutableList<String>) {
                        // The list is cleared first, so picking a video replaces any earlier one
                        // instead of adding to it.
                        rvPhoto.layoutManager = layoutManagerVideo
                        dates.clear()
                        for (select in selectList) {
                            val data = PublishPicBean()
                            data.isVideo = true
                            data.picPath = select
                            dates.add(data)
                        }
                        publishPicAdapter.notifyDataSetChanged()

                    }

                    override fun onCancel() {

                    }

                })
    }

    override fun setViewData(saveInstanceState: Bundle?) {
        toolbar.visibility = View.GONE
        momentPhotoDialog = MomentPhotoDialog()
        publishPicAdapter = PublishPicAdapter(
                R.layout.item_publish_pic,
                dates
        )
        rvPhoto.adapter = publishPicAdapter
        etContent.addTextChangedListener(this)
        // The isAdded check keeps a second tap from showing the dialog again while it is open; the
        // callback is set each time the dialog is shown.
        ivSelect.setOnClickListener {
            if (!momentPhotoDialog.isAdded) {
                momentPhotoDialog.show(supportFragmentManager)
                momentPhotoDialog.setCallBack(this@MomentPublicActivity)
            }
        }
        ivBack.setOnClickListener {
            finish()
        }
        tvPublic.setOnClickListener {
            val content = etContent.text
            // Text is required even when there are attachments; an empty field stops here with a
            // toast.
            if (content.isEmpty()) {
                ToastUtil.show(this, "请输入您要发送的动态")
                return@setOnClickListener
            }
            val paths = StringBuilder()
            // Joins the paths with commas and no trailing comma: [a.jpg, b.png] gives
            // "a.jpg,b.png", and no attachments give an empty string. The helper splits on the
            // same comma.
            for (i in 0..dates.size - 1) {
                if (i != dates.size - 1) {
                    paths.append(dates[i].picPath + ",")
                } else {
                    paths.append(dates[i].picPath)
                }
            }

            // The type comes from the first entry alone, which is enough because the list is never
            // mixed: 0 means text only, 1 images and 2 a video.
            var type = 2
            if (dates.isEmpty()) {
                type = 0
            } else if (dates.get(0).isVideo) {
                type = 2
                //判断视频大小
                val file = File(dates.get(0).picPath)
                val length = file.length()
                LogUtil.log("文件大小：" + length)
                // 50 * 1024 * 1024 is 52,428,800 bytes; a larger video aborts publishing with a
                // toast, and the list stays as it is.
                if (length > 50 * 1024 * 1024) {
                    ToastUtil.show(this, "上传视频请小于50M")
                    return@setOnClickListener
                }
            } else {
                type = 1
            }


            // The helper reports the result through its own callBack, not to this activity, which
            // finishes right after.
            NewUploadMomentHelper.publish(
                    etContent.text.toString(), paths.toString(), type
            )

            // Clears the saved draft for the current user by writing an empty string under the uid
            // key in the momentDraft store.
            SpUtil.getInstance(
                    "momentDraft"
            ).putString(UserInfoManager.getUserInfo()!!.uid.toString(), "")
            finish()
        }
        publishPicAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivClose -> {
                    // Removing the last image or the video empties the list, so the next pick may
                    // be of either kind.
                    dates.removeAt(position)
                    publishPicAdapter.notifyDataSetChanged()
                }
            }
        }
        publishPicAdapter.setOnItemClickListener { adapter, view, position ->
            if (dates[position].isVideo) {
                val playerBean = ComPlayAble()
                playerBean.cover = ""
                playerBean.path = dates[0].picPath
                val playerList = ArrayList<ComPlayAble>(1)
                playerList.add(playerBean)
                val postcard = ARouter.getInstance().build("/VideoWatch/VideoList")
                        .withParcelableArrayList("video_lists", playerList)
                PRouter.navigate(this, postcard)
            } else {
                // Every listed image, not only the tapped one, is passed to the viewer, with its
                // buttons hidden.
                var playImgList = ArrayList<ImgWatchWrap>()
                dates.forEach { bean ->
                    val imgBean = ImgWatchWrap()
                    imgBean.thumbnail = bean.picPath
                    imgBean.isNeedShowButton = false
                    playImgList.add(imgBean)
                }
                val postcard = ARouter.getInstance().build("/ImgList/photoList")
                        .withParcelableArrayList("img_lists", playImgList)
                PRouter.navigate(this, postcard)
            }
        }
    }

    /**
     * Enforces the limit of nine images. An empty list opens the picker for 9, a list holding 4
     * opens it for 5, and a list holding 9 shows a toast. The count check runs before the video
     * check.
     */
    override fun onPhoto() {
        if (dates.isEmpty()) {
            showPhotoPickDialog(9)
        } else if (9 <= dates.size) {
            ToastUtil.show(this, "您最多可选择9张图片")
        } else if (dates.get(0).isVideo) {
            ToastUtil.show(this, "视频不可与图片同时选择")
        } else {
            showPhotoPickDialog(9 - dates.size)
        }
    }

    /**
     * A video may replace a listed video, but it cannot be added next to images.
     */
    override fun onVideo() {
        if (dates.isEmpty()) {
            showVideoPickDialog()
        } else if (!dates.get(0).isVideo) {
            ToastUtil.show(this, "视频不可与图片同时选择")
        } else {
            showVideoPickDialog()
        }

    }
}
