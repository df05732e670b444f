/*
 * Shows a dialog with two buttons; each one dismisses the dialog and then reports the choice
 * through the listener set by the host.
 */
package com.calrovel.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.calrovel.live.R

/** Before going live: the privacy notice, and the choice of a voice or a video broadcast. */
class SecretFragmentDialog : DialogFragment() {

    interface SecretDialogListener {
        fun startVoiceLive()

        fun startPreview()
    }

    /**
     * Null until set, and while null the buttons only close the dialog. The field isn't saved, so
     * a dialog restored after recreation has no listener until one is set again.
     */
    private var listener: SecretDialogListener? = null

    fun setSecretDialogListener(listener: SecretDialogListener) {
        this.listener = listener
    }

    fun show(manager: FragmentManager) = show(manager, "SecretFragmentDialog")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_secret_live, container, false)
        view.findViewById<View>(R.id.btnVoiceLive).setOnClickListener {
            // The dialog is dismissed first, so it is already on its way out when the listener
            // runs.
            dismiss()
            listener?.startVoiceLive()
        }
        view.findViewById<View>(R.id.btnVideoLive).setOnClickListener {
            dismiss()
            listener?.startPreview()
        }
        return view
    }
}
