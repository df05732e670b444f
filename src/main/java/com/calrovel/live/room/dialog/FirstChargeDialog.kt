/*
 * Inflates the first-charge layout and routes its two buttons to the OnClickBuyListener that the
 * host sets with setOnClickBuyListener.
 */
package com.calrovel.live.room.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calrovel.live.R

/** The first-charge offer: "buy" and "cancel" go to the listener the host sets. */
class FirstChargeDialog : DialogFragment() {

    /**
     * Null until the host sets one, so taps before then do nothing; the field is not saved, so a
     * recreated dialog has no listener until it is set again.
     */
    private var listener: OnClickBuyListener? = null

    fun setOnClickBuyListener(listener: OnClickBuyListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_first_charge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnBuy).setOnClickListener { listener?.onBuy() }
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { listener?.cancel() }
    }

    /**
     * onBuy answers btnBuy and cancel answers tvCancel; neither dismisses the dialog here, which
     * is left to the listener.
     */
    interface OnClickBuyListener {
        fun onBuy()
        fun cancel()
    }
}
