/*
 * Turns a broadcast into a status-bar notification whose text is the intent's string extra. On
 * tap, the notification opens the activity class named in the SDK's basic config. onReceive loads
 * the properties, resolves that class by reflection and builds a PendingIntent for it. Before
 * building the notification it creates a channel on Android O and later. Any failure along the way
 * is caught and printed, so no notification appears.
 */
package com.talnenix.commonsdk.base.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talnenix.commonsdk.R;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.DrwableUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;

import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Senders must put the message under this extra key. If the extra is missing, getStringExtra
     * returns null and the notification shows no body text.
     */
    public static String INTENT_NOTIFICATION_MSG = "notification_msg";

    public static final String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String notifyMsg =  intent.getStringExtra(INTENT_NOTIFICATION_MSG);
            LogUtils.e(TAG,"onReceive 进来了:"+notifyMsg);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = null;

            // initProperties must run before getBasicConfigValue, because the receiver can be
            // started in a fresh process where the config has not been loaded yet.
            TalnenixPropertiesUtils.getInstance().initProperties(context);
            String mainActivityClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
            // If the configured name is absent or not on the classpath, the call throws. The catch
            // at the end then skips the notification entirely.
            Class cls = Class.forName(mainActivityClassName);
            Intent lanucher = new Intent(context, cls);
            lanucher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code 10010 is fixed, so every notification shares one PendingIntent.
            // FLAG_UPDATE_CURRENT replaces it in place, and FLAG_IMMUTABLE states the mutability
            // that Android 12 and later require.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 10010, lanucher, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The package name serves as both the channel id and the visible channel name.
                // Re-creating an existing channel each time keeps its user-changed settings.
                String NOTIFICATION_CHANNEL_ID = context.getPackageName();
                //只在Android O之上需要渠道
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
                nm.createNotificationChannel(notificationChannel);
                notification = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(CommonDeviceUtil.getAppName(context))
                        .setContentText(notifyMsg)
                        .setAutoCancel(true)
                        .setLargeIcon(DrwableUtils.getApplicationBitmap(context))
                        .setSmallIcon(R.drawable.notification_small_transparent)
                        .setContentIntent(pendingIntent)
                        .build();
            } else {
                //Android o以下
                notification = new Notification.Builder(context)
                        .setContentTitle(CommonDeviceUtil.getAppName(context))
                        .setContentText(notifyMsg)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.notification_small_transparent)
                        .setLargeIcon(DrwableUtils.getApplicationBitmap(context))
                        .setContentIntent(pendingIntent)
                        .build();
            }

            // The id is random in 1..10000, so successive messages usually stack as separate
            // notifications; an equal draw replaces the earlier one.
            nm.notify(new Random().nextInt(10000) + 1, notification);

            LogUtils.e(TAG,"onReceive 消息发送完毕:"+notifyMsg);
        } catch (Throwable e) {
            // Catches Throwable, so onReceive never propagates an error, whether from a missing
            // class, a null config value or the notification service.
            e.printStackTrace();
        }
    }
}
