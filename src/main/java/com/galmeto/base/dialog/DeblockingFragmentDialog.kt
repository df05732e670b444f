/*
 * Collects a room password in a dialog and asks DeblockViewModel to check it with the server for
 * the room named by setPosition. The confirm button starts the check, and the view model's two
 * LiveData streams bring back the result. The listener hears only of a right password or a cancel.
 * setPosition and setDeblockingListener need to be called before the buttons are used, because
 * their fields are read only in click and observer handlers.
 */
package com.galmeto.base.dialog

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.galmeto.base.R
import com.galmeto.base.viewmodel.DeblockViewModel
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.toast.ToastUtil

/**
 * Asks for the password of a locked room (setPosition names the list position and the room). The
 * password is checked with the server; only a right one reaches the listener's setCheckoutPass,
 * a wrong one shows the server's message and the dialog stays open.
 */
class DeblockingFragmentDialog : DialogFragment() {

    interface DeblockingDialogListener {
        fun cancelDialog()
        fun setCheckoutPass(mPosition: Int, roomId: String, pwd: String)
    }

    /**
     * mPosition and roomId are plain fields, not arguments, so a fragment the system recreates
     * holds 0 and an empty room id.
     */
    private var mPosition = 0
    private var roomId = ""
    private var listener: DeblockingDialogListener? = null
    private lateinit var viewModel: DeblockViewModel

    fun setPosition(position: Int, roomId: String) {
        mPosition = position
        this.roomId = roomId
    }

    fun setDeblockingListener(listener: DeblockingDialogListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE keeps the current theme but drops the dialog's title area.
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_deblocking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, and the factory gets the application context
        // and the fragment's arguments.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(requireContext().applicationContext as Application, arguments)
        ).get(DeblockViewModel::class.java)
        val etPwd = view.findViewById<EditText>(R.id.etDeblockingPwd)
        viewModel.checkpwdroomLiveData.observe(viewLifecycleOwner) {
            if (it.code == 200) {
                // The password is read from the field again when the reply arrives, so the
                // listener gets the text shown at that moment.
                listener?.setCheckoutPass(mPosition, roomId, etPwd.text.toString())
                dismiss()
            } else {
                ToastUtil.show(context, it.message)
            }
        }
        // checkpwdFrailLiveData carries a plain message string for a failed request; the dialog
        // stays open.
        viewModel.checkpwdFrailLiveData.observe(viewLifecycleOwner) {
            ToastUtil.show(context, it)
        }
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            listener?.cancelDialog()
            dismiss()
        }
        view.findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            val pwd = etPwd.text.toString()
            // An empty password is caught here and never reaches the server.
            if (pwd.isEmpty()) {
                ToastUtil.show(context, getString(R.string.deblocking_pwd_empty))
            } else {
                viewModel.checkpwdroom(roomId, pwd)
            }
        }
    }
}
