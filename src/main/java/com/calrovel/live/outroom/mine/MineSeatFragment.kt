/*
 * Shows the user's seat frames in a paged gallery and lets them wear or take off the selected one.
 * The view model's seat-frame list arrives in observeLiveData, which rebuilds one item view per
 * frame and a new MineSeatAdapter. The adapter's selection callback updates choicePos and the
 * button state through setWearStatus. Pressing the button sends the selected frame's lid and the
 * current status to the view model. The use result flips status, updates the adapter and, after
 * wearing, plays a Lottie animation that combines the frame image with the user's avatar.
 */
package com.calrovel.live.outroom.mine

import android.animation.Animator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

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
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.dp2px
import com.galmeto.base.widget.LoadingDialog

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_mine_seat.*

import org.jetbrains.anko.backgroundResource

class MineSeatFragment : BaseFragment<MineViewModel>() {

    private lateinit var adapter: MineSeatAdapter
    /**
     * Chooses the list to show: 0 shows the vip frames and any other value shows the activity
     * frames. It is read from the arguments in initData.
     */
    var pos = 0
    var status = 0// 0穿戴、1取消穿戴、2未获得
    val datas = ArrayList<MineTitleModel>()
    /**
     * Invoked without a check after every use result, so the host must assign it before the wear
     * button can be pressed.
     */
    lateinit var listener: () -> Unit
    private val itemViews = ArrayList<View>()
    /**
     * Index into datas of the page the adapter last reported. It is kept across list reloads, so
     * the pager goes back to the same index.
     */
    var choicePos = 0

    /**
     * The checks run in order, so is_use 1 gives status 1 whatever is_get holds. For example,
     * is_use 0 with is_get 1 gives 0, and is_use 0 with is_get 0 gives 2. If no branch matches,
     * status and the background keep their previous values.
     */
    fun setWearStatus(model: MineTitleModel) {
        if (model?.is_use == 0 && model.is_get == 1) {
            status = 0
            btnWear.backgroundResource = R.drawable.seat_btn_wear_n
        } else if (model?.is_use == 1) {
            status = 1
            btnWear.backgroundResource = R.drawable.seat_btn_cancelwearing_n
        } else if (model?.is_get == 0) {
            status = 2
            btnWear.backgroundResource = R.drawable.seat_btn_unwear_n
        }
    }

    override fun initView(rootView: View?) {

    }

    override fun initData(argments: Bundle) {
        pos = argments.getInt("pos")
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mine_seat
    }

    override fun observeLiveData() {
        viewModel.apply {
            mineSeatLiveData.observe(this@MineSeatFragment, {
                if (it != null) {
                    datas.clear()
                    itemViews?.clear()
                    if (pos == 0) datas.addAll(it.data.vip) else datas.addAll(it.data.activity)
                    if (datas.size > 0) {
                        btnWear.visibility = View.VISIBLE
                        tvNoDataTip.visibility = View.GONE
                        // Each view is inflated without a parent. The adapter gets copies of both
                        // lists, so clearing them here on the next reload leaves the adapter's
                        // lists intact.
                        datas.forEachIndexed { index, mineActivityModel ->
                            val itemView =
                                LayoutInflater.from(activity).inflate(R.layout.item_title_set_card, null)
                            itemViews.add(itemView)
                        }
                        // The button starts from the first frame's state.
                        setWearStatus(datas[0])
                        // The old adapter is also a page-change listener. Without removing it, it
                        // would keep receiving page events alongside the new one.
                        if (::adapter.isInitialized) galleryViewpager.removeOnPageChangeListener(adapter)
                        adapter = MineSeatAdapter(ArrayList(itemViews), ArrayList(datas), context!!)
                        adapter.setListener {
                            choicePos = it
                            setWearStatus(datas[it])
                        }
                        galleryViewpager.addOnPageChangeListener(adapter)
                        galleryViewpager.adapter = adapter
                        galleryViewpager.currentItem = choicePos
                    }else{
                        tvNoDataTip.visibility=View.VISIBLE
                        btnWear.visibility = View.GONE
                    }
                }

            })
            // status still holds the value sent with the request: 0 means the frame was just worn,
            // and 1 means it was taken off.
            useLiveData.observe(this@MineSeatFragment, {
                LoadingDialog.getInstance().cancelLoadingDialog()
                if (status == 0) {
                    status = 1
                    lottieAvatar.visibility = View.VISIBLE
                    adapter.wearMineTitle(choicePos)
                    // The bitmap loads asynchronously while playback starts right away, so image_1
                    // may be replaced after the animation has begun.
                    Glide.with(this@MineSeatFragment).asBitmap().load(datas[choicePos].avatar)
                        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CircleCrop()))
                        .into(object : SimpleTarget<Bitmap>(270, 286) {
                            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                // the seat frame fills the "image_1" asset of the animation
                                lottieAvatar.updateBitmap("image_1", bitmap)
                            }
                        })
                    lottieAvatar.playAnimation()
                } else
                    if (status == 1) {
                        status = 0
                        adapter.wearMineTitle(choicePos)
                    }
                LoadingDialog.getInstance().cancelLoadingDialog()
                listener.invoke()
            })
            showToastLiveData.observe(this@MineSeatFragment, {
                ToastUtils.showToast(context, it)
                LoadingDialog.getInstance().cancelLoadingDialog()
            })
        }
    }

    /**
     * Reloads the list. The result comes back through the mineSeatLiveData observer.
     */
    fun setData() {
        viewModel.seatFrameList()
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        // Keeps up to ten pages on each side of the current page alive, and insets the pages by
        // 30dp on the left and right.
        galleryViewpager.offscreenPageLimit = 10
        galleryViewpager.setPadding(30f.dp2px(),0,30f.dp2px(),0)
        viewModel.seatFrameList()

        lottieAvatar.setImageAssetsFolder("images/seat")
        lottieAvatar.setAnimation("json/seat.json")
        lottieAvatar.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            // Hides both the animation and the background that onAnimationStart showed.
            override fun onAnimationEnd(p0: Animator?) {
                lottieAvatar.visibility = View.GONE
                ivLottieBg.visibility = View.GONE
                lottieAvatar.cancelAnimation()
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
                ivLottieBg.visibility = View.VISIBLE
            }
        })

        // Skips both the memory and disk caches, so the avatar is fetched again each time the view
        // is set up.
        Glide.with(this@MineSeatFragment).asBitmap()
            .load(UserInfoManager.getUserInfo()?.avatar).transforms(CenterCrop(), CircleCrop())
            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(object : SimpleTarget<Bitmap>(232, 232) {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    // the user's avatar fills the "image_2" asset of the animation
                    lottieAvatar.updateBitmap("image_2", bitmap)
                }
            })

        btnWear.setOnClickListener {
            // No request is sent for a frame that has not been obtained (status 2) or when the
            // list is empty.
            if (status != 2 && datas.size > 0) {
                LoadingDialog.getInstance().showLoadingDialog(activity)
                viewModel.useSeatFrame(datas[choicePos].lid, status)
            }
        }

    }

    companion object {

        /**
         * Stores pos in the arguments under "pos", where initData reads it back.
         */
        fun newInstance(pos: Int): MineSeatFragment {
            val f = MineSeatFragment()
            val bundle = Bundle()
            bundle.putInt("pos", pos)
            f.arguments = bundle
            return f
        }
    }
}
