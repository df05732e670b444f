/*
 * Shows one list of emoji items in a four-column grid, and sends a tapped item as an EMOJI message
 * to the current audio room's IM group. newInstance stores the list in the fragment arguments, and
 * initViewData reads it back before it builds the adapter. Taps are gated by EmojiManager's shared
 * enabled flag. A send turns the flag off and closes the parent dialog, and a tap while the flag
 * is off only shows a toast.
 */
package com.quararen.emoji

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseFragment
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.EmojiItemBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.ToastUtil
import java.util.Random

/**
 * 说明:表情rv
 */
class EmojiFragment : BaseFragment(){

    companion object{
        @JvmStatic
        fun newInstance(bean:List<EmojiItemBean>):EmojiFragment{
            val fragment = EmojiFragment()
            val bundle = Bundle()
            // The list is stored as a JSON string under the key "bean", and initViewData decodes
            // it with the same key.
            val json = Gson().toJson(bean)
            bundle.putString("bean",json)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_emoji
    }

    private lateinit var emojiBeans: List<EmojiItemBean>
    override fun initViewData() {
        arguments?.let {
            val json = it.getString("bean")
            // The anonymous TypeToken keeps the generic List<EmojiItemBean> type, so Gson builds
            // item beans instead of generic maps.
            emojiBeans = Gson().fromJson(json, object : TypeToken<List<EmojiItemBean>>() {}.type)
        }
        view!!.findViewById<RecyclerView>(R.id.emoji_rv).layoutManager = GridLayoutManager(context,4)
        // The adapter gets a copy, and the click handler reads and changes emojiBeans itself.
        val adapter = EmojiAdapter(emojiBeans.toMutableList())
        view!!.findViewById<RecyclerView>(R.id.emoji_rv).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (EmojiManager.enabled){
                // Only these five group/emoji id pairs get a new random emoji_result. Any other
                // item is sent with the result it already holds.
                when{
                    emojiBeans[position].emoji_group_id == 1 && emojiBeans[position].emoji_id == 1 ->{
                        emojiBeans[position].emoji_result = Random().nextInt(6)
                    }
                    emojiBeans[position].emoji_group_id == 1 && emojiBeans[position].emoji_id == 35 ->{
                        emojiBeans[position].emoji_result = Random().nextInt(10)
                    }
                    emojiBeans[position].emoji_group_id == 4 && emojiBeans[position].emoji_id == 75 ->{
                        emojiBeans[position].emoji_result = Random().nextInt(2)
                    }
                    emojiBeans[position].emoji_group_id == 4 && emojiBeans[position].emoji_id == 77 ->{
                        emojiBeans[position].emoji_result = Random().nextInt(8)
                    }
                    emojiBeans[position].emoji_group_id == 4 && emojiBeans[position].emoji_id == 89 ->{
                        // Three values from 1 to 6 are joined as digits, so 3, 5 and 2 give 352.
                        emojiBeans[position].emoji_result = ("" + (Random().nextInt(6) + 1) + (Random().nextInt(6) + 1) + (Random().nextInt(6) + 1)).toInt()
                    }
                }
                // The room session must be a ChatRoomInfo with a group id and a room id, because
                // both are forced non-null.
                ImSender.instance.send2GroupMessage(
                    AudioRoomManager.roomSession?.imGroupId!!,
                    MsgUtils.instance.buildMsgJson(
                        MsgType.EMOJI,
                        AudioRoomManager.roomSession?.roomId!!,
                        "",
                        (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                        null,
                        emojiBeans[position],
                        null
                    ),
                    null
                )
                // Throttling starts only after a successful send, and the parent fragment must be
                // a DialogFragment.
                EmojiManager.disableTemporarily()
                (parentFragment as DialogFragment).dismiss()
            }else{
                ToastUtil.instance.showToast(requireContext(), "点太快了哦")
            }


        }
    }

    override fun observeLiveData() {
    }
}
