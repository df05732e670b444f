/*
 * Shows a dialog with two sliders, one setting the background music volume through MusicManager
 * and one setting the recording volume through AudioRoomManager. Each slider gets its listener
 * first and then its starting progress, read from the same manager it writes to.
 */
package com.quararen.living.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.living.music.MusicManager
import com.quararen.living.R
import com.quararen.living.view.SeekProgressBar

class VolumeDialog(context: Context) : Dialog(context, R.style.common_dialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_volume)
        findViewById<SeekProgressBar>(R.id.bgm_volume_seekbar).apply {
            // Every change goes to MusicManager and also sets the matching checkbox. The box is
            // ticked for any progress above zero and cleared at zero.
            setOnProgressChangeListener {
                updateBgmCheckbox(this@VolumeDialog, it)
                MusicManager.getInstanceLazy().setVolume(it)
            }
            progress = MusicManager.getInstanceLazy().getVolume()
        }

        findViewById<SeekProgressBar>(R.id.record_volume_seekbar).apply {
            setOnProgressChangeListener {
                updateRecordCheckbox(this@VolumeDialog, it)
                AudioRoomManager.setRecordingVolume(it)
            }
            progress = AudioRoomManager.volume
        }
        context.resources.getDrawable(R.drawable.chatting_volume_seekbar_disable)
    }

    companion object {
        /**
         * These helpers live in the companion object and have no instance receiver, so the dialog
         * is passed in to look up its checkbox.
         */
        private fun updateBgmCheckbox(dialog: VolumeDialog, progress: Int) {
            dialog.findViewById<CheckBox>(R.id.bgm_volume_checkbox).isChecked = progress > 0
        }

        private fun updateRecordCheckbox(dialog: VolumeDialog, progress: Int) {
            dialog.findViewById<CheckBox>(R.id.record_volume_checkbox).isChecked = progress > 0
        }
    }


}
