/*
 * Bound service that hands clients its own instance through ChatBinder and builds two ongoing
 * notifications, one for the running app and one that names a room. A client binds, calls
 * getService on the binder and passes a built notification to startForeground. On Android O and
 * later, each builder method sets a channel id, creates that channel with low importance, and then
 * attaches a pending intent that opens an activity named by class string in a new or reset task.
 */
package com.quararen.base.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.quararen.base.R

class ChatService : Service(){


    /**
     * It is an inner class so getService can return the enclosing service; a plain Binder like
     * this gives a direct reference only to clients in the same process.
     */
    public inner class  ChatBinder: Binder() {
        fun getService(): ChatService {
            return this@ChatService
        }
    }
    /**
     * There is one binder per service instance, and every bind receives this same object.
     */
    private val binder = ChatBinder()
    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

    }

    /**
     * The channel id set on the builder must match the channel created below, or on O and later
     * the notification has no channel to be posted to.
     */
    fun createRunningNotification() : Notification{

        val builder: Notification.Builder
        var notification: Notification? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android O以上版本
            builder = Notification.Builder(this).setChannelId("22222")
        } else {
            //Android O以下版本
            builder = Notification.Builder(this)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //进行8.0的判断
            val notificationManager : NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel : NotificationChannel  = NotificationChannel(
                "22222",
                "notification_name",
                NotificationManager.IMPORTANCE_LOW
            )
            // Creating a channel whose id already exists adds no second channel and does not reset
            // the importance the user set, so repeated calls only rebuild the notification.
            notificationManager.createNotificationChannel(channel)
        }

        val notificationIntent = Intent(Intent.ACTION_VIEW)
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is given as a string, so the compiler does not check it; the package is
        // this app's own package name.
        notificationIntent.setComponent(ComponentName(getPackageName(), "com.quararen.audioliving.MainActivity"));
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        //  这里体现进那个 显示界面
        val notePendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.let {
            it.setLargeIcon(BitmapFactory.decodeResource(
                resources,
                R.drawable.ic_launcher
            ))

                .setContentTitle("花瓣直播提醒")//设置标题
                .setSmallIcon(R.drawable.ic_launcher)//设置小图标
                .setContentText("花瓣直播运行中...")//设置内容
                .setAutoCancel(false)
                .setContentIntent(notePendingIntent).setWhen(System.currentTimeMillis());

            notification = builder.build();
        }
        return notification!!
    }

    /**
     * Follows the same steps as createRunningNotification, but on its own channel and opening the
     * room activity. room_id only appears in the text; the intent carries no room extra.
     */
    fun createRoomNotification(room_id :String) : Notification{

        val builder: Notification.Builder
        var notification: Notification? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android O以上版本
            builder = Notification.Builder(this).setChannelId("111111")
        } else {
            //Android O以下版本
            builder = Notification.Builder(this)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //进行8.0的判断
            val notificationManager : NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel : NotificationChannel  = NotificationChannel(
                "111111",
                "notification_name",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }

        val notificationIntent = Intent(Intent.ACTION_VIEW)
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setComponent(ComponentName(getPackageName(), "com.quararen.living.RoomActivity"));
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        // createRunningNotification also uses request code 0, but its intent names a different
        // component, so the two pending intents stay separate.
        val notePendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.let {
            it.setLargeIcon(BitmapFactory.decodeResource(
                resources,
                R.drawable.ic_launcher
            ))

                .setContentTitle("花瓣直播提醒")//设置标题
                .setSmallIcon(R.drawable.ic_launcher)//设置小图标
                .setContentText("正在房间ID:"+room_id+"热聊中...")//设置内容
                .setAutoCancel(false)
                .setContentIntent(notePendingIntent).setWhen(System.currentTimeMillis());

            notification = builder.build();
        }
        return notification!!
    }


}
