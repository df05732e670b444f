/*
 * Builds a chat input bar that switches between a text field and a hold-to-talk voice button, with
 * a "more" panel holding gallery and camera pickers. Typed text and picked image paths go out
 * through OperateActionClickListener, and recording goes through IVoiceRecord. Both are lateinit,
 * so setOperateActionClickListener and setIVoiceRecord must be called before the user uses the
 * bar. onTouch drives the voice state: a press starts recording, moving decides between send and
 * cancel in isSendingVoice, and a release or cancel ends in finishVoiceRecord.
 */
package com.quararen.c2cmsg.chatroom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fenrinor.mediapicker.PickCallback
import com.quararen.c2cmsg.R
import com.quararen.c2cmsg.chatroom.voice.IVoiceRecord
import com.quararen.logger.LogUtil
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import com.quararen.ut.SoftInputUtil
import kotlinx.android.synthetic.main.chat_input_view.view.*
import java.util.EnumSet

@SuppressLint("CheckResult")
class ChatInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnClickListener, View.OnTouchListener {

    /**
     * Set only through setIVoiceRecord; a touch on the voice button before that throws because of
     * lateinit.
     */
    private lateinit var voiceRecord: IVoiceRecord
    /**
     * True while a release should keep the recording; ACTION_MOVE clears it when the finger is in
     * the cancel zone.
     */
    private var isSendingVoice = false
    /**
     * Guards ACTION_UP and ACTION_MOVE so they act only after a DOWN on the voice button;
     * finishVoiceRecord sets it back to false.
     */
    private var isVoicePressed = false
    private lateinit var operateClickListener: OperateActionClickListener

