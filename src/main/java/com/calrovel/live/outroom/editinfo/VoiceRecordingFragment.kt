/*
 * Lets the user hold a button to record a voice clip of up to 60 seconds, play it back, re-record
 * it or save it, and shows a random sign text from a list loaded through the view model.
 * RecorderHelper drives the screen: its statusListener maps each recorder status to one of the
 * fragment's codes in mStatus and swaps which controls are visible, while its progressListener
 * advances the circular progress and the timer in seconds. The touch handler starts and stops
 * recording, and onClick reads mStatus to choose between starting, resuming and stopping playback.
 * setViewData requests the sign list and observeLiveData appends and shows it. onDestroyView stops
 * recording or playback, detaches the listeners and deletes the recorded file.
 */
package com.calrovel.live.outroom.editinfo

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.FileUtil
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.CircleProgress
import com.galmeto.chatinput.voice.RecorderHelper
import org.jetbrains.anko.backgroundResource

class VoiceRecordingFragment : BaseFragment<EditInfoViewModel>(), View.OnClickListener {

    /**
     * Created on first use and kept for the fragment's lifetime, so every handler below acts on
     * the same recording file and status.
     */
    private val recorder by lazy { RecorderHelper() }
    /**
     * Codes that mirror RecorderHelper.RecordStatus; mStatus is assigned only inside
     * statusListener.
     */
    private var WATTING = 0
    private val RECOREDING = 1
    private val RECOREDED = 2
    private val PLAYING = 3
    private val STOPPLAY = 4
    var mStatus: Int = 0
    /**
     * Last reported elapsed second as a Float, compared with the circle's maximum to stop
     * recording at the limit.
     */
    var progress: Float = 0f
    /**
     * Last elapsed second seen while recording; sent as the duration string when saving.
     */
    private  var time:Int = 0
    /**
     * Each emission of the sign live data is appended, so the list grows rather than being
     * replaced.
     */
    private var yySignList: ArrayList<String> = ArrayList()
    private fun randomSigns() {
        // random() on an empty range would throw, so with no signs the text is left as it is. With
        // three signs the index is 0, 1 or 2.
        if (yySignList.size > 0) {
            val random = (0 until yySignList.size).random()
            getView()!!.findViewById<TextView>(R.id.tvSign).setText(yySignList.get(random))
        }
    }

