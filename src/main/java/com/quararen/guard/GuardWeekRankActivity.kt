/*
 * Shows a room's weekly rank list. initViewData reads the room id and owner flag from the
 * launching intent, builds the list adapter with that flag and asks guardVm to load the list for
 * the room. observeLiveData then passes each published list to showRankList, which either fills
 * the adapter or, for an empty list, reveals a placeholder.
 */
package com.quararen.guard

import android.view.ViewStub
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseActivity
import com.quararen.ut.StatusBarUtil
import kotlin.jvm.JvmField

/**
 * 亲友团周榜Activity
 */
@Route(path = "/guard/guardRank")
class GuardWeekRankActivity : BaseActivity() {
    @vm
    lateinit var guardVm: GuardVm

    private var adapter: GuardWeekRankAdapter? = null

    @Autowired(name = "IS_ROOM_OWNER")
    @JvmField
    var roomOwner: Boolean = false

    @Autowired(name = "ROOM_ID")
    @JvmField
    var roomId: String = ""

    private fun showRankList(list: List<GuardItemData>) {
        if (list.isEmpty()) {
            // An empty result inflates the placeholder stub and leaves any rows already in the
            // adapter untouched.
            findViewById<ViewStub>(R.id.no_data).inflate()
        } else {
            adapter?.setNewData(list)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_guard_week_rank


    override fun initViewData() {
        super.initViewData()
        // Must run before the adapter is built and the load starts, since both read roomOwner and
        // roomId; without it they would see false and an empty id.
        ARouter.getInstance().inject(this)

        StatusBarUtil.setStatusBarDarkFont(this, true)
        findViewById<RecyclerView>(R.id.rv_rank).layoutManager = LinearLayoutManager(this)
        adapter = GuardWeekRankAdapter(this, roomOwner)
        findViewById<RecyclerView>(R.id.rv_rank).adapter = adapter
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        guardVm.loadGuardRankList(roomId)
    }

    override fun observeLiveData() {
        guardVm.guardRankListLiveData.observe(this, {
            showRankList(it)
        })
    }

}
