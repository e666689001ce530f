package com.bellelio.ramadan.calendar.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Objects;

/**
 * requestCode is both the PendingIntent's request code and its "requestCode" extra, so each
 * prayer gets its own PendingIntent.
 */
public class NotificationManagerClass {

    private PendingIntent pendingIntent1;

    public void startAlarm(boolean isNotification, Context context, int hour, int min, int sec, int requestCode) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the time fields change, so the date stays today and a time already gone today lies
        // in the past until the notification branches below move it to tomorrow.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        Log.d("TimeCalendar", hour + " " + min + " " + sec + " " + calendar.getTime().toString());
        Intent myIntent1=new Intent(context, MyBroadcastReceiver.class);

        myIntent1.putExtra("requestCode", requestCode);
        // FLAG_UPDATE_CURRENT with the same request code overwrites the extra, so rescheduling a
        // prayer replaces its earlier alarm.
        pendingIntent1 = PendingIntent.getBroadcast(context, requestCode, myIntent1, PendingIntent.FLAG_UPDATE_CURRENT);

        Log.d("RequestCodeIntent",requestCode+"");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // IF Notification is Off //
            if (!isNotification) {
                Log.e("TAG", "alarm set version O ");

                // One-shot alarm that may also fire in Doze; a past time fires at once.
                Objects.requireNonNull(manager).setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        pendingIntent1);

            } else {
                // IF NOTIFICATION is ON //
                if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                    // repeats every day at the given time
                    repeatfunction(Objects.requireNonNull(manager), calendar);
                } else {
                    // A time already passed today starts repeating from tomorrow.
                    Log.d("PassedTime", "PassedTime");
                    calendar.add(Calendar.DATE, 1);
                    repeatfunction(Objects.requireNonNull(manager), calendar);
                }
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!isNotification) {
                Log.e("TAG", "alarm set version setExact method ");
                Objects.requireNonNull(manager).setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent1);
            } else {
                if (calendar.getTimeInMillis() > System.currentTimeMillis()) {

                    // repeats every day at the given time
                    repeatfunction(Objects.requireNonNull(manager), calendar);
                } else {
                    Log.d("PassedTime", "PassedTime");
                    calendar.add(Calendar.DATE, 1);
                    repeatfunction(Objects.requireNonNull(manager), calendar);
                }


            }

        } else {
            Log.e("ALARM", "alarm set version set method ");
            // Below KitKat the isNotification choice is ignored and a single alarm is set.
            Objects.requireNonNull(manager).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent1);
        }

    }

    public void cancelAlarm(Context context, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(context, MyBroadcastReceiver.class);

        // Matching ignores extras, so this bare intent with the same request code finds the alarm
        // set in startAlarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Objects.requireNonNull(alarmManager).cancel(pendingIntent);
        Toast.makeText(context, "Alarm Cancelled ", Toast.LENGTH_SHORT).show();
    }

    private void repeatfunction(AlarmManager manager, Calendar calendar) {

        // Uses the PendingIntent from the latest startAlarm call; from KitKat on, repeating alarms
        // are inexact.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent1);

    }


}
