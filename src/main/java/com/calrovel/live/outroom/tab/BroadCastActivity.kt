/*
 * Hosts a single BroadcastFragment in fragmentContainer, with the status bar and the toolbar
 * hidden.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle

import com.calrovel.live.R
import com.calrovel.live.utils.PubUtils
import com.galmeto.base.SimpleBaseActivity

class BroadCastActivity :SimpleBaseActivity() {

    /**
     * Looking the fragment up by tag reuses one the FragmentManager restored after recreation, so
     * a second copy is not added; a new instance is created only when none is found.
     */
    private val fragment :BroadcastFragment by lazy { supportFragmentManager.findFragmentByTag("BroadcastFragment") as? BroadcastFragment ?: BroadcastFragment() }
    override fun setViewData(savedInstanceState: Bundle?) {
        PubUtils.hideStatus(this)
        hideToolbar()
        val fm=supportFragmentManager.beginTransaction()
        // A fragment not yet added is added and shown; an already added one is hidden only on a
        // fresh start, when savedInstanceState is null.
        if(!fragment.isAdded){
            fm.add(R.id.fragmentContainer,fragment,"BroadcastFragment")
                .show(fragment)
        }else if(savedInstanceState==null){
            fm.hide(fragment)
        }
        fm.commitAllowingStateLoss()
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_broadcast
    }
}
