/*
 * Runs a service that keeps a balance notification posted. onStartCommand creates the channel and,
 * on Android 8+, enters the foreground. refreshData then reads the stored balance from MMKV into
 * the shared companion field mCurrentMoney and posts the notification again under the same id,
 * replacing the earlier one. The custom view is rebuilt from that field each time, and tapping it
 * opens AnwserMainActivity. While alive, the service listens on EventBus for UserInfoChangeEvent
 * to refresh again, and the companion's startService and stopService start and stop it from
 * outside.
 */
package com.belranex.answer.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.calsalix.lib_common.utils.ResUtils
import com.calsalix.lib_common.utils.StringUtils
import com.calsalix.module_anwser.R
import com.tencent.mmkv.MMKV
import com.belranex.answer.event.UserInfoChangeEvent
import com.belranex.answer.main.AnwserMainActivity
import com.belranex.answer.middle.base.BaseConstant
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnswerNotificationService : Service() {
    /**
     * Set in onCreate, before any onStartCommand, so channel creation and notify can both use it.
     */
    private var mNotificationManager: NotificationManager? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // EventBus throws if the same subscriber registers twice, so registration is guarded here
        // and unregistration is guarded in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Passing true also removes the foreground notification when leaving the foreground state.
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Order matters: initNotification first enters the foreground with whatever mCurrentMoney
        // already holds (0.0 on the very first start). refreshData then loads the stored value and
        // replaces that notification under the same id.
        initNotification()
        refreshData()
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // may then get a null intent, which is never read here.
        return START_STICKY
    }

    private fun initNotification() {
        // On Android 8+ a service started through startForegroundService must call startForeground
        // soon, and notifications need a channel. Below that nothing happens here, and the
        // notification appears only through refreshData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.enableLights(false) //LED灯开关
            channel.setShowBadge(false) //桌面标签显示隐藏
            channel.setSound(null, null) //声音
            mNotificationManager?.createNotificationChannel(channel)
            startForeground(CHANNEL_NOTIFY_ID, getNotification())
        }
    }

    private fun getNotification(): Notification {
        val notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(ResUtils.getString(R.string.app_name))
                .setContentText(ResUtils.getString(R.string.app_name))
                .setCustomContentView(getNotificationView()).build()
        } else {
            // Before Android 8 NotificationCompat ignores the channel id, so silence and the
            // ongoing flag are set on the notification itself.
            notification = NotificationCompat.Builder(this@AnswerNotificationService, CHANNEL_ID)
                .setContentTitle(ResUtils.getString(R.string.app_name))
                .setContentText(ResUtils.getString(R.string.app_name))
                .setCustomContentView(getNotificationView())
                .setSound(null)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.icon_launcher).build()
            // FLAG_ONGOING_EVENT keeps the user from swiping this notification away.
            notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
        }
        return notification
    }

    private fun refreshData() {
        // Reads key current_money with 0.0 as fallback, so a missing value shows as 0.0元.
        mCurrentMoney = MMKV.defaultMMKV().decodeDouble("current_money", 0.0)
        mNotificationManager?.notify(CHANNEL_NOTIFY_ID, getNotification())
    }

    private fun getNotificationView(): RemoteViews {
        val mainIntent = Intent(this, AnwserMainActivity::class.java)
        mainIntent.putExtra("param_source", "notification")
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds,
        // updating its extras instead of adding a new one on each refresh.
        val pi = PendingIntent.getActivity(
            this, 0,
            mainIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        val remoteViews = RemoteViews(packageName, R.layout.layout_item_notification)
        val balance = "${mCurrentMoney}元"
        // Below 0.3 only the balance is shown: 0.25 gives 余额：0.25元, while 0.5 gives 余额：0.5元，可提现.
        // The balance substring is passed as the second argument to
        // StringUtils.convertSpannableString.
        remoteViews.setTextViewText(
            R.id.tv_tips, StringUtils.convertSpannableString(
                if (mCurrentMoney < 0.3) "余额：$balance" else "余额：$balance，可提现", balance
            )
        )
        remoteViews.setOnClickPendingIntent(R.id.notification_parent, pi)
        return remoteViews
    }


    /**
     * Runs on the main thread for each UserInfoChangeEvent posted while registered, so the
     * notification follows balance changes without a new start command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChangeEvent(event: UserInfoChangeEvent) {
        Log.d(TAG, "onUserInfoChangeEvent: ")
        refreshData()
    }

    companion object {
        private const val TAG = "AnswerService:"
        private val CHANNEL_ID = "id_answer"
        private val CHANNEL_NAME = "answer"
        private val CHANNEL_NOTIFY_ID = 121314
        /**
         * Kept in the companion object, so the last loaded balance outlives a service instance and
         * is what a new instance's first notification shows.
         */
        private var mCurrentMoney = 0.0

        fun startService(context: Context?) {
            // Does nothing unless BaseConstant.isShowAdView() returns true.
            if (!BaseConstant.isShowAdView()){
                return
            }
            val intent = Intent(context, AnswerNotificationService::class.java)
            // startForegroundService on Android 8+ pairs with the startForeground call in
            // initNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.startForegroundService(intent)
            } else {
                context?.startService(intent)
            }
        }

        fun stopService(context: Context?) {
            val intent = Intent(context, AnswerNotificationService::class.java)
            context?.stopService(intent)
        }
    }
}
