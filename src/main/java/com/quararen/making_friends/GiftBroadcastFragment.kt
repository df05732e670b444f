/*
 * Shows a list of gift broadcasts: it loads the stored list from DataConfig, then appends
 * full-service gift messages from IM as they arrive. Each new item scrolls the list to its end.
 */
package com.quararen.making_friends

import androidx.recyclerview.widget.LinearLayoutManager
import com.quararen.base.BaseFragment
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.config.DataConfig
import com.quararen.base.config.EnvironmentConfig
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.ImActionMsgListener
import kotlinx.android.synthetic.main.chatting_fragment_gift_broadcast.*

class GiftBroadcastFragment :
    BaseFragment() {

    private val imListener: ImActionMsgListener = ImActionMsgListener()
    private var adapter: MakingFriendsWordListAdapter? = null
    override fun getLayoutId() = R.layout.chatting_fragment_gift_broadcast


    private fun setupRecyclerView() {
        adapter = MakingFriendsWordListAdapter(requireActivity())
        common_msg_rl.adapter = adapter
        common_msg_rl.layoutManager =
            LinearLayoutManager(requireContext())
        val words = DataConfig.getGiftBroadcastList()
        // Any existing items are replaced with the stored list, and the view scrolls to its last
        // entry.
        adapter!!.replaceData(words)
        common_msg_rl.scrollToPosition(words.size - 1)
    }

    override fun observeLiveData() {
    }

    override fun initViewData() {
        //创建adapter
        setupRecyclerView()

        // The started check prevents a second start and a second action registration if the view
        // data is initialized again.
        if (!imListener.started) {
            //开启派发
            imListener.start()
            //注册房间ID
            imListener.groupId = EnvironmentConfig.getInstance().getImConfig().imBigGroupID
            monitorImAction()
        }
    }

    /**
     * 监听IM
     */
    private fun monitorImAction() {
        // Each gift message of this type is appended as one item, and the view then scrolls to the
        // new last position.
        imListener.registerAction<MsgGiftMsg>(MsgType.FULL_SERVICE_GIFT.value) { msg ->
            adapter!!.appendData(arrayListOf<ActionMsgBean>(msg))
            common_msg_rl?.scrollToPosition(adapter!!.itemCount - 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the IM dispatching that was started in initViewData.
        imListener.stop()
    }
}
