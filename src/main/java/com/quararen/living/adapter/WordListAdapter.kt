/*
 * Renders a room's chat feed in a RecyclerView. Each ActionMsgBean is mapped to one of twenty
 * integer view types by its action code, and for gifts also by the gift category. Each view type
 * gets a layout, and each bound row is filled from the sender's profile and the message text. Text
 * rows are SpannableStrings whose colored ranges and ClickableSpans sit at computed character
 * offsets; name taps go back to the WordClickListener passed in, and two optional listeners handle
 * the attention and guard buttons. The adapter owns the message list; its public methods replace,
 * filter or append to it, and only some of them call notifyDataSetChanged. Join rows draw a level
 * badge by rendering a LevelView offscreen into a Bitmap, kept in two small per-style caches
 * shared by all rows.
 */
package com.quararen.living.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.mier.common.util.URLImageParser
import com.mier.common.util.URLImageSpan
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.CCMLotteryMsgBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.GlideImageGeter
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.base.weigdt.LevelView
import com.quararen.im.been.ActionMsgBean
import com.quararen.living.R
import com.quararen.living.callback.WordClickListener
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil
import com.quararen.ut.ScreenUtil
import com.scwang.smartrefresh.layout.util.DensityUtil

/**
 * Takes the Android context used for inflating layouts, reading resources and getting the
 * clipboard service, plus the listener that receives name and avatar taps. ViewHolder is an inner
 * class, so its bind() reads these fields and the caches below directly.
 */
class WordListAdapter(context: Context, mListener: WordClickListener) : RecyclerView.Adapter<WordListAdapter.ViewHolder>() {
    /**
     * Set once in the first init block; used for inflation, drawables, image loading, toasts and
     * offscreen LevelView creation.
     */
    private val context: Context
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * ViewHolder.bind. They must stay distinct, because RecyclerView reuses a holder only for rows
     * with the same code. Several codes share one layout and differ only in how bind fills it.
     */
    private val viewTypeDefault = 0
    private val viewTypeJoin = 1
    private val viewTypeBanUserWord = 2
    private val viewTypeGift = 3
    private val viewTypeNotice = 4
    private val viewTypeOffice = 5
    private val viewTypeEmoji = 6
    private val viewTypeRoomCollect = 7
    private val viewTypeWinning = 8
    private val viewTypeGoldenEggs = 9
    private val viewTypeClearChat = 10
    private val viewTypeOpenChat = 11
    private val viewTypeCloseChat = 12
    private val viewTypeGiftReward = 13
    private val viewTypeRadioAttention = 14
    private val viewTypeJoinGuard = 15
    private val viewTypeGiftChest = 16
    private val viewTypeCcmLottery = 17
    private val viewTypeManyPeopleGift = 18
    private val viewTypeManyPeopleGiftReward = 19
    /**
     * Backing list for every row, indexed by adapter position. It is public and mutable, so
     * outside code can edit or reassign it; such edits reach the screen only after a notify call.
     */
    var messageList = ArrayList<ActionMsgBean>()

    /**
     * Receives onUserClick for avatar, name and in-text name taps in every row kind that offers
     * them.
     */
    var wordClickListener: WordClickListener
    /**
     * Looked up once in init from the application context and used by the long-press copy in
     * default rows.
     */
    val clipboardManager: ClipboardManager

    /**
     * Callback for the button on attention rows; pos is the adapter position captured when the row
     * was last bound.
     */
    interface OnRadioAttentionClickListener {
        fun onAttentionClick(pos: Int)
    }

    /**
     * Optional; until a listener is set, taps on the attention button do nothing.
     */
    fun setRadioAttentionClickListener(listener: OnRadioAttentionClickListener) {
        radioAttentionClickListener = listener
    }

    /**
     * Callback for the button on guard rows; pos is the position captured at bind time, as for the
     * attention callback.
     */
    interface OnJoinGuardClickListener {
        fun onJoinGuardClick(pos: Int)
    }

    /**
     * Optional; until a listener is set, taps on the join-guard button do nothing.
     */
    fun setJoinGuardClickListener(listener: OnJoinGuardClickListener) {
        joinGuardClickListener = listener
    }

    /**
     * Row count is the list size, so any edit to messageList needs a matching notify call to keep
     * RecyclerView consistent.
     */
    override fun getItemCount(): Int {
        return messageList.size
    }

    /**
     * Holds one row of any view type. bind() looks up each child view by id on every call rather
     * than caching it, and branches on itemViewType to decide which children the inflated layout
     * contains.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Fills the row for messageList[position]. Each branch casts the item to the subclass its
         * view type implies (MsgBean, EmojiItemMsg, MsgGiftMsg, ManyPGiftMsg or
         * CCMLotteryMsgBean), so getItemViewType and these casts must agree or a
         * ClassCastException follows. Holders are recycled, so branches set visibility both ways
         * and set listeners again instead of relying on the layout defaults.
         */
        fun bind(position: Int) {
            val viewType = this.itemViewType
            // Office rows and the group of system-style rows below share the same code:
            // buildMessageSpan text goes into the name view, with LinkMovementMethod so that
            // WordClickSpans inside it receive taps.
            if (viewType == viewTypeOffice) {
                itemView.findViewById<TextView>(R.id.name).movementMethod = LinkMovementMethod.getInstance()
                itemView.findViewById<TextView>(R.id.name).text = buildMessageSpan(messageList[position])
            } else if (viewType == viewTypeBanUserWord || viewType == viewTypeNotice || viewType == viewTypeRoomCollect || viewType == viewTypeOpenChat || viewType == viewTypeCloseChat || viewType == viewTypeClearChat || viewType == viewTypeGoldenEggs) {
                itemView.findViewById<TextView>(R.id.name).movementMethod = LinkMovementMethod.getInstance()
                itemView.findViewById<TextView>(R.id.name).text = buildMessageSpan(messageList[position])
            } else if (viewType == viewTypeJoin) {
                // Accumulates an HTML fragment of <img> tags whose sources are files in the app's
                // assets folder.
                var str = ""
                val msgBean: MsgBean = messageList[position] as MsgBean
                // Clears any background left on the recycled frame view before the seat frame is
                // loaded.
                itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv).setBackgroundResource(0)
                ImgUtil.loadDraweeImage(context, msgBean.msg?.fromUserInfo?.seat_frame, itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv), Int.MAX_VALUE)
                ImgUtil.loadAvatar(context, msgBean.msg?.fromUserInfo?.avatar, itemView.findViewById<CircleImage>(R.id.user_icon_iv))
                if(msgBean.msg?.fromUserInfo?.is_tourist==1){
                    str += "<img src='file:///android_asset/chatting_tourists_flag.png'> "
                }
                // At most one role badge is added: the manager code is checked first, then the
                // owner code, and any other code adds nothing.
                if (msgBean.msg?.fromUserInfo?.is_manager == RoleType.type_room_manager.roleCode) {
                    str += "<img src='file:///android_asset/chatting_manager_flag.png'> "
                } else if (msgBean.msg?.fromUserInfo?.is_manager == RoleType.type_room_owner.roleCode) {
                    str += "<img src='file:///android_asset/chatting_owner_flag.png'> "
                } else {
                    str += ""
                }
                // level must be non-null here. The level image takes the placeholder key as its
                // asset name; replaceImageSpans later finds its ImageSpan by that key in the span
                // source and swaps it for the generated level bitmap.
                if (msgBean.msg?.fromUserInfo?.level!!.toInt() > 0) {
                    str += "<img src='file:///android_asset/" + temLevelKey + "'> "
                }

