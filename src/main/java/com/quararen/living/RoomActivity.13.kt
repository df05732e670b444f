package com.quararen.living

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkSettingDialog

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener , OnMusicIconListener,
    ImConnectListener,RoomMsgCallback{

    private lateinit var mPresent: ViewGroup
    private var pkSettingDialog: PkSettingDialog? = null
    private var userList: List<UserInfo>? = null
    private var codeQuery = 0

    /**
     * Seat numbers in `type` are 1-based, so callers pass `type - 1`. This rejects type 0 (index
     * -1) and any number past the current seat count; for example, type 1 maps to index 0.
     */
    private fun isSeatIndex(index: Int): Boolean {
        return index >= 0 && index < mPresent.findViewById<MicView>(R.id.mic_rv).data.size
    }

    // Applies a mic-related room message to the mic seat list
    private fun handleMicMessage( bean: ActionMsgBean) {
        if(bean.action == MsgType.DOWN_FROM_MIC.value) {
            // `bean` must be a `MsgBean` here, or the cast throws. The uid is compared as a string
            // against `UserInfoManager.uid`, and only the local user's own drop stops the music
            // and hides the music icon.
            if((bean as MsgBean).msg!!.fromUserInfo.uid .toString() == UserInfoManager.uid) {
                AudioRoomManager.getRoomSession()?.let {
                    // In charmType 1 rooms the local mic position is reset to 0 and the seat info
                    // is reloaded from `roomVm`.
                    if (it.charmType == 1) {
                        AudioRoomManager.setMicPosition(0)
                        Log.e("123","\u4e0b\u9ea6666666666666666666666666")
                        roomVm.loadPitMikeInfo()
                    }
                }
                MusicManager.getInstanceLazy().stopMusic()
                mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
            }

            // The loop does not stop at the first match, so every seat holding the departing user
            // is replaced with a placeholder.
            for (i in 0..mPresent.findViewById<MicView>(R.id.mic_rv).data.size-1){
                val userInfo = mPresent.findViewById<MicView>(R.id.mic_rv).data[i] as UserInfo
               if( bean.msg!!.fromUserInfo.uid==userInfo.uid){
                   val info = UserInfo()
                  // A locked seat (status 2) stays locked after its user leaves. Any other status
                  // resets to 0, and `type` keeps the 1-based seat number, so index 3 becomes type
                  // 4.
                  if(userInfo.status==2){
                      info.nickname ="虚位以待"
                      info.type =   i + 1
                      info.status = 2//状态加锁。status为2的时候是就 鎖
                      info.own_mike = 0
                      info.avatar =""
                  }else{
                      info.nickname ="虚位以待"
                      info.type =   i + 1
                      info.status = 0//状态加锁。status为2的时候是就 鎖
                      info.own_mike = 0
                      info.avatar =""
                  }
                   // The last argument is true only when the room session exists and its charmType
                   // is 1.
                   mPresent.findViewById<MicView>(R.id.mic_rv).refreshMicItem(i, info,AudioRoomManager.getRoomSession()?.charmType  == 1)

               }

            }
            // The gift dialog is refreshed only after actions that change who sits on a seat. Ban,
            // lock and emoji actions leave it alone.
            updateGiftDialog()

        }else if(bean.action == MsgType.UP_TO_MIC.value) {
            // The user's old seat is vacated before the new one is filled, so someone moving seats
            // is not shown twice.
            mPresent.findViewById<MicView>(R.id.mic_rv).vacateSeatOf((bean as MsgBean).msg!!.fromUserInfo)
            if (isSeatIndex((bean as MsgBean).msg!!.fromUserInfo.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (bean as MsgBean).msg!!.fromUserInfo.type - 1,
                    (bean as MsgBean).msg!!.fromUserInfo
                )
            }
            updateGiftDialog()
        }else if(bean.action == MsgType.BAN_MIC.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (bean as MsgBean).msg!!.toUserInfo!!.type - 1,
                    (bean as MsgBean).msg!!.toUserInfo!!

                )
            }

        }else if(bean.action == MsgType.BAN_USER_MIC.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (bean as MsgBean).msg!!.toUserInfo!!.type - 1,
                    (bean as MsgBean).msg!!.toUserInfo!!

                )
            }


        }else if(bean.action == MsgType.APPLY_MIC_AGREE.value) {


            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (bean as MsgBean).msg!!.toUserInfo!!.type - 1,
                    (bean as MsgBean).msg!!.toUserInfo!!

                )
            }

            updateGiftDialog()
        }else if(bean.action == MsgType.REMOVE_MIC.value) {
            if((bean as MsgBean).msg!!.toUserInfo  !=null){
                if( (bean as MsgBean).msg!!.toUserInfo!!.uid .toString() == UserInfoManager.uid) {
                    AudioRoomManager.getRoomSession()?.let {
                        if (it.charmType == 1) {
                            roomVm.loadPitMikeInfo()
                        }
                    }
                }
            }

            for (i in 0..mPresent.findViewById<MicView>(R.id.mic_rv).data.size-1){
                val userInfo = mPresent.findViewById<MicView>(R.id.mic_rv).data[i] as UserInfo
                if(bean.msg!!.toUserInfo!!.uid==userInfo.uid){
                    val info = UserInfo()
                    if(userInfo.status==2){
                        // Here the placeholder nickname carries the 1-based seat number as a
                        // prefix, so index 2 gives "3" followed by the placeholder. `own_mike` is
                        // not reset on this path.
                        info.nickname =""+(i+1)+"虚位以待"
                        info.type =   i + 1
                        info.avatar =""
                        info.status = 2//状态加锁。status为2的时候是就 鎖

                    }else{
                        info.nickname =""+(i+1)+"虚位以待"
                        info.type =   i + 1
                        info.avatar =""
                        info.status = 0//状态加锁。status为2的时候是就 鎖

                    }

                    mPresent.findViewById<MicView>(R.id.mic_rv).refreshMicItem(i, info,AudioRoomManager.getRoomSession()?.charmType  == 1)

                }

            }

            updateGiftDialog()
        }else if(bean.action == MsgType.LEVEL_CHAT.value) {
            for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).getData().size) {
                val userInfo = mPresent.findViewById<MicView>(R.id.mic_rv).getData()[i] as UserInfo
                if((bean as MsgBean).msg!!.fromUserInfo.uid == userInfo.uid) {
                    val info = UserInfo()
                    if(userInfo.status==2){
                        info.nickname ="虚位以待"
                        info.type =   i + 1
                        info.status = 2//状态加锁。status为2的时候是就 鎖
                        info.own_mike = 0
                        info.avatar =""
                    }else{
                        info.nickname ="虚位以待"
                        info.type =   i + 1
                        info.status = 0//状态加锁。status为2的时候是就 鎖
                        info.own_mike = 0
                        info.avatar =""
                    }
                    mPresent.findViewById<MicView>(R.id.mic_rv).refreshMicItem(i, info,AudioRoomManager.getRoomSession()?.charmType  == 1)
                }
            }

            updateGiftDialog()
        }else if(bean.action == MsgType.MIC_CTRL.value ||
            bean.action == MsgType.SWITCH_MYSTERY.value ||
            bean.action == MsgType.REFRESH_MIC.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.fromUserInfo.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (bean as MsgBean).msg!!.fromUserInfo.type - 1,
                    (bean as MsgBean).msg!!.fromUserInfo
                )
            }
        }
        else if(bean.action == MsgType.LOCK_MIC.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (bean as MsgBean).msg!!.toUserInfo!!.type - 1,
                    (bean as MsgBean).msg!!.toUserInfo!!
                )
            }
        }
        else if(bean.action == MsgType.EMOJI.value) {
            // EMOJI messages must be `EmojiItemMsg`. Nothing is shown without an emoji or without
            // a valid seat for the sender.
            if((bean as EmojiItemMsg).emojiBean!=null &&
                isSeatIndex((bean as EmojiItemMsg).msg!!.fromUserInfo.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).showEmoji(
                    (bean as EmojiItemMsg).msg!!.fromUserInfo.type - 1,
                    (bean as EmojiItemMsg).emojiBean!!
                )
            }
        }
        else if(bean.action == MsgType.KICK_OUT.value) {
            for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).getData().size) {
                val userInfo = mPresent.findViewById<MicView>(R.id.mic_rv).getData()[i] as UserInfo
                if((bean as MsgBean).msg!!.toUserInfo != null &&
                    (bean as MsgBean).msg!!.toUserInfo!!.uid == userInfo.uid
                ) {
                    val info = UserInfo()
                    if(userInfo.status==2){
                        // As with REMOVE_MIC, the placeholder name carries the seat number. The
                        // seat info is reloaded once for each seat the kicked user held.
                        info.nickname =""+(i+1)+"虚位以待"
                        info.type =   i + 1
                        info.avatar =""
                        info.status = 2//状态加锁。status为2的时候是就 鎖

                    }else{
                        info.nickname =""+(i+1)+"虚位以待"
                        info.type =   i + 1
                        info.avatar =""
                        info.status = 0//状态加锁。status为2的时候是就 鎖

                    }

                    mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(i, info)
                    AudioRoomManager.getRoomSession()?.let {
                        if (it.charmType == 1) {
                            roomVm.loadPitMikeInfo()
                        }
                    }
                }
            }
            updateGiftDialog()
        }
        else if(bean.action == MsgType.CLEAR_MIKE.value) {
            // A target with type 0 holds no seat, so no charm is reset.
            if((bean as MsgBean).msg!!.toUserInfo != null && (bean as MsgBean).msg!!.toUserInfo!!.type != 0 &&
                isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).resetMicCharm(
                    (bean as MsgBean).msg!!.toUserInfo!!.type - 1
                )
            }
        }
        else if(bean.action == MsgType.INVITE_TO_MIC.value) {
            // The raw 1-based seat number is stored, whereas a local drop in charmType 1 rooms
            // stores 0.
            AudioRoomManager.setMicPosition((bean as MsgBean).msg!!.toUserInfo!!.type)
        }

        // `userList` is re-read after every action, matched or not, so it always mirrors the seat
        // view's current list.
        userList=   mPresent.findViewById<MicView>(R.id.mic_rv). getMicList()

    }
}
