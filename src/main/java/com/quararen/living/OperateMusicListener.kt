/*
 * Reacts to OperateMusicDialog choices. Opening the list shows a MusicDialog, and closing clears
 * the animation on the given view and hides it.
 */
package com.quararen.living

import android.view.View
import com.quararen.living.dialog.MusicDialog
import com.quararen.living.dialog.OperateMusicDialog

//实现OnOperateMusic接口，并实现其中的onOpenMusicList()，在onOpenMusicList()方法中展示MusicDialog
class OperateMusicListener(private val view: View, private val activity: RoomActivity) :
    OperateMusicDialog.OnOperateMusic {
    override fun onOpenMusicList() {
        // A new MusicDialog is built on every call.
        val dialog = MusicDialog()
        dialog.show(activity.supportFragmentManager)
    }

    override fun onClose() {
        //去除音乐点击的动画
        view.clearAnimation()
        //隐藏音乐点击的图标
        view.visibility = View.GONE

    }
}
