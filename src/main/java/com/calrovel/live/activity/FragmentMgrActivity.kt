/*
 * Picks a title and a page from the FRAGMENTNAME extra when the view is set up, and puts the page
 * into contentFrame. That container then serves as the record of which page is shown. The options
 * menu and its click handler both look the page up again in contentFrame by its type. Only the
 * three editing pages get a save item, and a tap on it calls that page's own save method.
 */
package com.calrovel.live.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.calrovel.live.R
import com.calrovel.live.fragment.SettingFragment
import com.calrovel.live.outroom.editinfo.CareerChoiceFragment
import com.calrovel.live.outroom.editinfo.EditInfoFragemnt
import com.calrovel.live.outroom.editinfo.EditSignFragment
import com.calrovel.live.outroom.editinfo.InterestTagFragment
import com.calrovel.live.outroom.editinfo.VoiceRecordingFragment
import com.calrovel.live.room.chat.FansChatListFragment
import com.galmeto.base.SimpleBaseActivity

/**
 * Hosts one page of the profile editor under the toolbar, chosen by the "FRAGMENTNAME" extra (the
 * page reads its own extras from this activity's intent). A name with no page leaves it empty.
 */
class FragmentMgrActivity : SimpleBaseActivity() {

    override fun requestLayoutId() = R.layout.activity_fragment_mgr

    override fun setViewData(savedInstanceState: Bundle?) {
        // A missing extra gives null, which matches no case and falls to else: an empty title and
        // no page.
        val name = intent.getStringExtra("FRAGMENTNAME")
        val (title, fragment) = when (name) {
            "EditInfoFragment" -> "编辑资料" to EditInfoFragemnt()
            "CareerChoiceFragment" -> "职业" to CareerChoiceFragment()
            "EditSignFragment" -> "个性签名" to EditSignFragment()
            "InterestTagFragment" -> "兴趣标签" to InterestTagFragment()
            "VoiceRecordingFragment" -> "语音签名" to VoiceRecordingFragment()
            "SettingFragment" -> "设置" to SettingFragment()
            "FansChatListFragment" -> "粉丝团" to FansChatListFragment()
            else -> "" to null
        }
        setTitle(title)
        // After a recreation the FragmentManager puts the earlier page back by itself, so adding
        // the new instance as well would stack a second copy.
        if (fragment != null && savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.contentFrame, fragment as Fragment, name)
                .commitAllowingStateLoss()
        }
    }

    /** The editing pages are saved from the toolbar's "保存"; the page checks and sends its own data. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val page = supportFragmentManager.findFragmentById(R.id.contentFrame)
        if (page is EditInfoFragemnt || page is EditSignFragment || page is InterestTagFragment) {
            menu.add(Menu.NONE, R.id.menuSave, Menu.NONE, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        // True keeps the menu shown, even when it holds no item.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menuSave) return super.onOptionsItemSelected(item)
        when (val page = supportFragmentManager.findFragmentById(R.id.contentFrame)) {
            is EditInfoFragemnt -> page.updataInfo()
            is EditSignFragment -> page.saveSign()
            is InterestTagFragment -> page.updateTag()
        }
        // Save counts as handled even when the page matches none of the three types.
        return true
    }
}