    private fun startRecord() {
        val permissionHelper = PermissionHelper(this)

        // Recording starts only from onGranted, so nothing records until both permissions are
        // granted.
        permissionHelper.requestPermissions(mutableListOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        ).listIterator(), object : PermissionCallback {
            override fun onGranted() {
                recorder.startRecording()
            }

        })

    }

    fun finishRecord() {
        // A release with no active recording returns here. This includes the release that follows
        // the 60-second automatic stop.
        if (!recorder.isRecording) {
            return
        }
        recorder.stopRecording()

        // Clips under one second reset the prompt text and show a toast. What happens to the file
        // itself is left to RecorderHelper.
        if (recorder.getRecordDurationSeconds() < 1) {

            getView()!!.findViewById<TextView>(R.id.tvStatus).setText("按住开始录音")
            Toast.makeText(requireActivity(), "录音过短，请重试", Toast.LENGTH_SHORT).show()

        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun initView(rootView: View?) {
        getView()!!.findViewById<TextView>(R.id.tvStatus).setText("按住开始录音")
        // Sets the 60-second limit that progressListener checks against.
        getView()!!.findViewById<CircleProgress>(R.id.circleProgress).setMaxValue(60f)
        // Press to start recording, release to finish
        getView()!!.findViewById<RelativeLayout>(R.id.relRecording).setOnTouchListener { v, event ->

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startRecord()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    finishRecord()
                }

            }

            // Returning true consumes every event, so ACTION_UP and ACTION_CANCEL also arrive here
            // after the press.
            true
        }
        getView()!!.findViewById<ImageButton>(R.id.btnPlayRecord).setOnClickListener(this)
        getView()!!.findViewById<ImageButton>(R.id.btnReRecord).setOnClickListener(this)
        getView()!!.findViewById<ImageButton>(R.id.btnSave).setOnClickListener(this)
        getView()!!.findViewById<ImageButton>(R.id.btnChange).setOnClickListener(this)

        recorder.progressListener = {
            if (mStatus == RECOREDING) {
                time = it
                progress = it.toFloat()
                getView()!!.findViewById<CircleProgress>(R.id.circleProgress).setValue(it)
                getView()!!.findViewById<TextView>(R.id.tvRecordTime).setText(Utility.secToTime2(it))
                // Example: when it reaches 60, progress is 60f >= 60f, so finishRecord stops the
                // recorder before the finger is lifted.
                if (progress>=getView()!!.findViewById<CircleProgress>(R.id.circleProgress).getMaxValue()){
                    finishRecord()
                }



            }

        }
        recorder.statusListener = {
            when (it!!) {
                // Resets the progress and timer, shows the record area again and hides the play
                // button.
                RecorderHelper.RecordStatus.waiting -> {
                progress = 0f
                getView()!!.findViewById<CircleProgress>(R.id.circleProgress).setValue(progress)

                getView()!!.findViewById<RelativeLayout>(R.id.relRecording).setVisibility(View.VISIBLE)
                getView()!!.findViewById<ImageButton>(R.id.btnPlayRecord).setVisibility(View.GONE)

                getView()!!.findViewById<TextView>(R.id.tvRecordTime).text = "00:00"
                mStatus = WATTING

                }
                RecorderHelper.RecordStatus.recording -> {
                    getView()!!.findViewById<TextView>(R.id.tvStatus).setText("录音中...")
                    mStatus = RECOREDING
                }
                // Swaps the record area for the play, re-record and save controls and their
                // labels.
                RecorderHelper.RecordStatus.recorded -> {
                    getView()!!.findViewById<RelativeLayout>(R.id.relRecording).setVisibility(View.GONE)
                    getView()!!.findViewById<ImageButton>(R.id.btnPlayRecord).setVisibility(View.VISIBLE)
                    getView()!!.findViewById<ImageButton>(R.id.btnReRecord).setVisibility(View.VISIBLE)
                    getView()!!.findViewById<TextView>(R.id.tvReRecord).setVisibility(View.VISIBLE)
                    getView()!!.findViewById<ImageButton>(R.id.btnSave).setVisibility(View.VISIBLE)
                    getView()!!.findViewById<TextView>(R.id.tvSave).setVisibility(View.VISIBLE)
                    getView()!!.findViewById<TextView>(R.id.tvStatus).setText("录制完成")
                    mStatus = RECOREDED
                }
                RecorderHelper.RecordStatus.playing -> {
                    getView()!!.findViewById<ImageButton>(R.id.btnPlayRecord).backgroundResource = R.drawable.voicesign_record_stop_n
                    mStatus = PLAYING

                }
                // STOPPLAY tells onClick to resume playback instead of starting again from the
                // beginning.
                RecorderHelper.RecordStatus.stopplay -> {
                    getView()!!.findViewById<ImageButton>(R.id.btnPlayRecord).backgroundResource = R.drawable.voicesign_record_broadcast_n
                    getView()!!.findViewById<TextView>(R.id.tvStatus).setText("播放")
                    mStatus = STOPPLAY
                }
            }


        }
    }

    override fun observeLiveData() {
        viewModel.yySignLiveData
            .observe(this, Observer {
                yySignList.addAll(it.data)
                randomSigns()
            })
    }



    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnPlayRecord -> {

                // Three cases: while playing, the press stops playback; after a stop, it resumes;
                // otherwise it starts playback. The timer shows the full clip length whenever
                // playback starts or resumes.
                if (mStatus != PLAYING) {
                    if (mStatus == STOPPLAY){
                        recorder.resumePlay()
                        getView()!!.findViewById<TextView>(R.id.tvStatus).setText("暂停")

                    }else{
                        recorder.startPlay()
                    }

                    getView()!!.findViewById<TextView>(R.id.tvRecordTime).setText(Utility.secToTime2(recorder.getRecordDurationSeconds()))
                } else {
                    recorder.stopPlaying()
                }

            }
            R.id.btnReRecord -> {
                // Playback is stopped before the recording is discarded.
                if (mStatus == PLAYING) {
                    recorder.stopPlaying()
                }
                getView()!!.findViewById<TextView>(R.id.tvStatus).setText("按住开始录音")
                getView()!!.findViewById<ImageButton>(R.id.btnReRecord).setVisibility(View.GONE)
                getView()!!.findViewById<TextView>(R.id.tvReRecord).setVisibility(View.GONE)
                getView()!!.findViewById<ImageButton>(R.id.btnSave).setVisibility(View.GONE)
                getView()!!.findViewById<TextView>(R.id.tvSave).setVisibility(View.GONE)
                // The record area and play button come back only if the recorder then reports
                // waiting through statusListener.
                recorder.discardRecording()
            }
            R.id.btnSave -> {
                // Example: a 4-second clip gets a toast. A 7-second recorded clip is sent with its
                // file path and time, the last progress second, as a string.
                if (recorder.getRecordDurationSeconds() < 5) {
                    Toast.makeText(requireActivity(), "录制时间少于5s，请重新录制", Toast.LENGTH_SHORT).show()
                } else {
                    // A long enough duration is not sufficient on its own; a clip in the waiting
                    // status is not saved.
                    if (recorder.status != RecorderHelper.RecordStatus.waiting){
                        viewModel.updateAudio(recorder.filePath,time.toString())

                    }else{
                        Toast.makeText(requireActivity(), "请录音", Toast.LENGTH_SHORT).show()
                    }


                }
            }
            R.id.btnChange -> {
                randomSigns()
            }
        }
    }

    override fun onDestroyView() {
        // Order matters here: stop recording or playback first, then clear the listeners so no
        // callback reaches getView()!! after the view is gone, and only then delete the file.
        if (recorder.isRecording) {
            recorder.stopRecording()
        }
        if (mStatus == PLAYING) {
            recorder.stopPlaying()
        }
        recorder.statusListener = null
        recorder.progressListener = null
        super.onDestroyView()
        FileUtil.deleteFile(recorder.filePath)

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Starts the sign fetch, whose result arrives in the observer set up in observeLiveData.
        viewModel.getYYSign()

    }

    override fun initData(argments: Bundle?) {
    }

    override fun requestLayoutId() = R.layout.fragment_voice_recording

}
