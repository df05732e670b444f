/*
 * Holds two MineGiftDetialFragment lists, of types 1 and 2, in mFrameLayout and switches between
 * them. setViewData must run first, because it creates both fragments and shows the first. After
 * that, the tab headers inside the fragments call clickTab1 or clickTab2.
 */
package com.calrovel.live.outroom.mine

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.PubUtils
import com.galmeto.base.BaseActivity

class MineGiftDetialActivity : BaseActivity<MineViewModel>() {
    private lateinit var fragment1: Fragment
    private lateinit var fragment2: Fragment

    /**
     * Does nothing if the chosen fragment is already added. replace removes what the container
     * holds, so the fragment left becomes unadded and is added again, with a new view, when its
     * tab is picked.
     */
    private fun changeOtherTab(choseFragment: Fragment, lastFragment: Fragment) {
        if (!choseFragment.isAdded){
            if (lastFragment!=choseFragment){
                supportFM.beginTransaction().hide(lastFragment).replace(R.id.mFrameLayout,choseFragment).commit()
            }else{
                supportFM.beginTransaction().add(R.id.mFrameLayout,choseFragment).show(choseFragment).commit()
            }
        }
    }

    fun clickTab1(){
        changeOtherTab(fragment1,fragment2)
    }
    fun clickTab2(){
        changeOtherTab(fragment2,fragment1)
    }
    override fun setViewData(savedInstanceState: Bundle?) {
        PubUtils.hideStatus(this)
        hideToolbar()

        fragment1=MineGiftDetialFragment.newInstance(1)
        fragment2=MineGiftDetialFragment.newInstance(2)
        // Passing the same fragment twice takes the add branch for the first display.
        changeOtherTab(fragment1,fragment1)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun requestLayoutId(): Int=R.layout.activity_mine_gift_detial

    override fun observeLiveData() {

    }
}
