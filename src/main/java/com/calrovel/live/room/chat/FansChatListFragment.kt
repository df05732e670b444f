/*
 * Lists the user's fan groups from ChatFansViewModel and opens a ChatRoomDialog for the tapped
 * row. setViewData asks the view model for the page, observeLiveData puts the answer into the
 * adapter and toggles the empty notice, and a tap reads the row from the adapter's data, so the
 * dialog gets the row that is shown.
 */
package com.calrovel.live.room.chat

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.room.viewmodel.ChatFansViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.FansChatListModel

/** The Mine page's 粉丝团: the fan groups the user is in; a row opens that group's chat room. */
class FansChatListFragment : BaseFragment<ChatFansViewModel>() {

    /**
     * Each row shows the group's fans_name and its level after "Lv.", e.g. level 3 reads Lv.3; the
     * list is empty until the first answer arrives.
     */
    private val adapter = object : BaseQuickAdapter<FansChatListModel.FansChat, BaseViewHolder>(R.layout.item_fans_chat, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: FansChatListModel.FansChat) {
            helper.setText(R.id.tv_fans_name, item.fans_name)
            helper.setText(R.id.tv_fans_level, "Lv.${item.fans_level}")
        }
    }

    override fun requestLayoutId() = R.layout.fragment_fans_chat_list

    override fun initView(rootView: View?) {
        // The list is found through requireView(), so this relies on the fragment's view existing
        // when initView runs.
        val list = requireView().findViewById<RecyclerView>(R.id.rv_fans_chat)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val chat = adapter.data[position]
            // The dialog gets the row's group id, banned flag, nickname, fans name and level, and
            // is hosted by this fragment's child fragment manager.
            ChatRoomDialog(chat.group_id, chat.banned, chat.nickname, chat.fans_name, chat.fans_level).show(childFragmentManager)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.homeFansGroupPage()
    }

    override fun observeLiveData() {
        viewModel.fansChatLiveData.observe(this) {
            // A null data or null list counts as empty, so old rows are cleared and tv_empty is
            // shown.
            val chats = it.data?.list ?: emptyList()
            adapter.setNewData(chats)
            requireView().findViewById<View>(R.id.tv_empty).visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
