/*
 * Hosts a one-to-one chat screen reached through the ARouter path on the class. initViewData sets
 * the status bar and resize-on-keyboard mode, then has ARouter fill userId, name and face from the
 * launch intent, so that injection must stay ahead of fragment creation and the title setup. The
 * chat itself lives in a ChatPrivateFragment placed in contentFrame; the title opens the peer's
 * detail page and the report button is handed to that fragment.
 */
package com.quararen.c2cmsg.chatroom

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.base.BaseActivity
import com.quararen.c2cmsg.ChatPrivateFragment
import com.quararen.c2cmsg.R
import com.quararen.ut.StatusBarUtil
import com.galmeto.base.activity.UserDetailActivity
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.msgc2c_activity_chat_c2c2.*

@Route(path = "/c2cmsg/msgchat")
class MsgC2cChatActivity : BaseActivity() {

    // Peer id from the intent extra "userId"; it stays empty when the extras are absent.
    @JvmField
    @Autowired
    var userId: String = ""

    @JvmField
    @Autowired
    var name: String = ""

    @JvmField
    @Autowired
    var face: String = ""

    lateinit var c2cFragment: ChatPrivateFragment

    override fun getLayoutId(): Int {
        return R.layout.msgc2c_activity_chat_c2c2
    }

    override fun observeLiveData() {

    }

    override fun initViewData() {
        StatusBarUtil.setStatusBar(this)
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        ARouter.getInstance().inject(this)

        // A restored fragment is reused; otherwise one is created with the injected peer id and name.
        val restored = supportFragmentManager.findFragmentById(R.id.contentFrame) as? ChatPrivateFragment
        c2cFragment = restored ?: ChatPrivateFragment.newInstance(userId, name, 0, 0)

        iv_back.setOnClickListener { finish() }
        tv_topname.setText(name)
        tv_topname.setOnClickListener {
            var intent = Intent(this, UserDetailActivity::class.java)
            var bundle = Bundle()
            // The detail screen gets the peer id under the key "userinfo", not "userId".
            bundle.putString("userinfo", userId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Adding only when nothing was restored keeps a single chat fragment in contentFrame after
        // the activity is recreated.
        if (restored == null) {
            supportFragmentManager.beginTransaction().add(R.id.contentFrame, c2cFragment).commit()
        }

        iv_back.setOnClickListener {
            finish()
        }

        tvReport.setOnClickListener {
            c2cFragment.showReport(tvReport)
        }

    }
}
