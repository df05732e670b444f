/*
 * Edits the user's signature text: the incoming text is shown in an EditText whose changes are
 * watched for length, and saveSign hands the final text back to the host activity as its result
 * and closes it.
 */
package com.calrovel.live.outroom.editinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.galmeto.base.BaseFragment

class EditSignFragment : BaseFragment<EditInfoViewModel>(), TextWatcher {
    /**
     * Only warns with a toast once the text reaches 50 characters (length above 49); the text
     * itself is not trimmed.
     */
    override fun afterTextChanged(p0: Editable) {
        if (p0.length > 49) {
            activity?.let {
                var toast = Toast.makeText(it, "最多50个字", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_edit_sign
    }

    override fun initView(rootView: View?) {
        var signstr = intent.getStringExtra("fragmentData")
        // The watcher is attached before setText, so a prefilled text of 50 or more characters
        // triggers the toast at once.
        requireView().findViewById<EditText>(R.id.etSign).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.etSign).setText(signstr)
    }

    override fun initData(argments: Bundle?) {

    }

    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * Returns the current text under the signStr extra with RESULT_OK, then finishes the host
     * activity.
     */
    fun saveSign() {
        var str = requireView().findViewById<EditText>(R.id.etSign).text.toString()
        var inte = Intent()
        inte.putExtra("signStr", str)
        activity?.setResult(Activity.RESULT_OK, inte)
        activity?.finish()
    }

}
