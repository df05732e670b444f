/*
 * Shows a bottom dialog that hosts the heart PK rank list fragment. It registers with
 * LiveRoomListenerManager for user card clicks and closes itself when a card is clicked.
 */
package com.quararen.living.pk

import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UserInfo
import com.quararen.living.R
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.fragment.HeartPkRankListFragment

class HeartPkRankDialog : BaseBottomDialog() , ShowUserCardListener{
    override fun getViewLayoutId()= R.layout.dialog_heart_pk_rank

    override fun initViewData() {
        var  rankListFragment = HeartPkRankListFragment()
        val beginTransaction = childFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the add go through even after the state has been saved. The
        // cost is that the fragment may be missing after a restore.
        beginTransaction.add(R.id.rankContent,rankListFragment).commitAllowingStateLoss()

        // Removed in `onDestroyView`, so the listener manager does not keep holding this dialog.
        LiveRoomListenerManager.addListener(this)

    }
    override fun onDestroyView() {
        LiveRoomListenerManager.removeListener(this)
        super.onDestroyView()
    }
    override fun dismiss() {
        // Unregistering here as well means that once onUserCardClick calls dismiss, this dialog
        // gets no further card events.
        LiveRoomListenerManager.removeListener(this)
        super.dismiss()
    }
    override fun onUserCardClick(userInfo: UserInfo) {
      dismiss()
    }
}
