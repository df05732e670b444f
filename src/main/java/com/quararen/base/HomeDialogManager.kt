package com.quararen.base

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.quararen.ut.helper.ActivityManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 首页弹框管理
 */
object HomeDialogManager {
    // The first access schedules the delayed display of all queued dialogs (addDialog schedules
    // the later passes)
    private val dialogList: ArrayList<HomeDialogBean> by lazy {
        // showDialog runs inside the lazy initializer, before the list exists; the coroutine reads
        // dialogList only after its delay, by then initialization has completed.
        showDialog()
        ArrayList<HomeDialogBean>()
    }

    // Set once a display pass has emptied the queue, so the next dialog added schedules another.
    private var passDone = false

    fun addDialog(dialogBean: HomeDialogBean) {
        dialogList.add(dialogBean)
        if (passDone) {
            passDone = false
            showDialog()
        }
    }

    private fun showDialog() {
        val activity = ActivityManager.getInstance().topActivity
        (activity as BaseActivity).lifecycleScope.launch {
            delay(2000)
            if (dialogList.isNotEmpty()) {
                // Higher number shows first; numbers 1, 5, 3 are shown as 5, 3, 1.
                dialogList.sortWith { first, second ->
                    second.number - first.number
                }
                dialogList.forEach {
                    // The top activity is read again for each dialog; an entry is skipped when it
                    // is not an AppCompatActivity.
                    if (ActivityManager.getInstance().topActivity is AppCompatActivity) {
                        it.dialogFragment?.show((ActivityManager.getInstance().topActivity as AppCompatActivity).supportFragmentManager)
                        it.dialog?.show()
                    }
                }
            }
            // The queue is emptied even when nothing was shown; a dialog added later gets a pass
            // of its own.
            dialogList.clear()
            passDone = true
        }
    }

    data class HomeDialogBean(
        val number: Int,//优先级
        val dialogFragment: BaseDialogFragment? = null,
        val dialog: Dialog? = null
    )
}
