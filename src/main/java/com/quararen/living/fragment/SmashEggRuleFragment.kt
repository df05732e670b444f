/*
 * Shows the egg rules as scrollable text inside GoldEggNewDialog, using the parent's SmashEggVm.
 * initViewData requests the rules for eggType, and observeLiveData writes each emitted text into
 * content_tv.
 */
package com.quararen.living.fragment

import android.text.method.ScrollingMovementMethod
import com.fenrinor.vmannotation.VmType
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.living.R
import com.quararen.living.SmashEggVm
import com.quararen.living.dialog.GoldEggNewDialog
import kotlinx.android.synthetic.main.chatting_fragment_smash_egg_rule.*

class SmashEggRuleFragment : BaseFragment() {
    @vm(vmType = VmType.FROM_PARENT)
    lateinit var smashEggVm: SmashEggVm

    override fun initViewData() {
        // This lets the TextView itself scroll long rule text without a surrounding ScrollView.
        content_tv.movementMethod = ScrollingMovementMethod.getInstance()
        back_iv.setOnClickListener {
            (parentFragment as GoldEggNewDialog).showHomeTab()
        }
        smashEggVm.loadEggRule(eggType)
    }

    override fun observeLiveData() {
        smashEggVm.eggRuleLiveData.observe(this) {
            content_tv.text = it
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_smash_egg_rule
    }
}
