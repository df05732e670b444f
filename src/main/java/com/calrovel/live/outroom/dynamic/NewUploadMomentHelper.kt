/*
 * Sends a moment to the server. Text-only posts go through TabMenuReposity.newPubMoment, while
 * posts with images or a video go as a multipart request built in upload. The shared callBack
 * field is the only way results leave this object, so a caller must set it before publish to hear
 * about success, errors or progress. For a video, a cover frame is first written to a file, and
 * that file is deleted once the request ends either way.
 */
package com.calrovel.live.outroom.dynamic

import android.annotation.SuppressLint
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.ut.BitmapUtils
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.bean.MomentUploadBean
import com.galmeto.base.bean.UploadInfoBean
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.TabMenuReposity
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import java.io.File

object NewUploadMomentHelper {

    /**
     * Acts as the single listener for every publish; a later assignment replaces the earlier one,
     * and null silences results.
     */
    var callBack:UploadListenerWrap? = null
    @SuppressLint("CheckResult")
    fun publish(content: String, path: String, mine_type: Int) {
        if (mine_type != 0) {
            val info = UploadInfoBean()
            when (mine_type) {
                1 -> {
                    info.name = "photo"
                }

                2 -> {
                    info.name = "video"
                }
            }
            info.content = content
            info.mine_type = mine_type
            info.paths = path.split(",")
            upload(info)
        } else {
            // Text-only posts skip the upload request and use the repository call, with the same
            // app value "30" that upload sends.
            ReposityManager.getInstance()
                    .get(TabMenuReposity::class.java)
                    .newPubMoment(
                            "30", UserInfoManager.getUserId().toString(), content, mine_type
                    )
                    .subscribe({

                        callBack?.onSuccess()

                    }, {
                        callBack?.onError(it.message.toString())
                        LogUtil.e(it.message)
                    })
        }

    }

    fun upload(item: UploadInfoBean) {
        val request = UploadRequest(
                UploadHttpConfig::class.java
        )
        request.url(
                EnvironmentConfig.HOST_URL + "/App/putMoment"
        )
        // Adds the common form fields; name and the files are added per media type below.
        request.addParam("app", "30")
                .addParam("uid", UserInfoManager.getUserId().toString())
                .addParam("content", item.content)
                .addParam("mine_type", item.mine_type.toString())
        var coverPath: String? = null
        if (item.mine_type == AlbumType.TypeImg.intValue) {
            request.addParam("name", "photo")
            for (path in item.paths) {

                // The media type comes from the extension: "a.png" gives image/png and "a.jpg"
                // gives image/jpeg. Paths with no dot in the file name fall back to image/jpeg.
                val split = path.split(".")
                var mediaType: MediaType? = null
                // The extension is taken as written, so "a.PNG" gives image/PNG. The slash check
                // stops a dot in a directory name, as in "/x.y/img", from being read as an
                // extension.
                if (split.size >= 2 && !split.last().contains("/")) {
                    mediaType = when (split.last()) {
                        "jpg" -> {
                            "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                        }
                        else -> {
                            "image/${split.last()}; charset=utf-8".toMediaTypeOrNull()
                        }
                    }
                } else {
                    mediaType = "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                }
                LogUtil.log("upload path---> $path -- $mediaType")
                // Every image goes under the same "photo[]" field, in list order.
                request.addFile(
                        UploadRequest.FileInput(File(path), "photo[]", mediaType)
                )
            }

        } else if (item.mine_type == AlbumType.TypeVideo.intValue) {
            request.addParam("name", "video")
            var mediaMetadataRetriever = MediaMetadataRetriever()
            // Only the first path is used for a video.
            mediaMetadataRetriever.setDataSource(item.paths[0])
            val videoWidth = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
            )
            val videoHeight = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            )
            val videoRotation = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
            )
            val videoTime = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION
            )
            // getFrameAtTime takes microseconds, so 3 asks for a frame at the very start, and that
            // frame becomes the cover.
            val frameAtTime = mediaMetadataRetriever.getFrameAtTime(3)
            mediaMetadataRetriever.release()
            // The cover file is named after the current time in milliseconds; coverPath remembers
            // it so that both listener outcomes can delete it.
            val bit_map = FileConstants.PICTURE_DIR + System.currentTimeMillis() + ".jpeg"
            BitmapUtils.saveBitmap(frameAtTime, bit_map)
            coverPath = bit_map
            LogUtil.log("size--> $videoWidth --- $videoHeight --- $videoRotation")
            // The video and its cover share the "video[]" field, with the video first and then the
            // cover as image/jpeg.
            request.addFile(
                    UploadRequest.FileInput(
                            File(item.paths[0]), "video[]", "video/mp4; charset=utf-8".toMediaTypeOrNull()
                    )
            )
            request.addFile(
                    UploadRequest.FileInput(
                            File(bit_map), "video[]", "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                    )
            )
        }

        request.upload(object : UploadListener() {
            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                Log.d("uploadAsync", "onError---> ${throwable!!.message}")
                // The result is posted to the main thread so callBack code runs on a Looper.
                coverPath?.let { File(it).delete() }
                Handler(Looper.getMainLooper()).post {
                    callBack?.onError(throwable.message.toString())
                }
            }
            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                super.onProgress(currentLength, total, done)
                // Zero reports are skipped, which also keeps the percentage below from dividing by
                // zero; for example, 512 of 2048 logs 25.
                if (currentLength == 0L || total == 0L) return

                Log.d(
                        "uploadAsync",
                        "onProgress--> ${(currentLength.toDouble() / total * 100).toInt()} " + "currentLength $currentLength total $total"
                )
                // Unlike onError and onSuccess, progress is not posted to the main looper; the
                // last argument is the first media path.
                callBack?.onProgress(currentLength, total, done,item.paths[0])

            }

            override fun onSuccess(response: Response?) {
                val json = response?.body?.string()
                Log.e("uploadAsync", "onSuccess-->  ${json}")
                coverPath?.let { File(it).delete() }
                // Only code 200 counts as success; any other code passes the server's message to
                // onError.
                var data = JsonUtil.fromJson(json, MomentUploadBean::class.java)
                if (data.code == 200) {
                    Handler(Looper.getMainLooper()).post {
                        callBack?.onSuccess()
                    }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        callBack?.onError(data.message)
                    }
                }
            }
        })
    }

    /**
     * onError and onProgress have empty defaults, so an implementer only has to supply onSuccess.
     */
    interface UploadListenerWrap {
        fun onError(reason: String) {}
        fun onSuccess()
        fun onProgress(currentLength: Long, total: Long, done: Boolean,cover:String) {}
    }
}
