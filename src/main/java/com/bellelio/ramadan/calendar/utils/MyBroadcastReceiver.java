/*
 * Handles a prayer alarm broadcast by posting a notification that names the prayer and its stored
 * time. The "requestCode" extra picks one of five prayers and the matching getter on Constants. On
 * Android 8.0 and later the receiver builds a platform notification on a silent, high-importance
 * channel; on older releases it builds a NotificationCompat one. Both kinds open MainActivity when
 * tapped.
 */
package com.bellelio.ramadan.calendar.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.activities.MainActivity;

import java.util.Objects;

public class MyBroadcastReceiver extends BroadcastReceiver {

    /**
     * These are set during onReceive and read later in the same call. notification and
     * notificationChannel are filled only on Android 8.0 and later, and builder is used only below
     * that.
     */
    private Notification notification;
    private NotificationChannel notificationChannel;
    NotificationCompat.Builder builder;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 5, which matches no branch below, so the prayer name and time stay
        // empty and the text reads just " at ".
        int requestCode = intent.getIntExtra("requestCode", 5);
        Constants.set_interval(context,"120000");

        String postext = "";
        // On Android 8.0 itself the channel-less constructor is used, but the builder is read only
        // in the pre-8.0 path further down.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "default");
        } else
            builder = new NotificationCompat.Builder(context);
        // Casting the millisecond clock to int keeps its low 32 bits, so successive alarms
        // normally get different ids and stack rather than replace each other.
        int notificationId = (int) System.currentTimeMillis();
        Intent intent1 = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because the activity is launched from a receiver context rather than
        // from an activity.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are refreshed from intent1.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        String adzantime = "";
        // Codes 0 to 4 map to the five prayers in daily order, matching the request codes the
        // alarms were scheduled with.
        if (requestCode == 0) {

            adzantime =Constants.get_fajr_time(context);
            postext="Fajar";

        } else if (requestCode == 1) {

            adzantime =Constants.get_zuhr_time(context);
            postext="Dhuhr";

        }  else if (requestCode == 2) {

            adzantime =Constants.get_asar_time(context);
            postext="Asar";

        }  else if (requestCode == 3) {

            adzantime =Constants.get_maghrib_time(context);
            postext="Maghrib";

        }  else if (requestCode == 4) {

            adzantime =Constants.get_isha_time(context);
            postext="Ishaa";

        }

        // The channel turns off sound, lights and vibration, so the vibrate pattern set on the
        // notification has no effect on these releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channel_id = "RamzaanChannel";

            notificationChannel = new NotificationChannel(channel_id, "Ramzaan", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);

            notification
                    = new Notification.Builder(context, channel_id)
                    .setContentText(postext+" at "+adzantime)
                    .setContentTitle("Islamic Community")
                    .setContentIntent(pendingIntent)
                    .setChannelId(channel_id)
                    .setSmallIcon(R.drawable.notificationsalarm)
                     .setAutoCancel(false)
                    .setVibrate(new long[]{1000, 1000, 1000,
                            1000, 1000}).build();

        } else {

            // Later calls replace earlier ones: the final defaults are sound and lights only, and
            // auto-cancel ends up false, so the notification stays after it is tapped.
            builder.setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.notificationsalarm)
                    .setVibrate(new long[]{1000, 1000, 1000,
                            1000, 1000})
                    .setContentTitle("Islamic Community")
                    .setContentIntent(pendingIntent)
                    .setContentText(postext + " at " + adzantime)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(false).setContentInfo("Info");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The fixed id 1 means each new notification on these releases replaces the previous
            // one.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel must exist before notify or the system drops the notification; creating
            // it again on each alarm does not duplicate it.
            Objects.requireNonNull(notificationManager).createNotificationChannel(notificationChannel);

            // to display notification
            notificationManager.notify(1, notification);
            Log.d("datainreceiver", Constants.get_crnt_Addr(context)+"");
        } else {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Objects.requireNonNull(notificationManager).notify(notificationId, builder.build());

        }

    }
}