                // Html.fromHtml turns each <img> into an ImageSpan whose source is the src text,
                // which replaceImageSpans depends on to find the level placeholder.
                val spannedText = Html.fromHtml(str, GlideImageGeter(context, itemView.findViewById<TextView>(R.id.tv_content), 16, listOf(temLevelKey)), null)
                val temText: SpannableStringBuilder = SpannableStringBuilder(spannedText)
                // The nickname is HTML-encoded before it enters the markup, so characters such as
                // < or & show as typed instead of being parsed. The &nbsp; keeps a space between
                // the badges and the name.
                temText.append(Html.fromHtml("<font color='#FF7ED4'>" + "&nbsp;" + TextUtils.htmlEncode(msgBean?.msg?.fromUserInfo?.nickname.toString()) + " " + "</font>"))

                // Content is appended as plain text outside the HTML, so it is never parsed as
                // markup.
                temText.append(msgBean.msg?.content)
                // Must run after all image spans exist and before the text is set. Example: level
                // 12 and charm_level 30 give a charm badge of 30 because 12 < 30; equal values
                // pick the wealth badge.
                replaceImageSpans(temText, createLevelSpan(msgBean?.msg?.fromUserInfo?.level!!.toInt(), msgBean.msg?.fromUserInfo?.charm_level!!.toInt()));
                itemView.findViewById<TextView>(R.id.tv_content).text = temText

                //点击用户信息资料卡
                itemView.setOnClickListener {
                    wordClickListener.onUserClick(it, msgBean.msg?.fromUserInfo!!)
                }


