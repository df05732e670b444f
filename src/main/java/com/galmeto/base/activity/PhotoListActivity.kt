/*
 * Shows a swipeable full-screen pager of photos handed over in the launching intent, one
 * PhotoFragment per item. setViewData reads the list, wraps it in MyFragmentAdapter, attaches it
 * to the pager and opens it at position; the back icon goes through onBackPressed.
 */
package com.galmeto.base.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.fragment.photo.PhotoFragment

class PhotoListActivity : SimpleBaseActivity() {
    override fun isToolBarEnable(): Boolean = false
    override fun requestLayoutId(): Int {
        return R.layout.activity_photo_list
    }

    /**
     * Index of the page shown first; 0 selects the first photo.
     */
    var position:Int=0
    var imgs=ArrayList<ImgWatchWrap>()
    override fun setViewData(savedInstanceState: Bundle?) {
        // The "userinfo" extra must be present, since the !! throws NullPointerException when the
        // caller left it out.
        imgs=intent.getParcelableArrayListExtra("userinfo")!!
         var fragmentManager=supportFragmentManager
        var  adapter =MyFragmentAdapter(imgs,fragmentManager)
        findViewById<ViewPager>(R.id.vp_pager).adapter=adapter;
        // Set after the adapter is attached, because ViewPager ignores a current item while it has
        // no adapter or no pages.
        findViewById<ViewPager>(R.id.vp_pager).currentItem=position
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

    }


    inner class MyFragmentAdapter(val list:ArrayList<ImgWatchWrap>,fm: FragmentManager) : FragmentPagerAdapter(fm){
        override fun getCount(): Int {
            return list.size
        }

        /**
         * FragmentPagerAdapter only asks for a new fragment when none for this index is already
         * held by the fragment manager.
         */
        override fun getItem(position: Int): Fragment {
               var obj=list[position]
            return PhotoFragment.newInstance(obj)
        }

    }

}
