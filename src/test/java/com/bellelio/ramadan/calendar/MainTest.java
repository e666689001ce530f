package com.bellelio.ramadan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bellelio.ramadan.calendar.activities.MainActivity;
import com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel.Timings;
import com.bellelio.ramadan.calendar.fragments.HomeFragment;
import com.bellelio.ramadan.calendar.fragments.PrayerTimingsFragment;
import com.bellelio.ramadan.calendar.fragments.RamzanCalendarFragment;
import com.bellelio.ramadan.calendar.utils.Constants;
import com.bellelio.ramadan.calendar.utils.NotificationManagerClass;
import com.bellelio.ramadan.calendar.utils.RestDbApi;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nightonke.boommenu.BoomButtons.BoomButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Jobs 3, 4, 10 and 11: MainActivity's start, bottom bar, prayer alarm and menu button. */
public class MainTest extends AppTest {

    @Test
    public void startSavesTodaysTimesAndSchedulesEachPrayersDailyAlarm() throws Exception {
        located("Karachi", "0");
        allTogglesOn();
        startMain();
        // Isha's saved time being non-empty is taken as the sign that the start-up fetch has
        // finished.
        waitFor(() -> !Constants.get_isha_time(context).isEmpty());

        // Repeats the query the app makes, with the same arguments, synchronously through the same
        // Retrofit interface.
        Timings today = new Retrofit.Builder().baseUrl(RestDbApi.BaseUrl).addConverterFactory(GsonConverterFactory.create())
                .build().create(RestDbApi.class).prayTimes("Karachi", "Pakistan", "8", "0").execute().body().getData().getTimings();
        assertEquals(Arrays.asList(today.getFajr(), today.getDhuhr(), today.getAsr(), today.getMaghrib(), today.getIsha()),
                Arrays.asList(Constants.get_fajr_time(context), Constants.get_zuhr_time(context), Constants.get_asar_time(context),
                        Constants.get_maghrib_time(context), Constants.get_isha_time(context)));
        // At 08:00 Fajr has passed: its daily alarm starts tomorrow, the other four ring today.
        assertEquals(new TreeSet<>(Arrays.asList(0, 1, 2, 3, 4)), scheduledPrayers());
        // Each alarm must lie in the future and repeat every day. Fajr's alarm is therefore set
        // for tomorrow, because 08:00 is already past it.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        }
    }

    @Test
    public void noConnectionShowsTheDialogAndRetryReloadsOnceConnected() {
        located("Karachi", "0");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle());

        // Retrying while still offline replaces the dialog with a new one that is also showing,
        // instead of leaving the screen without a dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Connected Wi-Fi, then the connectivity broadcast, so registered receivers see the change
        // before the next retry.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Captured so the check below can prove that the retry loaded a new HomeFragment and did
        // not keep the old one.
        Fragment before = shown(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertNotSame(before, shown(activity));
    }

    @Test
    public void bottomBarShowsEachScreenAndBackGoesHomeThenLeaves() {
        located("Karachi", "0");
        MainActivity activity = startMain();
        assertTrue(shown(activity) instanceof HomeFragment);
        BottomNavigationView navView = activity.findViewById(R.id.bottom_navigation);
        // Selecting an item fires the bar's listener just as a tap does.
        navView.setSelectedItemId(R.id.islamiccal);
        idle();
        assertTrue(shown(activity) instanceof RamzanCalendarFragment);
        navView.setSelectedItemId(R.id.pryrtim);
        idle();
        assertTrue(shown(activity) instanceof PrayerTimingsFragment);

        // Back from any other screen returns to Home and marks Home in the bar. Back from Home
        // then finishes the activity.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(R.id.home, navView.getSelectedItemId());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void prayerAlarmPostsItsNotification() throws PendingIntent.CanceledException {
        // The stored time is what the notification quotes.
        Constants.set_zuhr_time(context, "12:28");
        // Exactly one alarm should result, with request code 1, the code the tests use for Dhuhr.
        new NotificationManagerClass().startAlarm(true, context, 23, 59, 0, 1);
        assertEquals(Set.of(1), scheduledPrayers());
        // Fired as the alarm service does; the manifest's receiver takes it.
        shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        // Delivers the broadcast to its receiver so the notification is posted before it is read.
        idle();
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Dhuhr at 12:28", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void menuButtonShowsItsEntriesOverTheVisibleScreen() {
        located("Karachi", "0");
        MainActivity activity = startMain();
        List<BoomButton> buttons = openMenu(activity);
        // Nine entries, with Ramadan Calendar first and About Us last.
        assertEquals(9, buttons.size());
        assertEquals("Ramadan Calendar", buttons.get(0).getText().toString());
        assertEquals("About Us", buttons.get(8).getText().toString());
        // The home frame is hidden as soon as the entry is tapped. The fragment swap waits for the
        // idle.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dblframhome).getVisibility());
        buttons.get(0).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.dblframhome).getVisibility());
        idle();
        assertTrue(shown(activity) instanceof RamzanCalendarFragment);

        buttons = openMenu(activity);
        // Over the calendar, the menu shows that screen's own frame, `dblfram_cal`.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dblfram_cal).getVisibility());
        ((View) buttons.get(0).getParent().getParent()).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.dblfram_cal).getVisibility());
        assertEquals(9, openMenu(activity).size());
    }

    @Test
    public void menuEntriesThatLeaveTheAppStartTheirIntents() {
        located("Karachi", "0");
        // Recreated, as on rotation: the restored screen stays while the entries start their intents.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // After `recreate()` the activity is a new instance, so every check below runs against the
        // restored screen.
        idle();
        // Entry 5 opens the store page by its market URI, entry 6 fires a plain ACTION_VIEW, and
        // entry 7 wraps a share text naming the app id in a chooser.
        openMenu(activity).get(5).performClick();
        assertEquals("market://details?id=com.bellelio.ramadan.calendar", shadowOf(activity).getNextStartedActivity().getDataString());
        openMenu(activity).get(6).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        openMenu(activity).get(7).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("id=com.bellelio.ramadan.calendar"));
        idle();
        // Starting outside intents leaves the shown fragment unchanged.
        assertTrue(shown(activity) instanceof HomeFragment);
    }
}
