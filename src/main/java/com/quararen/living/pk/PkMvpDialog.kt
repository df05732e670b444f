/*
 * Plays a Lottie MVP animation showing the winner's nickname and circular avatar, then closes
 * itself when the animation ends. newInstance stores the bean in the arguments under
 * "ARGUMENT_PK_MVP", and initViewData reads it back. The text delegate and the composition-loaded
 * listener are registered at once, while loading and playback are posted 300 ms later. That order
 * puts the listeners in place before the composition arrives.
 */
package com.quararen.living.pk

import android.animation.Animator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.airbnb.lottie.TextDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quararen.base.BaseDialogFragment
import com.quararen.base.been.PkMvpBean
import com.quararen.base.ext.ellipsize
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import kotlinx.android.synthetic.main.dialog_pk_mvp.*

/**
 * Pk Mvp
 */

class PkMvpDialog : BaseDialogFragment() {

    // Stays null without arguments, so the nickname and avatar lookups also get null.
    var mvpBean: PkMvpBean? = null

    init {
        applyCancelable(false)
        applyGravityStyle(Gravity.CENTER)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_pk_mvp

    override fun initViewData() {
        arguments?.let {
            mvpBean = it.getParcelable("ARGUMENT_PK_MVP")
        }

        // Both loading and playback wait 300 ms after the view data is set up.
        lav_pk_mvp.postDelayed({
            //开启动画
            ImgUtil.loadLottie(lav_pk_mvp, "MVP.json", "pk/MVPimages")
            lav_pk_mvp.playAnimation()
        }, 300)

        lav_pk_mvp.setTextDelegate(TextDelegate(lav_pk_mvp).apply {
            // Lottie replaces layer text whose source value is "text" with the nickname, shortened
            // by ellipsize(4).
            setText("text", mvpBean?.nickname?.ellipsize(4))
        })
        // Runs once a composition has loaded, so the image asset it replaces exists by then.
        lav_pk_mvp.addLottieOnCompositionLoadedListener(LottieOnCompositionLoadedListener {
            //替换头像
            Glide.with(requireContext())
                .asBitmap()
                .load(mvpBean?.head_url)
                .transform(CenterCrop(), CircleCrop())
                .override(140, 140)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Swaps the bitmap for image asset "image_14". If the load fails, such as
                        // with a null head_url, this never runs and the default image stays.
                        lav_pk_mvp.updateBitmap("image_14",
                            resource)
                    }
                })
        })

        lav_pk_mvp.addAnimatorListener(object : Animator.AnimatorListener {
            // The dialog ends only through this callback. Stopping the animation first keeps it
            // from running on a dismissed view, and dismissAllowingStateLoss still works after the
            // activity state is saved.
            override fun onAnimationEnd(animation: Animator?) {
                lav_pk_mvp.cancelAnimation()
                lav_pk_mvp.clearAnimation()
                dismissAllowingStateLoss()
            }

            // Left empty because Animator.AnimatorListener requires all four callbacks.
            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
    }

    companion object {

        /**
         * Passing the bean through arguments lets it be restored when the fragment is recreated.
         */
        fun newInstance(mvpBean: PkMvpBean): PkMvpDialog {
            val dialog = PkMvpDialog()
            val bundle = Bundle()
            bundle.putParcelable("ARGUMENT_PK_MVP", mvpBean)
            dialog.arguments = bundle
            return dialog
        }
    }

}
