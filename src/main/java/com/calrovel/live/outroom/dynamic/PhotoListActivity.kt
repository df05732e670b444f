/*
 * Shows a swipeable full-screen gallery of images passed in through an ARouter route, opening on
 * the page given by position. setViewData first injects the route extras. It then builds a pager
 * adapter that makes one PhotoFragment per ImgWatchWrap and jumps to the requested page. A back
 * icon in the layout closes the screen.
 */
package com.calrovel.live.outroom.dynamic

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.calrovel.live.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.fragment.photo.PhotoFragment

@Route(path = "/ImgList/photoList")
class PhotoListActivity : SimpleBaseActivity() {

    //传参数
    @JvmField
    @Autowired(name = "position")
    var position: Int = 0

    @JvmField
    @Autowired(name = "img_lists", required = true)
    var imgs: ArrayList<ImgWatchWrap> = ArrayList()


    override fun requestLayoutId(): Int {
        return R.layout.activity_photo_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Fills position and imgs from the route extras, so it has to run before the adapter is
        // built from imgs on the next line.
        ARouter.getInstance().inject(this)
        val adapter = MyFragmentAdapter(imgs, supportFragmentManager)
        findViewById<ViewPager>(R.id.vp_pager).adapter = adapter
        // This is set after the adapter, so the page already exists; for example, position 2 with
        // five images opens on the third one.
        findViewById<ViewPager>(R.id.vp_pager).currentItem = position;
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    inner class MyFragmentAdapter(val list: ArrayList<ImgWatchWrap>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return PhotoFragment.newInstance(list.get(position))
        }

    }
    override fun isToolBarEnable() = false
}
