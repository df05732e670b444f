/*
 * Shows the user's titles as a swipeable pager of cards and lets the user wear a title or take it
 * off, with a Lottie animation that joins the title image and the user's avatar. setViewData sets
 * up the pager, the animation and its avatar bitmap, and calls userLabelList. When
 * mineTitleLiveData delivers a list, observeLiveData builds a MineTitleAdapter with one inflated
 * card per title. A wear click changes the adapter's flags locally and reaches the listener here,
 * which sends useLabel and shows a loading dialog. The reply on useLiveData either commits the
 * change through wearMineTitle or reverts it through undoWear, and showToastLiveData reverts it
 * too.
 */
package com.calrovel.live.outroom.mine

import android.animation.Animator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.PubUtils
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.calrovel.live.funaction.HttpFunction
import com.galmeto.base.utils.dp2px
import kotlinx.android.synthetic.main.activity_mine_title.*

class MineTitleActivity : BaseActivity<MineViewModel>() {

    private val itemViews = arrayListOf<View>()
    private lateinit var adapter: MineTitleAdapter
    // The clicked title's flag before the click, as passed by the adapter: 0 means the click wears
    // it and 1 means it takes it off. The useLiveData observer reads it to decide whether to play
    // the animation.
    var mIsUse = 0

    override fun observeLiveData() {

        viewModel.mineTitleLiveData.observe(this, Observer {
            // A null or empty list leaves the pager without an adapter.
            if (it != null && it.data.size > 0) {
                for (i in 0 until it.data.size) {
                    // One card view per title, in the same order as it.data, so the adapter can
                    // use one index for both views and models.
                    val layoutView =
                        LayoutInflater.from(this).inflate(R.layout.item_title_card, null)
                    itemViews.add(layoutView)
                }
                adapter = MineTitleAdapter(itemViews, it.data, this)
                // The adapter calls this before it flips its own flags, so isUse is the title's
                // state before the click.
                adapter.setListener { lid, isUse, titlePath ->
                    mIsUse = isUse
                    if (isUse == 0){//佩戴
                        lottieAvatar.visibility = View.VISIBLE
                        // Puts the chosen title image into the animation's image_1 slot at 270 by
                        // 286 pixels; the animation itself waits for the server's reply.
                        Glide.with(this@MineTitleActivity)
                            .asBitmap()
                            .load(titlePath)
                            .optionalTransform(WebpDrawable::class.java,
                                WebpDrawableTransformation(CircleCrop()))
                            .into(object : SimpleTarget<Bitmap>(270,286){
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    lottieAvatar.updateBitmap("image_1", resource)
                                }
                            })
                    }
                    // isUse is sent as it was before the click; the reply arrives on useLiveData.
                    viewModel.useLabel(lid, isUse)
                    com.galmeto.base.widget.LoadingDialog.getInstance()
                        .showLoadingDialog(this@MineTitleActivity)
                }
                // The adapter also receives scroll callbacks, which it uses to scale and fade the
                // cards.
                galleryViewpager.addOnPageChangeListener(adapter)
                galleryViewpager.adapter = adapter
            }
        })

        viewModel.useLiveData.observe(this, Observer {
            com.galmeto.base.widget.LoadingDialog.getInstance().cancelLoadingDialog()
            // A refused request (a title no longer owned) is told and undone like a failed one.
            if (!HttpFunction.isSuc(it.code.toString())) {
                ToastUtils.showToast(this, it.message)
                adapter.undoWear()
                return@Observer
            }
            // Redraws the clicked card and the previously worn card from the flags that the click
            // already set.
            adapter.wearMineTitle()
            // Plays only when the click wore a title, not when it took one off; the animation
            // listener hides the views when it ends.
            if (mIsUse == 0){
                lottieAvatar.playAnimation()
            }
        })

        viewModel.showToastLiveData.observe(this, Observer {
            ToastUtils.showToast(this, it)
            // This toast can arrive before the title list has built the adapter, hence the check;
            // undoWear changes nothing when no click is pending.
            if (::adapter.isInitialized) adapter.undoWear()
            com.galmeto.base.widget.LoadingDialog.getInstance().cancelLoadingDialog()
        })

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        PubUtils.hideStatus(this)
        hideToolbar()
        // Keeps up to ten pages attached on each side, so the cards next to the current one stay
        // in the pager while the adapter scales and moves them.
        galleryViewpager.offscreenPageLimit = 10
        // Side padding lets the neighbouring cards show at the edges.
        galleryViewpager.setPadding(30f.dp2px(), 0, 30f.dp2px(), 0)

        viewModel.userLabelList()

        lottieAvatar.imageAssetsFolder = "images/title"
        lottieAvatar.setAnimation("json/title.json")
        // The background view is visible only while the animation plays; when it ends, both views
        // are hidden.
        lottieAvatar.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                lottieAvatar.visibility = View.GONE
                ivLottieBg.visibility = View.GONE
                lottieAvatar.cancelAnimation()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                ivLottieBg.visibility = View.VISIBLE
            }
        })

        // The user's avatar, circle-cropped at 232 pixels, fills the image_2 slot; both caches are
        // skipped, so a changed avatar is always loaded again.
        Glide.with(this).asBitmap()
            .load(UserInfoManager.getUserInfo()?.avatar)
            .transforms(CenterCrop(), CircleCrop()).skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(object : SimpleTarget<Bitmap>(232,232){
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                lottieAvatar.updateBitmap("image_2", resource)
            }
        })


        ivBack.setOnClickListener { finish() }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_mine_title
    }
}