                // The welcome button appears only when the joiner is not the current user and the
                // current user is the host or a manager. In that case the text's maximum width is
                // the screen width minus 178dp instead of 140dp, leaving room for the button.
                if(msgBean.msg?.fromUserInfo?.uid.toString() != UserInfoManager.getUid() && (AudioRoomManager.isRoomHost()|| AudioRoomManager.isRoomManager())){
                    itemView.findViewById<TextView>(R.id.tv_content).setMaxWidth(ScreenUtil.getScreenWidth() - DensityUtil.dp2px(178f))
                    itemView.findViewById<ImageView>(R.id.welcome_tv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.welcome_tv).setOnClickListener {
                        //发送欢迎信息
                        sendWelcomeMessage(msgBean)
                    }


                }else{
                    itemView.findViewById<TextView>(R.id.tv_content).setMaxWidth(ScreenUtil.getScreenWidth() - DensityUtil.dp2px(140f));
                    itemView.findViewById<ImageView>(R.id.welcome_tv).visibility = View.GONE

                }

            } else if (viewType == viewTypeEmoji) {
                // Emoji rows show the sender header plus a result image chosen from the emoji's id
                // and result.
                val msgBean: EmojiItemMsg = messageList[position] as EmojiItemMsg
                // Activity labels show only for a non-empty activity_pic list from a sender whose
                // mystery is 0. A new label adapter and layout manager are attached on every bind.
                if (msgBean.msg?.fromUserInfo?.activity_pic != null && msgBean.msg?.fromUserInfo?.activity_pic?.isNotEmpty()!!&& msgBean.msg?.fromUserInfo?.mystery==0) {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.label_rv).adapter = WordListItemLabelAdapter(msgBean.msg?.fromUserInfo?.activity_pic!!)
                    itemView.findViewById<RecyclerView>(R.id.label_rv).layoutManager = GridLayoutManager(itemView.context, 1, GridLayoutManager.HORIZONTAL, false)

                } else {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.GONE
                }
                itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv).setBackgroundResource(0)
                // fromUserInfo is required from here on; this branch dereferences it with !!
                // repeatedly.
                ImgUtil.loadDraweeImage(context, msgBean.msg?.fromUserInfo!!.seat_frame, itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv), Int.MAX_VALUE)
                ImgUtil.loadDraweeImage(context, msgBean.msg?.fromUserInfo?.avatar, itemView.findViewById<CircleImage>(R.id.user_icon_iv))
                // Names are shortened here, unlike join, attention and default rows, which show
                // the full nickname.
                itemView.findViewById<TextView>(R.id.user_name_tv).text = shortenName(msgBean.msg?.fromUserInfo!!.nickname)
                // The badge shows whichever of wealth level and charm level is higher; a tie shows
                // the wealth level.
                if (msgBean.msg?.fromUserInfo!!.level.toInt() >= msgBean.msg?.fromUserInfo!!.charm_level.toInt()) {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(msgBean.msg?.fromUserInfo!!.level.toInt())
                } else {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setCharmLevel(msgBean.msg?.fromUserInfo!!.charm_level.toInt())
                }

                // An is_guard of -1 hides the guard icon. Any other value is passed to
                // setImageLevel, which picks the matching entry when the icon's drawable is
                // level-based.
                if (msgBean.msg?.fromUserInfo!!.is_guard != -1) {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).setImageLevel(msgBean.msg?.fromUserInfo!!.is_guard!!)
                } else {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.GONE
                }

                // Only an is_tourist of exactly 0 hides the tourist mark; any other value shows
                // it.
                if (msgBean.msg?.fromUserInfo!!.is_tourist == 0) {
                    itemView.findViewById<ImageView>(R.id.tourists_iv).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.tourists_iv).visibility = View.VISIBLE
                }
                // Role icon follows the same rule as the join badge: manager first, then owner,
                // otherwise hidden.
                if (msgBean.msg?.fromUserInfo?.is_manager == RoleType.type_room_manager.roleCode) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_manager_flag)
                } else if (msgBean.msg?.fromUserInfo?.is_manager == RoleType.type_room_owner.roleCode) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_owner_flag)
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                }
                // Medal is hidden for a null or empty URL; otherwise it is loaded into iv_medal.
                if (TextUtils.isEmpty(msgBean.msg?.fromUserInfo?.medal)) {
                    itemView.findViewById<ImageView>(R.id.iv_medal).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_medal).visibility = View.VISIBLE
                    msgBean.msg?.fromUserInfo?.medal?.let {
                        ImgUtil.loadImage(context, it, itemView.findViewById<ImageView>(R.id.iv_medal))
                    }
                }

                //点击用户信息资料卡
                itemView.findViewById<CircleImage>(R.id.user_icon_iv).setOnClickListener {
                    wordClickListener.onUserClick(it, msgBean.msg?.fromUserInfo!!)
                }

                itemView.findViewById<TextView>(R.id.user_name_tv).setOnClickListener {
                    wordClickListener.onUserClick(it, msgBean.msg?.fromUserInfo!!)
                }

                // The good-number mark needs both good_number_state == 1 and a sender whose
                // mystery is 0.
                itemView.findViewById<ImageView>(R.id.liang_iv).visibility = if (msgBean.msg?.fromUserInfo?.good_number_state == 1 && msgBean.msg?.fromUserInfo?.mystery == 0) View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.msg_content_tv).movementMethod = LinkMovementMethod.getInstance()
                // The literal (Img) is a placeholder. Image spans below cover its characters on
                // screen, but the characters stay in the text.
                val spanString = SpannableString("摇出了" + "(Img)")
                var drawable: Drawable? = null
                var drawable2: Drawable? = null
                var drawable3: Drawable? = null
                // For ids 1, 35, 75 and 77, emoji_result indexes that id's image array directly,
                // so it must fall inside the array. For any id other than these and 89, all three
                // drawables stay null.
                when (msgBean.emojiBean!!.emoji_id) {
                    1 -> {
                        drawable = context.resources.getDrawable(DiceUtil.getDicePointImages()[msgBean.emojiBean!!.emoji_result])
                    }
                    35 -> {
                        drawable = context.resources.getDrawable(SpinUtil.getPointImages()[msgBean.emojiBean!!.emoji_result])

                    }
                    75 -> {
                        drawable = context.resources.getDrawable(CoinUtil.getCoinImages()[msgBean.emojiBean!!.emoji_result])

                    }
                    77 -> {
                        drawable =
                            context.resources.getDrawable(MicNumberUtil.getMicNumberImages()[msgBean.emojiBean!!.emoji_result])

                    }
                    // For id 89, emoji_result is read as decimal digits: the first three digits,
                    // each minus one, index the orange, green and red arrays. Example: result 315
                    // gives digits 3, 1 and 5 and indexes 2, 0 and 4. The result therefore needs
                    // at least three digits, each 1 or more.
                    89 -> {
                        drawable =
                            context.resources.getDrawable(GameNumberUtil.getOrangeNumberImages()[msgBean.emojiBean!!.emoji_result.toString()[0].toString().toInt()-1])
                        drawable2 =
                            context.resources.getDrawable(GameNumberUtil.getGreenNumberImages()[msgBean.emojiBean!!.emoji_result.toString()[1].toString().toInt()-1])
                        drawable3 =
                            context.resources.getDrawable(GameNumberUtil.getRedNumberImages()[msgBean.emojiBean!!.emoji_result.toString()[2].toString().toInt()-1])

                    }
                    else -> {
                    }

                }
                // The three 18dp images split the five placeholder characters 3/1/1. After the
                // three-character prefix the placeholder starts at index 3, giving spans over 3–6,
                // 6–7 and 7–8.
                if (msgBean.emojiBean!!.emoji_id == 89) {
                    drawable?.setBounds(0, 0, DensityUtil.dp2px(18f), DensityUtil.dp2px(18f))//显示的大小
                    drawable2?.setBounds(0, 0, DensityUtil.dp2px(18f), DensityUtil.dp2px(18f))//显示的大小
                    drawable3?.setBounds(0, 0, DensityUtil.dp2px(18f), DensityUtil.dp2px(18f))//显示的大小
                    spanString.setSpan(URLImageSpan(drawable), spanString.indexOf("(Img)"), spanString.indexOf("(Img)") + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    spanString.setSpan(URLImageSpan(drawable2), spanString.indexOf("(Img)") + 3, spanString.indexOf("(Img)") + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    spanString.setSpan(URLImageSpan(drawable3), spanString.indexOf("(Img)") + 4, spanString.indexOf("(Img)") + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                } else {
                    // Single-image results cover all five placeholder characters with one 34dp
                    // image.
                    drawable?.setBounds(0, 0, DensityUtil.dp2px(34f), DensityUtil.dp2px(34f))//显示的大小
                    spanString.setSpan(URLImageSpan(drawable), spanString.indexOf("(Img)"), spanString.indexOf("(Img)") + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                }



                itemView.findViewById<TextView>(R.id.msg_content_tv).text = spanString
            } else if (viewType == viewTypeGift) {
                // Plain gift rows fill separate sender, recipient, image and count views; a
                // missing recipient shows an empty name.
                val msgBean: MsgGiftMsg = messageList[position] as MsgGiftMsg
                itemView.findViewById<TextView>(R.id.from_username_tv).text = shortenName(msgBean.msg?.fromUserInfo!!.nickname)
                itemView.findViewById<TextView>(R.id.to_username_tv).text = shortenName(msgBean.msg?.toUserInfo?.nickname ?: "")
                ImgUtil.loadImage(context, msgBean.giftBean.img, itemView.findViewById<ImageView>(R.id.gift_iv))
                // The count is prefixed with x, so a giftNum of 3 shows as x3.
                itemView.findViewById<TextView>(R.id.gift_num_tv).text = "x" + msgBean.giftBean?.giftNum

                // Tapping the sender or recipient name opens that user's card through
                // wordClickListener.
                itemView.findViewById<TextView>(R.id.from_username_tv).setOnClickListener {
                    wordClickListener.onUserClick(it, msgBean.msg?.fromUserInfo!!)
                }

                itemView.findViewById<TextView>(R.id.to_username_tv).setOnClickListener {
                    wordClickListener.onUserClick(it, msgBean.msg?.toUserInfo!!)
                }
            } else if (viewType == viewTypeManyPeopleGift) {
                // Gifts to several people reuse the plain gift layout, but the recipient view
                // lists every recipient.
                val msgBean: ManyPGiftMsg = messageList[position] as ManyPGiftMsg


                var userNames = ""
                // toUsers must be non-null and hold at least one entry. Names are joined with a
                // trailing comma and space that the substring below trims: A and B give "A, B, "
                // and then "A, B". With no entries, substring(0, -2) throws.
                for (msgUserInfo in msgBean.msg!!.toUsers!!) {
                    userNames += msgUserInfo.nickname + ", "
                }

                // Only the sender's name is shortened and clickable; recipient names show in full
                // and have no tap handler.
                itemView.findViewById<TextView>(R.id.from_username_tv).text = shortenName(msgBean.msg?.fromUserInfo!!.nickname)
                itemView.findViewById<TextView>(R.id.to_username_tv).text = userNames.substring(0, userNames.length - 2)
                // giftBean must be non-null for this row kind.
                ImgUtil.loadImage(context, msgBean.giftBean!!.img, itemView.findViewById<ImageView>(R.id.gift_iv))
                itemView.findViewById<TextView>(R.id.gift_num_tv).text = "x" + msgBean.giftBean?.giftNum

                itemView.findViewById<TextView>(R.id.from_username_tv).setOnClickListener {
                    wordClickListener.onUserClick(it, msgBean.msg?.fromUserInfo!!)
                }

            }else if (viewType == viewTypeGiftChest) {

                // Chest rows first build colored HTML, then copy it into a SpannableString to add
                // name links, located by searching for the shortened names.
                val msgBean: MsgGiftMsg = messageList[position] as MsgGiftMsg
                // LinkMovementMethod lets the WordClickSpans added below receive taps.
                itemView.findViewById<TextView>(R.id.name).movementMethod = LinkMovementMethod.getInstance()

                val temName = shortenName(msgBean.msg?.fromUserInfo!!.nickname)

                // Both names are shortened and HTML-encoded; the recipient falls back to an empty
                // string when there is none. Gift fields are inserted as they are.
                itemView.findViewById<TextView>(R.id.name).text = Html.fromHtml("<font color='#FF5C4C'>" + TextUtils.htmlEncode(temName) + "</font><font color='#ffffff'> 恭喜你为 </font><font color='#FF5C4C'>" + TextUtils.htmlEncode(shortenName(msgBean.msg?.toUserInfo?.nickname ?: "")) + "</font><font color='#ffffff'> 打开 </font><font color='#FF5C4C'>" + msgBean.giftBean?.name + "</font><font color='#ffffff'> 开出 </font><font color='#FF5C4C'>" + msgBean.giftBean?.giftNum + "个" + msgBean.giftBean?.giftName + "</font>");

                // 初始化String 为SpannableString
                val str: SpannableString = SpannableString(itemView.findViewById<TextView>(R.id.name).text);
                // indexOf returns the first place the shortened sender name appears in the
                // rendered text, or -1.
                val fromNameIndex: Int = str.indexOf(temName);
                // A chest message without a recipient gets -1 here, so no click spans are added.
                val toNameIndex: Int = msgBean.msg?.toUserInfo?.let { str.indexOf(shortenName(it.nickname)) } ?: -1
                // The text is replaced only when both names were found. Otherwise the HTML version
                // set above stays, without links.
                if (fromNameIndex >= 0 && toNameIndex >= 0) {
                    str.setSpan(WordClickSpan(msgBean.msg?.fromUserInfo!!), fromNameIndex, fromNameIndex + temName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    str.setSpan(WordClickSpan(msgBean.msg?.toUserInfo!!), toNameIndex, toNameIndex + shortenName(msgBean.msg?.toUserInfo!!.nickname).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    itemView.findViewById<TextView>(R.id.name).text = str

                }

            } else if (viewType == viewTypeCcmLottery) {
                //CCM小鼠赛跑
                val msgBean: CCMLotteryMsgBean = messageList[position] as CCMLotteryMsgBean
                // When data or its nickname is missing, the text is cleared.
                if(msgBean.data != null && !TextUtils.isEmpty(msgBean.data!!.nickname)){
                    // Shows the winner's shortened, encoded name and the coin count in fixed
                    // colors.
                    itemView.findViewById<TextView>(R.id.name).text = Html.fromHtml("<font color='#664CFF'>"+ TextUtils.htmlEncode(shortenName(msgBean.data!!.nickname)) +"</font><font color='#ffffff'> 在小鼠赛跑中 </font><font color='#664CFF'>获得"+msgBean.data!!.coin+"个碎片</font>");

                    // An empty listener replaces any listener this recycled view had; the row then
                    // takes taps and does nothing with them.
                    itemView.setOnClickListener {}
                } else {
                    itemView.findViewById<TextView>(R.id.name).text = ""
                }

            } else if (viewType == viewTypeWinning) {
                // Winning rows build one plain string with an (Img) placeholder, then layer
                // colors, an optional name link, the gift image and a click span over it.
                val msgBean: MsgGiftMsg = messageList[position] as MsgGiftMsg
                itemView.findViewById<TextView>(R.id.name).movementMethod = LinkMovementMethod.getInstance()
                // The text depends on where the message came from. On the environment's big IM
                // group it uses the short form when roomId is the current room, and an extended
                // form with extra text before and after otherwise. Messages from any other chat
                // use the short form.
                val temName = if (msgBean.msg?.chatId.equals(EnvironmentConfig.getInstance().getEnvironment().getImBigGroupID())) {
                    if (msgBean.msg?.roomId == AudioRoomManager.roomSession?.roomId) {
                        "" + shortenName(msgBean.msg?.fromUserInfo!!.nickname) + " 在 " + "天天幸运瓶中获得(Img)" + " x" + msgBean.giftBean?.giftNum
                    } else {
                        "666666，" + shortenName(msgBean.msg?.fromUserInfo!!.nickname) + " 在 " + "天天幸运瓶中获得(Img)" + " x" + msgBean.giftBean?.giftNum + "，真是羡煞旁人~"
                    }
                } else {
                    "" + shortenName(msgBean.msg?.fromUserInfo!!.nickname) + " 在 " + "天天幸运瓶中获得(Img)" + " x" + msgBean.giftBean?.giftNum
                }
                // For sender Bob and a count of 3, the short form is Bob, then 在, then the fixed
                // phrase ending in (Img), then x3.
                val spanString = SpannableString(temName)

                // The whole text is yellow first, and then the first 在 gets a white span on top.
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FFEC6A")), 0, spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")), spanString.indexOf("在"), spanString.indexOf("在") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色
                // The sender's name becomes a link only when the message's chatId or roomId equals
                // the current room session's roomId.
                if (msgBean.msg?.chatId == AudioRoomManager.roomSession?.roomId
                    || msgBean.msg?.roomId == AudioRoomManager.roomSession?.roomId
                ) {
                    spanString.setSpan(
                        WordClickSpan(msgBean.msg?.fromUserInfo!!), temName.indexOf(shortenName(msgBean.msg?.fromUserInfo!!.nickname)),
                        spanString.indexOf(shortenName(msgBean.msg?.fromUserInfo!!.nickname)) + shortenName(
                            msgBean.msg?.fromUserInfo!!.nickname
                        ).length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                // URLImageParser supplies a 30dp drawable for the gift image URL, which then
                // covers the five (Img) characters; giftBean must be non-null.
                var drawable = URLImageParser(itemView.findViewById<TextView>(R.id.name), context, DensityUtil.dp2px(30f)).getDrawable(msgBean.giftBean!!.img)
                spanString.setSpan(URLImageSpan(drawable), temName.indexOf("(Img)"), temName.indexOf("(Img)") + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // Everything from the end of the sender's name to the end of the text opens the
                // egg game, whichever room the message came from.
                spanString.setSpan(
                    GiftWinningClickSpan(this@WordListAdapter, kotlin.jvm.internal.Ref.ObjectRef<MsgGiftMsg>().apply { element = msgBean }),
                    spanString.indexOf(shortenName(msgBean.msg?.fromUserInfo!!.nickname)) + shortenName(
                        msgBean.msg?.fromUserInfo!!.nickname
                    ).length,
                    spanString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                itemView.findViewById<TextView>(R.id.name).text = spanString
                // An empty listener clears any earlier row listener on this recycled view.
                itemView.setOnClickListener {}

            } else if (viewType == viewTypeJoinGuard || viewType == viewTypeRadioAttention) {
                // Attention and guard rows share one layout. The header is filled the same way for
                // both, and the view type only decides the texts and which button callback runs.
                val msgBean: MsgBean = messageList[position] as MsgBean
                // Unlike emoji and default rows, the activity labels here are not gated on
                // mystery.
                if (msgBean.msg?.fromUserInfo?.activity_pic != null && msgBean.msg?.fromUserInfo?.activity_pic?.isNotEmpty()!!) {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.label_rv).layoutManager = GridLayoutManager(itemView.context, 1, GridLayoutManager.HORIZONTAL, false)
                    itemView.findViewById<RecyclerView>(R.id.label_rv).adapter = WordListItemLabelAdapter(msgBean.msg?.fromUserInfo?.activity_pic!!)
                } else {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.GONE
                }
                itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv).setBackgroundResource(0)
                ImgUtil.loadDraweeImage(context, msgBean.msg?.fromUserInfo!!.seat_frame, itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv), Int.MAX_VALUE)
                ImgUtil.loadDraweeImage(context, msgBean.msg?.fromUserInfo?.avatar, itemView.findViewById<CircleImage>(R.id.user_icon_iv))
                // The full nickname is shown here, without shortenName.
                itemView.findViewById<TextView>(R.id.user_name_tv).text = msgBean.msg?.fromUserInfo!!.nickname

                if (msgBean.msg?.fromUserInfo!!.is_guard != -1) {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).setImageLevel(msgBean.msg?.fromUserInfo!!.is_guard!!)
                } else {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.GONE
                }
                if (msgBean.msg?.fromUserInfo!!.level.toInt() >= msgBean.msg?.fromUserInfo!!.charm_level.toInt()) {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(msgBean.msg?.fromUserInfo!!.level.toInt())
                } else {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setCharmLevel(msgBean.msg?.fromUserInfo!!.charm_level.toInt())
                }
                if (msgBean.msg?.fromUserInfo?.is_manager == RoleType.type_room_manager.roleCode) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_manager_flag)
                } else if (msgBean.msg?.fromUserInfo?.is_manager == RoleType.type_room_owner.roleCode) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_owner_flag)
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                }

                // The good-number mark here checks only good_number_state, without the mystery
                // condition used by other rows.
                itemView.findViewById<ImageView>(R.id.liang_iv).visibility = if (msgBean.msg?.fromUserInfo?.good_number_state == 1) View.VISIBLE else View.GONE
                //点击用户信息资料卡
                itemView.findViewById<CircleImage>(R.id.user_icon_iv).setOnClickListener {
                    wordClickListener.onUserClick(it, msgBean.msg?.fromUserInfo!!)
                }

                itemView.findViewById<TextView>(R.id.user_name_tv).setOnClickListener {
                    wordClickListener.onUserClick(it, msgBean.msg?.fromUserInfo!!)
                }

                // This getItemViewType() is the holder's own no-argument method, so it equals
                // viewType above.
                if (getItemViewType() == viewTypeRadioAttention) {
                    itemView.findViewById<TextView>(R.id.guard_title_tv).text = "关注一下"
                    itemView.findViewById<TextView>(R.id.guard_content_tv).text = "谢谢你收听了我这么久\n记得点一下关注哦"
                    itemView.findViewById<TextView>(R.id.operate_tv).text = "关注"
                    itemView.findViewById<TextView>(R.id.operate_tv).setOnClickListener {
                        // position is the value captured at bind time. If rows shift without a
                        // rebind, the callback still receives the old index.
                        if (radioAttentionClickListener != null) radioAttentionClickListener?.onAttentionClick(
                            position
                        )
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.guard_title_tv).text = "守护团"
                    itemView.findViewById<TextView>(R.id.guard_content_tv).text = "谢谢你的关注\n喜欢我就加入我的守护团吧"
                    itemView.findViewById<TextView>(R.id.operate_tv).text = "加入守护团"
                    itemView.findViewById<TextView>(R.id.operate_tv).setOnClickListener {
                        if (joinGuardClickListener != null) joinGuardClickListener?.onJoinGuardClick(
                            position
                        )
                    }
                }
            } else {
                // Every other view type lands here, including plain text, red packet, special
                // messages and both gift-reward types. The row gets a header with labels, medal,
                // frame, avatar and badges, and its content comes from buildMessageSpan.
                val msgBean: MsgBean = messageList[position] as MsgBean
                // Activity labels need a non-empty activity_pic list and a sender whose mystery is
                // 0.
                if (msgBean.msg?.fromUserInfo?.activity_pic != null && msgBean.msg?.fromUserInfo?.activity_pic?.isNotEmpty()!!&& msgBean.msg?.fromUserInfo?.mystery==0) {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.label_rv).layoutManager = GridLayoutManager(itemView.context, 1, GridLayoutManager.HORIZONTAL, false)
                    itemView.findViewById<RecyclerView>(R.id.label_rv).adapter = WordListItemLabelAdapter(msgBean.msg?.fromUserInfo?.activity_pic!!)
                } else {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.GONE
                }
                if (TextUtils.isEmpty(msgBean.msg?.fromUserInfo?.medal)) {
                    itemView.findViewById<ImageView>(R.id.iv_medal).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_medal).visibility = View.VISIBLE
                    msgBean.msg?.fromUserInfo?.medal?.let {
                        ImgUtil.loadImage(context, it, itemView.findViewById<ImageView>(R.id.iv_medal))
                    }

                }
                itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv).setBackgroundResource(0)
                ImgUtil.loadDraweeImage(context, msgBean.msg?.fromUserInfo?.seat_frame, itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv), Int.MAX_VALUE)
                ImgUtil.loadAvatar(context, msgBean.msg?.fromUserInfo?.avatar, itemView.findViewById<CircleImage>(R.id.user_icon_iv))
                itemView.findViewById<TextView>(R.id.user_name_tv).text = msgBean.msg?.fromUserInfo?.nickname
                // is_guard of -1 hides the guard icon; any other value is used as the icon's image
                // level.
                if (msgBean.msg?.fromUserInfo!!.is_guard != -1) {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).setImageLevel(msgBean.msg?.fromUserInfo!!.is_guard!!)
                } else {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.GONE
                }
                // The content view gets buildMessageSpan output, which picks colors and links by
                // userAction.
                itemView.findViewById<TextView>(R.id.msg_content_tv).text = buildMessageSpan(msgBean)
                if (msgBean.msg?.fromUserInfo!!.level.toInt() >= msgBean.msg?.fromUserInfo!!.charm_level.toInt()) {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(msgBean.msg?.fromUserInfo!!.level.toInt())
                } else {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setCharmLevel(msgBean.msg?.fromUserInfo!!.charm_level.toInt())
                }

                // Any is_tourist value other than 0 shows the tourist mark.
                if (msgBean.msg?.fromUserInfo!!.is_tourist == 0) {
                    itemView.findViewById<ImageView>(R.id.tourists_iv).visibility = View.GONE
                } else{
                    itemView.findViewById<ImageView>(R.id.tourists_iv).visibility = View.VISIBLE
                }
                if (msgBean.msg?.fromUserInfo?.is_manager == RoleType.type_room_manager.roleCode) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_manager_flag)
                } else if (msgBean.msg?.fromUserInfo?.is_manager == RoleType.type_room_owner.roleCode) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_owner_flag)
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                }

                itemView.findViewById<ImageView>(R.id.liang_iv).visibility = if (msgBean.msg?.fromUserInfo?.good_number_state == 1 && msgBean.msg?.fromUserInfo?.mystery == 0) View.VISIBLE else View.GONE
                //点击用户信息资料卡
                itemView.findViewById<CircleImage>(R.id.user_icon_iv).setOnClickListener {
                    wordClickListener.onUserClick(it, msgBean.msg?.fromUserInfo!!)
                }

                itemView.findViewById<TextView>(R.id.user_name_tv).setOnClickListener {
                    wordClickListener.onUserClick(it, msgBean.msg?.fromUserInfo!!)
                }
                //复制消息内容
                itemView.findViewById<TextView>(R.id.msg_content_tv).setOnLongClickListener {
                    // content must be non-null here. Returning false leaves the long click
                    // unconsumed, so later long-click handling still runs.
                    copyText(msgBean.msg?.content?.toString()!!, clipboardManager)
                    ToastUtil.showToast(context, "已复制到剪切板")
                    false
                }
            }
        }

        /**
         *  送用户欢迎信息
         */
        private fun sendWelcomeMessage(msgBean: MsgBean) {
            // Builds a text message from the welcome prefix and the joiner's nickname, signed with
            // the current user's ownInfo, and sends it to the room's IM group. It needs an active
            // room session that is a ChatRoomInfo with imGroupId, roomId and ownInfo set; each !!
            // throws if one is missing.
            val imGroupId: String = AudioRoomManager.roomSession?.imGroupId!!
            val roomID: String = AudioRoomManager.roomSession?.roomId!!
            val msgContentStr = "欢迎" + msgBean.msg?.fromUserInfo?.nickname
            val chatRoomInfo = AudioRoomManager.roomSession as ChatRoomInfo
            val fromUserInfo = chatRoomInfo.ownInfo
            val TEXT_MSG = MsgType.TEXT_MSG
            val msgJson =
                MsgUtils.buildMsgJson(TEXT_MSG, roomID!!, msgContentStr, fromUserInfo!!)
            ImSender.send2GroupMessage(imGroupId!!, msgJson, null)
        }
    }

    /**
     * Copies the given items in rather than keeping the list. Passing the adapter's own list from
     * getMessages would leave it empty, because clear runs first.
     */
    fun replaceMessages(msgBean: ArrayList<ActionMsgBean>) {
        this.messageList.clear()
        this.messageList.addAll(msgBean)
        // Redraws every row, since no change ranges are reported.
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the list from msgBean by filter: 1 keeps everything, 2 keeps text and emoji
     * actions, 3 keeps gift actions, and any other value leaves the list empty.
     */
    fun filterMessages(msgBean: ArrayList<ActionMsgBean>, filterType: Int) {
        this.messageList.clear()
        val filterList: ArrayList<ActionMsgBean> = arrayListOf()
        if (filterType == 1) {
            this.messageList.addAll(msgBean)
        }
        if (filterType == 3) {//只显示礼物信息
            for (item in msgBean) {
                // Only the GIFT action counts here, so chest, many-people and winning messages are
                // dropped under filter 3.
                if (item.action == MsgType.GIFT.value) {
                    filterList.add(item)
                }
            }
        }
        if (filterType == 2) {//显示聊天信息  文字  和表情
            for (item in msgBean) {
                if (item.action == MsgType.TEXT_MSG.value || item.action == MsgType.EMOJI.value) {
                    //聊天信息
                    filterList.add(item)
                }
            }
        }

        // Filter 1 already copied everything above, so filterList is added only for the other
        // values.
        if (filterType != 1) {
            this.messageList.addAll(filterList)
        }
        notifyDataSetChanged()
    }

    /**
     * Empties the list and redraws in one step.
     */
    fun clearMessages() {
        this.messageList.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends without any notify call; the new row shows only after the caller notifies
     * RecyclerView of the insert.
     */
    fun addMessage(msgBean: ActionMsgBean) {
        this.messageList.add(msgBean)
    }

    /**
     * Appends a batch without notifying, like addMessage.
     */
    fun addMessages(msgBean: ArrayList<ActionMsgBean>) {
        this.messageList.addAll(msgBean)
    }

    /**
     * Returns the live backing list, not a copy, so edits through it change the adapter's data
     * directly.
     */
    fun getMessages(): ArrayList<ActionMsgBean> {
        return messageList
    }

    /**
     * Filters the current list in place, so items removed by filter 2 or 3 stay gone for later
     * calls. Getting them back needs replaceMessages or filterMessages with a full source list.
     * Filter 1 keeps the list as is, and any value other than 1, 2 or 3 clears it; each call ends
     * with notifyDataSetChanged.
     */
    fun filterMessagesByType(filterType: Int){
        if (filterType != 1) {
            //进行过滤操作
         val filterList: ArrayList<ActionMsgBean> = arrayListOf()
            if (filterType == 3) {//只显示礼物信息
                for (item in messageList) {
                    if (item.action == MsgType.GIFT.value) {
                        filterList.add(item)
                    }
                }
            }
            if (filterType == 2) {//显示聊天信息  文字  和表情
                for (item in messageList) {
                    if (item.action == MsgType.TEXT_MSG.value || item.action == MsgType.EMOJI.value) {
                        //聊天信息
                        filterList.add(item)
                    }
                }
            }

            this.messageList.clear()
          this.messageList.addAll(filterList)
        }
        notifyDataSetChanged()
    }

    /**
     * Checks action codes in order and returns on the first match. Anything unmatched, including
     * plain text, red packet and special messages, gets viewTypeDefault.
     */
    override fun getItemViewType(position: Int): Int {
        if (messageList[position].action == MsgType.JOIN_CHAT.value) {
            return viewTypeJoin
        } else if (messageList[position].action == MsgType.BAN_USER_WORD.value) {
            return viewTypeBanUserWord
        } else if (messageList[position].action == MsgType.GIFT.value) {
            // GIFT items must be MsgGiftMsg with a non-null giftBean. Category 1 and category 12
            // are split off, so category-12 gifts share the chest row with GIFT_CHEST actions.
            val msgBean: MsgGiftMsg = messageList[position] as MsgGiftMsg
            if (msgBean.giftBean!!.category.toInt() == 1) {//category 为1时按照带中奖的样式显示
                return viewTypeGiftReward
            } else {
                if (msgBean.giftBean!!.category.toInt() == 12) {
                    return viewTypeGiftChest
                }
                return viewTypeGift
            }
        } else if (messageList[position].action == MsgType.GIFT_CHEST.value) {
            // GIFT_CHEST items are cast to MsgGiftMsg in bind, so they must be that subclass.
            return viewTypeGiftChest
        } else if (messageList[position].action == MsgType.GIFT_MANY_PEOPLE.value) {
            // Many-people gifts must be ManyPGiftMsg with a non-null giftBean. Category 1 takes
            // the reward layout, which bind fills through its default branch.
            val msgBean: ManyPGiftMsg = messageList[position] as ManyPGiftMsg
            if (msgBean.giftBean!!.category.toInt() == 1) {//category 为1时按照带中奖的样式显示

                return viewTypeManyPeopleGiftReward
            } else {
                return viewTypeManyPeopleGift
            }
        } else if (messageList[position].action == MsgType.NOTICE.value) {
            return viewTypeNotice
        } else if (messageList[position].action == MsgType.OFFICE_MSG.value) {
            return viewTypeOffice
        } else if (messageList[position].action == MsgType.EMOJI.value) {
            return viewTypeEmoji
        } else if (messageList[position].action == MsgType.ROOM_COLLECT.value) {
            return viewTypeRoomCollect
        } else if (messageList[position].action == MsgType.WINNING_MSG.value) {
            return viewTypeWinning
        } else if (messageList[position].action == MsgType.GOLDEN_EGGS_UPGRADE.value) {
            return viewTypeGoldenEggs
        } else if (messageList[position].action == MsgType.CLOSE_CHAT.value) {
            return viewTypeCloseChat
        } else if (messageList[position].action == MsgType.OPEN_CHAT.value) {
            return viewTypeOpenChat
        } else if (messageList[position].action == MsgType.CLEAR_CHAT.value) {
            return viewTypeClearChat
        } else if (messageList[position].action == MsgType.RADIO_ATTENTION.value) {
            return viewTypeRadioAttention
        } else if (messageList[position].action == MsgType.RADIO_JOIN_GUARD.value) {
            return viewTypeJoinGuard
        } else if (messageList[position].action == MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.value) {
            return viewTypeCcmLottery
        }
        return viewTypeDefault
    }

    /**
     * Maps each view type to a layout; bind must only look up views that exist in the chosen
     * layout. viewTypeDefault and any unlisted code fall through to the normal layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = when (viewType) {
            viewTypeJoin -> LayoutInflater.from(context).inflate(R.layout.chatting_item_join_list, parent, false)
            viewTypeBanUserWord -> LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
            viewTypeGift -> LayoutInflater.from(context).inflate(R.layout.chatting_item_gift_list, parent, false)
            viewTypeManyPeopleGift -> LayoutInflater.from(context).inflate(R.layout.chatting_item_gift_list, parent, false)
            viewTypeNotice, viewTypeClearChat, viewTypeCloseChat, viewTypeOpenChat -> LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
            viewTypeOffice -> LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
            viewTypeEmoji -> LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list, parent, false)
            viewTypeRoomCollect -> LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
            viewTypeWinning -> LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
            viewTypeCcmLottery -> LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
            viewTypeGoldenEggs -> LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
            viewTypeGiftReward -> LayoutInflater.from(context).inflate(R.layout.chatting_item_reward_list, parent, false)
            viewTypeManyPeopleGiftReward -> LayoutInflater.from(context).inflate(R.layout.chatting_item_reward_list, parent, false)
            viewTypeGiftChest -> LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
            viewTypeRadioAttention, viewTypeJoinGuard ->
                LayoutInflater.from(context).inflate(R.layout.chatting_item_attention_or_guard_list, parent, false)
            else -> LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list, parent, false)
        }
        // Layouts are inflated with attachToRoot false, as RecyclerView requires, and the holder
        // is created without binding.
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // bind reads the type from the holder, which RecyclerView set from getItemViewType for
        // this position.
        holder.bind(position)
    }

    /**
     * Optional button callbacks, null until their setters are called; the tap handlers check for
     * null before calling.
     */
    private var radioAttentionClickListener: OnRadioAttentionClickListener? = null
    private var joinGuardClickListener: OnJoinGuardClickListener? = null

    /**
     * Init blocks and property initializers run in declaration order, so context and the listener
     * are set before the cache maps further down.
     */
    init {
        this.context = context
        this.wordClickListener = mListener
        clipboardManager = context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Empty text is skipped and the clipboard is left as it was; otherwise a plain-text clip with
     * a fixed label becomes the primary clip.
     */
    private fun copyText(txt: String, mClipboard: ClipboardManager) {
        if (txt.isNotEmpty()) {
            val clipData: ClipData? = ClipData.newPlainText("label", txt)
            if (clipData != null) {
                mClipboard.setPrimaryClip(clipData)
            }
        }
    }

    /**
     * Removes every space, then keeps four characters and appends three dots when the result is
     * longer. Example: "Ann Lee Wu" becomes AnnLeeWu and then AnnL...; "Bo Li" becomes BoLi and
     * stays. Link placement elsewhere depends on calling this with the same input to find the same
     * text.
     */
    private fun shortenName(name: String): String {
        var tregetName = name.replace(" ", "")
        if (tregetName.length > 4) {
            tregetName = tregetName.substring(0, 4) + "..."
        }
        return tregetName

    }

    /**
     * 遍历 ImageSpan集合并且用URLImageSpan替换
     */
    private fun replaceImageSpans(builder: SpannableStringBuilder, span: URLImageSpan) {
        // 所有的ImageSpan然后进行遍历
        val imageSpans: Array<ImageSpan> = builder.getSpans(0, builder.length, ImageSpan::class.java)
        // Spans are collected before the loop, so the spans added inside it are not visited. An
        // ImageSpan whose source contains the level key gets the given level span; any other is
        // rewrapped as a URLImageSpan over the same drawable and range. The original span is then
        // removed.
        for (imageSpan in imageSpans) {
            val drawable = imageSpan.drawable
            val wrappedSpan: URLImageSpan = URLImageSpan(drawable)
            // 将所有的drawable替换成URLImageSpan，等级图片换成传入的span
            val start = builder.getSpanStart(imageSpan)
            val end = builder.getSpanEnd(imageSpan)
            if (imageSpan.source != null && imageSpan.source!!.contains(temLevelKey)) {
                builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                builder.setSpan(wrappedSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            builder.removeSpan(imageSpan)
        }
    }

    /**
     * Uses the wealth style (0) when level >= charmLevel and the charm style (1) otherwise. It
     * looks up a cached bitmap by that level and style, and only on a miss renders a new LevelView
     * offscreen and caches the result. Example: level 5 and charm 9 give style 1 with key 9.
     */
    private fun createLevelSpan(level: Int, charmLevel: Int): URLImageSpan {
        var bitmap: Bitmap?
        bitmap = if (level >= charmLevel) {
            getCachedBitmap(level, 0)
        } else {
            getCachedBitmap(charmLevel, 1)
        }

        if (bitmap == null) {
            val levelView = LevelView(this.context)
            // The levels are set between this measure and the one inside convertViewToBitmap, so
            // the second measure is the one that reflects the badge content.
            levelView.measure(
                View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
            )
            if (level >= charmLevel) {
                levelView.setWealthLevel(level)
                bitmap = convertViewToBitmap(levelView)
                // bitmap!! requires the drawing cache to produce a bitmap before it is stored.
                cacheBitmap(level, bitmap!!, 0)
            } else {
                levelView.setCharmLevel(charmLevel)
                bitmap = convertViewToBitmap(levelView)
                cacheBitmap(charmLevel, bitmap!!, 1)
            }

        }

        // The span wraps the bitmap with the alignment that URLImageSpan.getAlignment supplies.
        return URLImageSpan(this.context, bitmap, URLImageSpan.getAlignment())
    }

    /**
     * Measures with an AT_MOST bound of 2^30 − 1 px, the largest size a MeasureSpec can carry,
     * lays the view out at its measured size and returns its drawing cache. createLevelSpan passes
     * a view that is not attached to any window.
     */
    private fun convertViewToBitmap(view: View): Bitmap? {
        view.measure(
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()

        return view.drawingCache
    }

    /**
     * Marker used both as the asset name of the join row's level image and as the match string in
     * replaceImageSpans; both places rely on this one value.
     */
    private val temLevelKey = "TEM_LEVEL"
    /**
     * Bitmaps keyed by level number, one map for wealth badges and one for charm badges;
     * cacheBitmap trims each map separately.
     */
    private val levelBitmapCache: MutableMap<Int, Bitmap>
    private val charmBitmapCache: MutableMap<Int, Bitmap>

    /**
     * Plain HashMaps, so the trim in cacheBitmap removes entries in hash order, not by age or use.
     */
    init {
        //缓存  等级Bitmap 信息
        levelBitmapCache = HashMap()
        charmBitmapCache = HashMap()
    }

    //最大的缓存量
    private val maxCacheSize = 10

    /**
     * Style 0 reads the wealth map; any other value reads the charm map. A miss returns null,
     * which makes createLevelSpan render a new badge.
     */
    private fun getCachedBitmap(level: Int, style: Int): Bitmap? {
        return if (style == 0) {
            levelBitmapCache[level]
        } else {
            charmBitmapCache[level]
        }

    }

    // 缓存超出上限时一次移除的数量
    private val trimCount = 5
    /**
     * Before inserting, a map with more than maxCacheSize entries loses up to trimCount of them.
     * Trace: at 10 entries a new level is added without trimming, giving 11; the next new level
     * finds 11 > 10, removes 5 to reach 6, then inserts to reach 7.
     */
    private fun cacheBitmap(level: Int, bitmap: Bitmap, style: Int) {

        if (style == 0) {
            var count = 0
            if (levelBitmapCache.size > maxCacheSize) {
                val iterator = levelBitmapCache.entries.iterator()
                // count is incremented only when another entry exists, so at most trimCount
                // entries are removed.
                while (iterator.hasNext() && ++count <= trimCount) {
                    iterator.next()
                    iterator.remove()
                }
            }
            // Putting a level that is already present replaces its bitmap without changing the
            // size.
            levelBitmapCache[level] = bitmap
        } else {
            var count = 0
            if (charmBitmapCache.size > maxCacheSize) {
                val iterator = charmBitmapCache.entries.iterator()
                while (iterator.hasNext() && ++count <= trimCount) {
                    iterator.next()
                    iterator.remove()
                }
            }
            charmBitmapCache[level] = bitmap
        }


    }

    /**
     * Casts to MsgBean, shortens the sender and recipient names, and formats by userAction, which
     * is separate from the action used for view types. Each case computes its color and link
     * ranges from the lengths of the pieces it joins, so any wording change needs matching offset
     * changes. fromUserInfo must be non-null; a missing recipient shortens to an empty string.
     */
    private fun buildMessageSpan(bean: ActionMsgBean): SpannableString {
        val msgBean: MsgBean = bean as MsgBean
        val temName = shortenName(msgBean.msg?.fromUserInfo!!.nickname)
        val temContent: CharSequence? = msgBean.msg?.content
        val toUserName = shortenName(
            if (msgBean.msg?.toUserInfo != null && msgBean.msg?.toUserInfo?.nickname != null) msgBean.msg?.toUserInfo?.nickname!! else ""
        )
        when (msgBean.userAction) {
            // Join text is just the shortened name, colored and clickable over its whole length.
            MsgType.JOIN_CHAT.value -> {
                val joinNameMaxLength = temName.length
                val content = "$temName"
                val spanString = SpannableString(content)
                spanString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#7BCAC6")),
                    0,
                    joinNameMaxLength,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                ) //设置字体颜色
                spanString.setSpan(WordClickSpan(msgBean.msg?.fromUserInfo!!), 0, joinNameMaxLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                return spanString
            }
            MsgType.GIFT.value -> {

                val content = msgBean as MsgGiftMsg
                // Category-12 gifts get the chest sentence. Its color ranges step by fixed widths
                // of 1, 2 and 4 characters plus the lengths of the name, gift name, recipient and
                // count.
                if (content.giftBean!!.category.toInt() == 12) {

                    val giftContent =
                        temName + " 恭喜你为 " + toUserName + " 打开 " + content.giftBean?.giftName.toString() + " 开出 " + content.giftBean?.giftNum.toString() + "个" + content.giftBean?.name

                    val spanString = SpannableString(giftContent)
                    spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FF5C4C")), 0, temName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) //设置字体颜色

                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        temName.length, temName.length + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    ) //设置字体颜色

                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF5C4C")),
                        temName.length + 4, temName.length + 4 + toUserName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    ) //设置字体颜色
                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        temName.length + 2 + 2 + content.giftBean?.giftName!!.length, temName.length + 2 + 2 + content.giftBean?.giftName!!.length + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    ) //设置字体颜色

                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#7BCAC6")),
                        temName.length + 2 + 2 + content.giftBean?.giftName!!.length + 2,
                        temName.length + 2 + 2 + content.giftBean?.giftName!!.length + 2 + toUserName.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    ) //设置字体颜色
                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        temName.length + 2 + 2 + content.giftBean?.giftName!!.length + 2 + toUserName.length,
                        temName.length + 2 + 2 + content.giftBean?.giftName!!.length + 2 + toUserName.length + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    ) //设置字体颜色
                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        temName.length + 2 + 2 + content.giftBean?.giftName!!.length + 2 + toUserName.length + 2,
                        temName.length + 2 + 2 + content.giftBean?.giftName!!.length + 2 + toUserName.length + 2 + content.giftBean?.giftNum.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    ) //设置字体颜色

                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        temName.length + 2 + 2 + content.giftBean?.giftName!!.length + 2 + toUserName.length + 2 + content.giftBean?.giftNum.toString().length,
                        temName.length + 2 + 2 + content.giftBean?.giftName!!.length + 2 + toUserName.length + 2 + content.giftBean?.giftNum.toString().length + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    ) //设置字体颜色
                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        temName.length + 2 + 2 + content.giftBean?.giftName!!.length + 2 + toUserName.length + 2 + content.giftBean?.giftNum.toString().length + 1,
                        temName.length + 2 + 2 + content.giftBean?.giftName!!.length + 2 + toUserName.length + 2 + content.giftBean?.giftNum.toString().length + 1 + content.giftBean?.name!!.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    ) //设置字体颜色
                    return spanString
                } else {

                    // Example: sender Bob, recipient Amy and content "x1 rose" give "Bob 送 Amy x1
                    // rose". The sender covers 0–3, the " 送 " text 3–6, the recipient 6–9, and the
                    // content colour starts at 10.
                    val giftNameMaxLength = temName.length
                    val content =
                        (temName + " 送 " + toUserName + " "
                                + temContent)
                    val spanString = SpannableString(content)
                    spanString.setSpan(ForegroundColorSpan(Color.parseColor("#E69B03")), 0, giftNameMaxLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#C2E64E")),
                        giftNameMaxLength,
                        giftNameMaxLength + 3,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    ) //设置字体颜色
                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#E69B03")),
                        giftNameMaxLength + 3,
                        giftNameMaxLength + 3 + toUserName.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    ) //设置字体颜色
                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#C2E64E")),
                        giftNameMaxLength + 3 + toUserName.length + 1,
                        giftNameMaxLength + 3 + toUserName.length + 1 + temContent?.length!!,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    ) //设置字体颜色

                    // Both names become links, so toUserInfo must be non-null for non-chest gifts.
                    spanString.setSpan(WordClickSpan(msgBean.msg?.fromUserInfo!!), 0, giftNameMaxLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    spanString.setSpan(WordClickSpan(msgBean.msg?.toUserInfo!!), giftNameMaxLength + 3, giftNameMaxLength + 3 + toUserName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    return spanString
                }
            }

            // The whole content is colored; content must be non-null here.
            MsgType.BAN_USER_WORD.value -> {
                val spanString = SpannableString(temContent)
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#E69B03")), 0, temContent?.length!!, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                return spanString
            }
            // toString means a null content produces the text null here instead of throwing; the
            // same holds for the three cases below.
            MsgType.NOTICE.value -> {
                val spanString = SpannableString(temContent.toString())
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), 0, spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色
                return spanString
            }

            MsgType.CLEAR_CHAT.value->{

                val spanString = SpannableString(temContent.toString())
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), 0, spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色
                return spanString

            }

            MsgType.OPEN_CHAT.value -> {

                val spanString = SpannableString(temContent.toString())
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), 0, spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色
                return spanString
            }
            MsgType.CLOSE_CHAT.value -> {

                val spanString = SpannableString(temContent.toString())
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), 0, spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色
                return spanString
            }

            // Office text is colored over its whole length and must be non-null.
            MsgType.OFFICE_MSG.value -> {
                val spanString = SpannableString(temContent)
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), 0, temContent?.length!!, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色
                return spanString
            }
            MsgType.GOLDEN_EGGS_UPGRADE.value ->{
                // Example: roomName Fun and roomId 12 give the prefix Fun（ID:12）, 10 characters
                // long, and only that prefix is colored.
                val spanString = SpannableString("${msgBean.msg?.roomInfo?.roomName}（ID:${msgBean.msg?.roomInfo?.roomId}）金蛋已变身，变身期间爆率暴涨，还有高价限定礼物拿~快去试试手气吧>")

                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#3EC4FF")), 0, ("${msgBean.msg?.roomInfo?.roomName}（ID:${msgBean.msg?.roomInfo?.roomId}）").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色
                return spanString
            }
            MsgType.ROOM_COLLECT.value -> {
                // Both colour spans use the same colour, so the whole line is that colour; only
                // the name is a link.
                val spanString = SpannableString("$temName 收藏了房间")
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), 0, temName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), temName.length, spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色
                spanString.setSpan(WordClickSpan(msgBean.msg?.fromUserInfo!!), 0, temName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)


                return spanString
            }
            MsgType.RED_PACKET_MSG.value -> {

                // The bean must be a RedPacketMsg. say_text sits between the fixed lead and the
                // (Img) placeholder; everything except the last five characters is white, and the
                // placeholder shows the red envelope drawable.
                val redPacketContent = "我给大家发了一个红包，${(msgBean as RedPacketMsg).collection?.say_text}(Img)"
                val spanString = SpannableString(redPacketContent)
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, redPacketContent.length - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色
                spanString.setSpan(
                    URLImageSpan(context, R.drawable.chatting_room_red_envelope_message), redPacketContent.indexOf("(Img)"),
                    redPacketContent.indexOf("(Img)") + 5,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                return spanString
            }

            MsgType.SPECIAL_MSG.value -> {
                // Special messages are colored over the whole content, which must be non-null.
                val joinNameMaxLength = temContent?.length
                val spanString = SpannableString(temContent)
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#F5BB21")), 0, joinNameMaxLength!!, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//设置字体颜色

                return spanString
            }

            else -> {

                // Any other userAction shows the content with no added spans.
                return SpannableString(temContent)
            }
        }


    }

    /**
     * Forwards a tap to wordClickListener with the user bound when the span was made. Taps reach
     * it only in a TextView that uses LinkMovementMethod.
     */
    inner class WordClickSpan(private val userInfo: UserInfo) : ClickableSpan() {


        override fun onClick(widget: View) {
            wordClickListener.onUserClick(widget, userInfo)
        }

        /**
         * super is not called, so ClickableSpan's default link color is not applied. The text
         * keeps the color of any ForegroundColorSpan on it, and the underline is turned off
         * explicitly.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

}
