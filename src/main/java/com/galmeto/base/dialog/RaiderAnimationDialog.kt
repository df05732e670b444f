/*
 * Plays a Lottie award animation in a centered dialog and fills it with the first five entries of
 * a list fetched from LiveRoomViewModel. init loads the composition from assets, starts it and
 * requests page 1. When raiderLiveData emits, each entry's avatar is loaded through Glide and
 * swapped into a named image asset, and nicknames and prop names are written through a
 * TextDelegate. Image swaps finish asynchronously, so avatars can appear after the animation has
 * started.
 */
package com.galmeto.base.dialog

import android.app.Application
import android.graphics.Bitmap
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.R
import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.viewmodel.LiveRoomViewModel

class RaiderAnimationDialog : BaseDialogFragment() {


    private lateinit var viewModel: LiveRoomViewModel

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()

        // The Application is taken from the fragment's context, which requires the fragment to be
        // attached at this point.
        val app: Application = context?.applicationContext as Application
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(app, arguments)
        )
            .get(LiveRoomViewModel::class.java)
        viewModel.raiderLiveData.observe(this, Observer {

            // Five entries are mapped onto slots, so a response with fewer than five entries
            // changes nothing, and entries past the fifth are ignored.
            if (it != null && it.data != null && it.data!!.list.size >= 5) {
                // List indexes 0 to 4 map to image_8, image_4, image_7, image_2 and image_5, in
                // that order, and each is requested at 112 by 112 pixels.
                replaceImg(
                    "image_8",
                    it.data!!.list[0].avatar,
                    requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg),
                    112
                )
                replaceImg(
                    "image_4",
                    it.data!!.list[1].avatar,
                    requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg),
                    112
                )
                replaceImg(
                    "image_7",
                    it.data!!.list[2].avatar,
                    requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg),
                    112
                )
                replaceImg(
                    "image_2",
                    it.data!!.list[3].avatar,
                    requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg),
                    112
                )

                replaceImg(
                    "image_5",
                    it.data!!.list[4].avatar,
                    requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg),
                    112
                )

                // The image_0 slot gets a bundled drawable at 68 by 68 pixels instead of a user
                // avatar.
                replaceImg(
                    "image_0",
                    R.drawable.studio_duobao_gb_n,
                    requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg),
                    68
                )


                // A new TextDelegate is attached on each emission; its keys must equal the text
                // baked into the animation's text layers for the replacement to show.
                val textDelegate =
                    TextDelegate(requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg))
                requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg)
                    .setTextDelegate(textDelegate)


                textDelegate.setText("user-name-01", it.data!!.list[0].nickname)
                textDelegate.setText("user-name-02", it.data!!.list[1].nickname)
                textDelegate.setText("user-name-03", it.data!!.list[2].nickname)
                textDelegate.setText("user-name-04", it.data!!.list[3].nickname)
                textDelegate.setText("user-name-05", it.data!!.list[4].nickname)

                // Prop names use the same 01 to 05 order as the nicknames, so each user's prop
                // stays paired with their name.
                textDelegate.setText("prop-name-01", it.data!!.list[0].prop)
                textDelegate.setText("prop-name-02", it.data!!.list[1].prop)
                textDelegate.setText("prop-name-03", it.data!!.list[2].prop)
                textDelegate.setText("prop-name-04", it.data!!.list[3].prop)
                textDelegate.setText("prop-name-05", it.data!!.list[4].prop)

            }

        })
    }


    /**
     * Loads the URL as a bitmap, center-crops and then circle-crops it at size by size pixels, and
     * replaces the Lottie image asset named key once it is ready. Glide.with(this) ties the
     * request to this fragment's lifecycle.
     */
    private fun replaceImg(key: String, url: String, view: LottieAnimationView, size: Int) {
        Glide.with(this).asBitmap()
            .load(url)
            .transforms(CenterCrop(), CircleCrop()).into(object : SimpleTarget<Bitmap>(size, size) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    view.updateBitmap(key, resource)
                }

            })
    }

    /**
     * Performs the same asset swap for a drawable resource, but without the crop transforms.
     */
    private fun replaceImg(
        key: String,
        res: Int,
        view: LottieAnimationView,
        size: Int
    ) {
        Glide.with(this).asBitmap()
            .load(res)
            .into(object : SimpleTarget<Bitmap>(size, size) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    view.updateBitmap(key, resource)
                }

            })
    }

    override fun getViewLayoutId(): Int {
        return com.galmeto.base.R.layout.dialog_fragment_raider_animation
    }

    override fun init() {
        // The page 1 request goes out while the animation is set up; slots are filled only when
        // the observer receives the answer.
        viewModel.lostRaidersPage(1)
        // The image folder is set before the animation file, so the composition's image assets
        // resolve from images/dbaward.
        requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg)
            .setImageAssetsFolder("images/dbaward")
        requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg)
            .setAnimation("json/dbaward.json")
        requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg)
            .playAnimation()

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

    }

    override fun onStart() {
        super.onStart()
        // Centering is applied each time the dialog starts.
        applyGravityStyle(GravityEnum.Center)
    }

}
