/*
 * Receives the user auth info response and turns it into a three-way answer: null on error or a
 * non-200 code, true when is_new is not "1", and false when it is "1". A successful record is
 * tagged with the requesting uid and cached in PreventAddictionView.addictionModel.
 */
package com.galmeto.base.widget.addiction

import android.util.Log
import com.quararen.renovace2.ResultCallback
import com.quararen.ut.helper.ActivityManager

class CheckAddictionForeCallback(
    private val uid: String,
    val call: (Boolean?) -> Unit,
    private val jump: Boolean
) : ResultCallback<Model<AddictionModel>>() {
    override fun onError(code: Int, err: Throwable?) {
        super.onError(code, err)

        Log.d("PreventAddictionView", "err  ${err?.message}")

        call(null)
    }

    override fun onSuccess(result: Model<AddictionModel>) {
        Log.d("PreventAddictionView", "onSuccess${result.data.is_auth}")
        // Any code other than 200 returns after invoking call with null, so the caller gets the
        // unknown state.
        if (result.code != 200) {
            call(null)
            return
        }
        result.data.apply {
            // The uid is stored on the record so checkAddiction can tell whether the cached record
            // belongs to the user it is asked about.
            this.uid = this@CheckAddictionForeCallback.uid
        }
        PreventAddictionView.addictionModel = result.data
        call(PreventAddictionView.addictionModel?.is_new != "1")
        // The editing screen opens only after call has run, only when jump is set and only if a
        // current activity exists; onResume passes jump false, so its refreshes never open it.
        if (PreventAddictionView.addictionModel?.is_new == "1" && jump) {
            ActivityManager.getInstance().currentActivity()?.let { PreventAddictionView.startEditAddiction(it) }
        }
    }
}