    init {
        View.inflate(context, R.layout.chat_input_view, this)
        inputVoice.setOnTouchListener(this)
        btnMore.setOnClickListener(this)
        btnSwitch.setOnClickListener(this)
        bannedPanel.setOnClickListener(this)
        ivPhotoImg.setOnClickListener(this)
        ivCameraImg.setOnClickListener(this)
        // The keyboard send action and the send icon do the same three steps: hand over the text,
        // clear the field and hide the keyboard. Only IME_ACTION_SEND is consumed.
        inputEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    operateClickListener.onTextSend(inputEt.text.toString())
                    inputEt.setText("")
                    SoftInputUtil.hideSoftInput(inputEt)
                    return true
                }
                return false
            }
        })
        iv_send.setOnClickListener {
            operateClickListener.onTextSend(inputEt.text.toString())
            inputEt.setText("")
            SoftInputUtil.hideSoftInput(inputEt)
        }
    }

    private fun updateMoreView() {
        if (btnMore.isSelected) {
            moreView.visibility = View.VISIBLE
        } else {
            moreView.visibility = View.GONE
        }
    }

    private fun cancelVoiceInput() {
        finishVoiceRecord(false)
    }

    private fun updateInputSwitch() {
        if (btnSwitch.isSelected) {
            inputEt.visibility = View.GONE
            inputVoice.visibility = View.VISIBLE
        } else {
            inputEt.visibility = View.VISIBLE
            inputVoice.visibility = View.GONE
        }
    }

    /**
     * showMoreButton and showSendButton swap the same two views, so after either call exactly one
     * of them is visible.
     */
    fun showMoreButton() {
        btnMore.visibility = View.VISIBLE
        iv_send.visibility = View.GONE
    }

    fun showSendButton() {
        btnMore.visibility = View.GONE
        iv_send.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btnMore) {
            // btnMore's selected flag is the only state for the panel: each click flips it, and
            // updateMoreView shows or hides moreView to match.
            btnMore.isSelected = !btnMore.isSelected
            updateMoreView()
        } else if (v.id == R.id.btnSwitch) {
            // Selected means voice mode, where the text field is hidden and the hold-to-talk
            // button is shown.
            btnSwitch.isSelected = !btnSwitch.isSelected
            updateInputSwitch()
        } else if (v.id == R.id.ivPhotoImg) {
            // Opens the gallery for up to 9 JPEG or PNG images with numbered selection; the
            // results arrive in pickCallback.
            KdMatisse(context as FragmentActivity)
                .createSelection(EnumSet.of(MimeType.JPEG, MimeType.PNG), true)
                .theme(R.style.Matisse_White)
                .thumbnailScale(0.85f)
                .maxSelectable(9)
                .countable(true)
                .forResult(pickCallback)
        } else if (v.id == R.id.ivCameraImg) {
            // The camera capture reports through the same pickCallback, so a taken photo reaches
            // onImagePicked like a gallery pick.
            KdMatisse(context as FragmentActivity)
                .pickImage(com.fenrinor.mediapicker.Size(0, 0), pickCallback)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v == inputVoice) {
            LogUtil.tag("voice_panel").debug("action:" + event.action)
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isVoicePressed = true
                    isSendingVoice = true
                    inputVoice.text = "松开结束"
                    inputVoice.setBackgroundResource(R.drawable.btn_voice_pressed)
                    voiceRecord.startRecord()
                }
                MotionEvent.ACTION_UP -> if (isVoicePressed) {
                    finishVoiceRecord(isSendingVoice)
                }
                MotionEvent.ACTION_MOVE -> if (isVoicePressed) {
                    // sliding far enough upwards switches to cancel mode
                    val distance = -100f - event.y
                    if (distance > 100f) {
                        isSendingVoice = false
                        voiceRecord.showCancelHint()
                    } else {
                        isSendingVoice = true
                        voiceRecord.showRecordingHint()
                    }
                }
                // ACTION_CANCEL, such as when a parent takes over the gesture, always discards the
                // recording, and it runs even without an earlier DOWN.
                MotionEvent.ACTION_CANCEL -> {
                    cancelVoiceInput()
                }
                else -> {
                }
            }


            // Consuming every event on the voice button keeps the rest of the gesture coming to
            // this listener; touches on other views are not consumed.
            return true
        }
        return false
    }


    /**
     * Clicks on the panel reach onClick, which has no branch for it, so a tap on the panel does
     * nothing.
     */
    fun setBannedPanelVisible(isVisible: Boolean) {
        if (isVisible) {

            bannedPanel.visibility = View.VISIBLE
        } else {
            bannedPanel.visibility = View.GONE
        }
    }

    fun setIVoiceRecord(voiceRecord: IVoiceRecord) {
        this.voiceRecord = voiceRecord
    }

    /**
     * Type 2 hides only the text/voice switch, type 1 also hides the more button, and any other
     * value leaves the bar unchanged.
     */
    fun setInputType(type: Int) {
        when (type) {
            2 -> btnSwitch.visibility =
                View.GONE
            1 -> {
                btnSwitch.visibility = View.GONE
                btnMore.visibility = View.GONE
            }
        }
    }

    fun setOperateActionClickListener(listener: OperateActionClickListener) {
        operateClickListener = listener
    }

    /**
     * Each picked path is reported on its own, so choosing 9 images gives 9 onImagePicked calls in
     * list order.
     */
    private val pickCallback: PickCallback = object : PickCallback {
        override fun onSuccess(pathList: List<String>) {
            for (i in pathList.indices) {
                operateClickListener.onImagePicked(pathList[i])
            }
        }
    }

    fun isVoicePressed(): Boolean {
        return isVoicePressed
    }

    /**
     * Restores the button's idle label and background, then tells the recorder whether to keep the
     * clip; cancelVoiceInput passes false.
     */
    fun finishVoiceRecord(sending: Boolean) {
        isVoicePressed = false
        inputVoice.text = "按住说话"
        inputVoice.setBackgroundResource(R.drawable.btn_voice_normal)
        voiceRecord.stopRecord(sending)
    }

    fun resetState() {

    }

    /**
     * onTextSend receives the field's text exactly as typed, which can be an empty string.
     */
    interface OperateActionClickListener {
        fun onTextSend(text: String)
        fun onImagePicked(path: String)
    }


}
