/*
 * Lists the users in the current room with pull-to-refresh and no paging. Every refresh calls
 * roomVm.loadUserList, and the observer installs a fresh adapter and ends the refresh. Tapping a
 * user opens a card dialog whose more action returns nickname, uid, avatar, mystery and type as
 * RESULT_OK and closes this screen.
 */
package com.quararen.living

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseActivity
import com.quararen.base.been.UserInfo
import com.quararen.base.commonbz.ReportDialog
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.living.adapter.RoomUserListAdapter
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.ut.StatusBarUtil
import kotlinx.android.synthetic.main.chatting_activity_room_users.*

@Route(path = "/liveroomm/roomUsers")
class RoomUsersActivity : BaseActivity(), XRecyclerView.LoadingListener, WordClickListener {
    @vm
    lateinit var roomVm: RoomVm

    override fun getLayoutId(): Int {
        return R.layout.chatting_activity_room_users
    }

    override fun initViewData() {
        super.initViewData()
        StatusBarUtil.setDarkTheme(this, true)
        back_iv.setOnClickListener {
            finish()
        }
        room_user_list.layoutManager = LinearLayoutManager(this)
        room_user_list.setLoadingListener(this)
        // Load-more is off, so onLoadMore stays empty and each refresh reloads the whole list.
        room_user_list.setLoadingMoreEnabled(false)
        room_user_list.setPullRefreshEnabled(true)
        roomVm.loadUserList()
    }


    override fun observeLiveData() {
        roomVm.roomUsersLiveData.observe(this, Observer {
            // A new adapter is built for each emission instead of updating the old one, and the
            // cast requires the emitted list to be an ArrayList.
            room_user_list.setAdapter(RoomUserListAdapter(it as ArrayList<UserInfo>, this))
            // This also ends the refresh state after the first load, where no pull happened.
            room_user_list.refreshComplete()
        })
    }

    override fun onRefresh() {
        roomVm.loadUserList()
    }

    override fun onLoadMore() {

    }

    /**
     * 展示用户名片
     */
    fun showUserCard(bean: UserInfo) {

        // 送礼 hands the user back to the room (request 102), which opens the gift panel on him
        PersonUserCardDialog(bean, this).apply {
            registerMoreListener(object : PersonUserCardDialog.PersonalClickMoreListener {
                override fun onMoreClick() {
                    setResult(RESULT_OK, Intent().putExtra("nickname", bean.nickname).putExtra("user_id", bean.uid).putExtra("face", bean.avatar)
                        .putExtra("mystery", bean.mystery).putExtra("type", bean.type))
                    finish()
                }
            })
        }.show(supportFragmentManager)
    }

    override fun onUserClick(view: View, userInfo: UserInfo) {
        showUserCard(userInfo)
    }

    /**
     * 举报
     */
    private fun reportUser(userId: String, reason: Int) {
        // Opens ReportDialog with the given reason. On submit, the reason and the chosen type go
        // to roomVm.chatReport as strings, and cancel does nothing.
        ReportDialog(this, reason, object : ReportDialog.CallBack {
            override fun onSubmit(dialog: ReportDialog, type: Int) {
                roomVm.chatReport(
                    userId,
                    reason.toString(),
                    type.toString()
                )
            }

            override fun onCancel(dialog: ReportDialog) {}
        }).show()
    }
}
