/*
 * Shows one image from an ImgWatchWrap in a zoomable PhotoView. newInstance stores the wrap in the
 * fragment arguments under KEY_URL, and initData reads it back into img. setViewData and initView
 * both read img, so they depend on initData having filled it first. setViewData loads the
 * thumbnail, and initView sets up two buttons. One button swaps in the high-quality image, and the
 * other saves an image to the photo album.
 */
package com.galmeto.base.fragment.photo

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.github.chrisbanes.photoview.PhotoView
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.utils.BitMapUitls

class PhotoFragment : SimpleBaseFragment() {

    /**
     * Stays null when the arguments hold no parcelable under KEY_URL; every load below then
     * receives a null source.
     */
    var img: ImgWatchWrap? = null

    override fun initData(argments: Bundle?) {
        arguments?.also {
            it.getParcelable<ImgWatchWrap>(KEY_URL)?.let {
                img = it
            }
        }
    }

    /**
     * The see-big-image button only shows when highQuality is non-null and non-empty.
     */
    override fun initView(rootView: View?) {
        (view?.findViewById<View>(R.id.btSeeBigImg) as Button).visibility = if (img?.highQuality.isNullOrEmpty()) View.GONE else View.VISIBLE

        (view?.findViewById<View>(R.id.btSeeBigImg) as Button).setOnClickListener {
            ImageLoader.with(context)
                .load(img?.highQuality)
                .into(object : ImageLoadListener{
                    override fun onSuccess(bitmap: Bitmap?) {
                        (view?.findViewById<View>(R.id.picture_view) as PhotoView).setImageBitmap(bitmap)
                    }
                    override fun onFailed(e: Throwable?) {
                        ToastUtil.show(context, "查看图失败")
                    }
                })
            // The button hides as soon as the load is requested, before onSuccess or onFailed
            // runs.
            it.visibility = View.GONE
        }

        (view?.findViewById<View>(R.id.btnSaveImg) as Button).setOnClickListener {
            // The source is null when img is null. Otherwise it is highQuality, falling back to
            // thumbnail only when highQuality is null; an empty highQuality is still used as is.
            ImageLoader.with(context)
                .load(if(img == null) null else img!!.highQuality ?:img!!.thumbnail)
                .into(object : ImageLoadListener{
                    override fun onSuccess(bitmap: Bitmap) {
                        BitMapUitls.savePhotoAsnc(bitmap)
                        ToastUtil.show(context, "已保存到相册")
                    }
                    override fun onFailed(e: Throwable?) {
                        ToastUtil.show(context, "保存失败")
                    }
                })
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.item_photo_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Loads the thumbnail when the view is populated. The same drawable covers the
        // placeholder, error and null-source fallback cases, and a failure also shows a toast.
        ImageLoader.with(context)
            .placeholder(R.drawable.defult)
            .error(R.drawable.defult)
            .fallback(R.drawable.defult)
            .load(img?.thumbnail)
            .into(object : ImageLoadListener{
                override fun onSuccess(bitmap: Bitmap?) {
                    (view?.findViewById<View>(R.id.picture_view) as PhotoView).setImageBitmap(bitmap)
                }
                override fun onFailed(e: Throwable?) {
                    ToastUtil.show(context, "查看图失败")
                }
            })
    }

    companion object {
        const val KEY_URL = "string"

        /**
         * Builds the fragment with img packed in its arguments, which is where initData looks for
         * it.
         */
        fun newInstance(img:ImgWatchWrap): PhotoFragment {
            val fragment = PhotoFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_URL, img)
            fragment.arguments = bundle
            return fragment
        }
    }


}
