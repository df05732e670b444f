/*
 * Process-wide holder that binds ChatService and keeps the service once it connects. init must run
 * first: it stores the Application used by the sound and notification helpers and starts the bind,
 * and that bind's callback puts the service in the foreground with its running notification.
 * getChatHelper returns the service only after a bind was accepted and its connection has arrived;
 * otherwise it can toast and request a new bind, and it returns null for that call. The private
 * helpers play an alert sound with vibration, or post chat notifications on their own channels.
 */
package com.quararen.base.service

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import com.quararen.base.AudioPlayer
import com.quararen.base.R
import com.quararen.base.TipHelper
import com.quararen.base.utils.ToastUtil
import com.quararen.logger.LogUtil

object ChattingLib {
    /**
     * This is lateinit, so any helper that reads it before init throws.
     */
    lateinit var mContext: Application

    var isEnabled = true
    /**
     * Without a different JVM name, the property setter would compile to setNickName(String) and
     * clash with the function below.
     */
    @set:JvmName("putNickName")
    var nickName: String = ""

    /** Sets nickName; the chat screens call it so (the property's own setter is named putNickName). */
    fun setNickName(nickName: String) {
        this.nickName = nickName
    }


    /**
     * It is assigned only in onServiceConnected, which runs asynchronously after bindService, so
     * readers must check isInitialized first, as getChatHelper does.
     */
    lateinit var mChatHelper: ChatService

    /**
     * Holds what bindService returned, which means the bind was accepted, not that the connection
     * has arrived; onServiceDisconnected clears it.
     */
    var isBound = false

    fun init(context: Application){
        this.mContext = context
        isBound = context. bindService(Intent(context.applicationContext, ChatService::class.java), object : ServiceConnection {
               override  fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    mChatHelper = (service as ChatService.ChatBinder).getService()
                    // The notification is built before startForeground, so its channel already
                    // exists when the service goes to the foreground.
                    mChatHelper.startForeground(22222, mChatHelper.createRunningNotification())

                }


                override fun onServiceDisconnected(name: ComponentName?) {
                    LogUtil.log("onServiceDisconnected")
                    ToastUtil.showToast(context, "启动服务失败")
                    // Clearing the flag lets the next getChatHelper call with rebind request a
                    // fresh bind.
                    isBound = false
                }
            }, Context.BIND_AUTO_CREATE)

    }


    /**
     * Example: right after init, bindService returns true but no connection has arrived. isBound
     * is true and mChatHelper is uninitialized, so the call returns null and does not bind again.
     * After a disconnect, isBound is false, so with rebind true a new bind is requested and null
     * is still returned.
     */
    fun getChatHelper(context: Application, needToast: Boolean = false, rebind: Boolean = true): ChatService? {
        var chatHelper : ChatService? = null
        if (isBound && this::mChatHelper.isInitialized) {
            chatHelper = mChatHelper
        }else {
            if (needToast) {
                ToastUtil.showToast(context, "服务启动出了点小问题，请稍等~")
            }
            chatHelper = null
            //重新启动服务
            if (rebind && !isBound) {
                // Unlike the bind in init, this connection does not call startForeground; it only
                // stores the service and asks the user to rejoin the room.
                isBound = context.bindService(
                    Intent(context.applicationContext, ChatService::class.java),
                    object : ServiceConnection {
                        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                            mChatHelper = (service as ChatService.ChatBinder).getService()
                            ToastUtil.showToast(context, "服务启动成功，请重新加入房间")
                        }

                        override fun onServiceDisconnected(name: ComponentName?) {
                            LogUtil.log("onServiceDisconnected")
                            ToastUtil.showToast(context, "启动服务失败")
                            isBound = false
                        }
                    },
                    Context.BIND_AUTO_CREATE
                )
            }
        }
      // This is null on every path through the else branch; a later call gets the service once the
      // connection arrives.
      return chatHelper
    }


    /*
    播放消息提示默认音
     */
    private fun playNewMessageNotice() {
        AudioPlayer.getInstance().play(mContext, "voice_notify_new_msg.mp3")
        TipHelper.vibrate(mContext, 500)
    }

    fun onNewMessage(nickName: String, content : String){


    }

    /**
     * Posts on channel 456 with high importance. Notification id 456 is fixed, so each call
     * replaces the previous notification instead of stacking.
     */
    private fun showPrivateChatNotification(title: String, content : String) {
        val builder : Notification.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        //Android O以上版本
        {
            builder = Notification.Builder(mContext, "456")
        } else
        //Android O以下版本
        {
            builder = Notification.Builder(mContext)
        }
        val intent : Intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setComponent(ComponentName(mContext.packageName, "com.quararen.audioliving.MainActivity"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        val pendingIntent : PendingIntent = PendingIntent.getActivity(
            mContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Auto-cancel is on, so a tap opens the app and removes this notification, unlike the
        // service's ongoing ones.
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_app_logo))
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_app_logo).setContentText(content).setAutoCancel(true)
            .setContentIntent(pendingIntent).setWhen(System.currentTimeMillis())
        val manager : NotificationManager =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        //进行8.0的判断
        {
            val channel : NotificationChannel = NotificationChannel(
                "456",
                "App外私聊消息",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(true)
            channel.lightColor = Color.GREEN
            channel.setShowBadge(false)
            // The lights, green colour and badge setting take effect only when the channel is
            // first created; later calls leave an existing channel's settings unchanged.
            manager.createNotificationChannel(channel)
        }
        manager.notify(456, builder.build())
    }

    /**
     * Follows the same steps as showPrivateChatNotification, but on channel 321 with default
     * importance.
     */
    private fun showInternalChatNotification(title : String, content : String) {
        val builder : Notification.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        //Android O以上版本
        {
            builder = Notification.Builder(mContext, "321")
        } else
        //Android O以下版本
        {
            builder = Notification.Builder(mContext)
        }
        val notificationIntent  :  Intent= Intent(Intent.ACTION_VIEW)
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.setComponent(ComponentName(mContext.packageName, "com.quararen.audioliving.MainActivity"))
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) //  这里体现进那个 显示界面
        val notePendingIntent  :  PendingIntent = PendingIntent.getActivity(
            mContext,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder!!.setLargeIcon(BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_app_logo))
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_app_logo).setContentText(content).setAutoCancel(true)
            .setContentIntent(notePendingIntent).setWhen(System.currentTimeMillis())
        val notificationManager : NotificationManager  =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        //进行8.0的判断
        {
            val channel  : NotificationChannel = NotificationChannel(
                "321",
                "App内私聊消息",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.enableLights(true)
            channel.lightColor = Color.GREEN
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }
        // Id 321 replaces any earlier notification from this helper. Both chat helpers use request
        // code 0 and equal intents, so they share one pending intent.
        notificationManager.notify(321, builder!!.build())
    }

}
