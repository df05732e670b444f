/*
 * Hosts one full-screen C2CChatFragment for a chat opened through the ARouter path, with userId,
 * name and face injected from the route arguments. initViewData reuses a fragment already in
 * contentFrame after recreation, or builds a new one from the injected values. It wires the
 * fragment's back action to finish the activity and adds the fragment only when it is new.
 * onDestroy removes it again.
 */
package com.quararen.c2cmsg.chat

import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.base.BaseActivity
import com.quararen.c2cmsg.R
import com.quararen.ut.StatusBarUtil
import kotlin.jvm.JvmField

@Route(path = "/c2cmsg/chat2")
class C2CChatActivity2 : BaseActivity() {

    /**
     * Assigned in initViewData and read in onDestroy, so onDestroy relies on initViewData having
     * run first.
     */
    private lateinit var c2cFragment: C2CChatFragment

    @Autowired
    @JvmField
    var userId: String = ""
    @Autowired
    @JvmField
    var name: String = ""
    @Autowired
    @JvmField
    var face: String = ""


    override fun getLayoutId(): Int {
        return R.layout.msgc2c_activity_chat_c2c2
    }

    override fun observeLiveData() {

    }

    override fun initViewData() {
        ARouter.getInstance().inject(this)
        StatusBarUtil.setStatusBarTranslucent(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        ARouter.getInstance().inject(this)
        // After recreation the fragment manager has already re-added the fragment, so adding a new
        // one here would put a second chat in the same container.
        val restored = supportFragmentManager.findFragmentById(R.id.contentFrame) as? C2CChatFragment
        c2cFragment = restored ?: C2CChatFragment.newInstance(
            userId, name, face
        )
        // Set on new and restored fragments alike, so back always closes this activity.
        c2cFragment.setOnBackListener {
            finish()
        }
        if (restored == null) supportFragmentManager.beginTransaction()
            .add(R.id.contentFrame, c2cFragment)
            .commit()
    }


    override fun onDestroy() {
        super.onDestroy()
        // commitAllowingStateLoss is used because onDestroy can run after the state is saved, and
        // a plain commit would throw then.
        supportFragmentManager.beginTransaction()
            .remove(c2cFragment)
            .commitAllowingStateLoss()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
