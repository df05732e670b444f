/*
 * Plays a list of PlayAble videos handed in through an ARouter route, starting at the given index,
 * on top of the list playback of AbsVideoListActivity. The route extras are injected when creation
 * starts. The adapter is given the whole list with load-more turned off. A custom overlay with a
 * back button is used, and its more icon is hidden.
 */
package com.calrovel.live.outroom.dynamic.videolsit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.calrovel.live.R
import com.galmeto.base.bean.PlayAble
import com.galmeto.base.videolsit.AbsVideoListActivity
import com.galmeto.base.videolsit.CommonVideoAdapter

@Route(path = "/VideoWatch/VideoList")
class CommonVideoListActivity : AbsVideoListActivity<PlayAble>() {

    //传参数
    @JvmField
    @Autowired(name = "position")
    var position: Int = 0

    @JvmField
    @Autowired(name = "video_lists", required = true)
    var videoList: ArrayList<PlayAble> = ArrayList()

    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        // position and videoList keep their defaults until this injection runs, and initAdapter
        // and getStartPosition read them.
        ARouter.getInstance().inject(this)
    }

    override fun initOtherView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.icMore).visibility = View.GONE
    }

    override fun getCoverLayout(parent: ViewGroup?): View? {
        return LayoutInflater.from(this).inflate(R.layout.layout_video_toolbar, parent, false)
    }

    override fun initAdapter() {
        // The list arrives whole through the route, so there is nothing more to page in.
        mCommonVideoAdapter.setEnableLoadMore(false)
        mCommonVideoAdapter.setNewData(videoList)
    }

    override fun getStartPosition(): Int {
        return position
    }

    /**
     * The adapter is lazy, so mVideoPlayer is read when the adapter is first used rather than when
     * the activity is constructed.
     */
    override val mCommonVideoAdapter: CommonVideoAdapter<PlayAble> by lazy {
        CommonVideoAdapter<PlayAble>(mVideoPlayer)
    }

}
