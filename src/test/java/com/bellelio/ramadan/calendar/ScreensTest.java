package com.bellelio.ramadan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.ramadan.calendar.activities.LocationandFiqaSelection;
import com.bellelio.ramadan.calendar.activities.MainActivity;
import com.bellelio.ramadan.calendar.fragments.HomeFragment;
import com.bellelio.ramadan.calendar.fragments.MonthlyPrayerTimingsFragment;
import com.bellelio.ramadan.calendar.utils.Constants;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Jobs 5 to 8: Home, prayer times, the monthly timetable and the Ramadan calendar. */
public class ScreensTest extends AppTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Selects the bar item, lets the fragment transaction run, and returns the new fragment's root
     * view.
     */
    private static View open(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        idle();
        return shown(activity).getView();
    }

    /**
     * Converts a saved 24-hour time to the label format, for example "13:05" to "1:05 PM". The
     * fixed English locale keeps AM/PM as written.
     */
    private static String twelveHour(String time) throws Exception {
        return new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time));
    }

    @Test
    public void homeCountsDownToRamadanAndShowsPlaceAndDates() throws Exception {
        located("Karachi", "0");
        MainActivity activity = startMain();
        View home = shown(activity).getView();
        assertEquals("Time left in Ramadan Kareem", text(home, R.id.timeLeft));
        // Whole days from now to the fixed target date at local midnight. Integer division drops
        // the partial day, so 41.7 days shows as "41", and %02d pads 7 to "07".
        long days = (new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("2027-02-08").getTime() - System.currentTimeMillis()) / 86400000;
        assertEquals(String.format(Locale.ENGLISH, "%02d", days), text(home, R.id.textViewTime));
        assertEquals("Saddar, Karachi, Pakistan", text(home, R.id.textcrntloc));
        Calendar today = Calendar.getInstance();
        UmmalquraCalendar hijri = new UmmalquraCalendar();
        // Formatting and re-parsing strips the time of day, so the Hijri date is computed from
        // local midnight.
        hijri.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(today.getTime())));
        assertEquals(hijri.get(Calendar.DAY_OF_MONTH) + " " + hijri.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)
                + " " + hijri.get(Calendar.YEAR), text(home, R.id.textcrntdate));
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(new Date()), text(home, R.id.textcrntdateEng));

        // Once every listed event has passed, the countdown has nothing left and stops ticking.
        Field events = HomeFragment.class.getDeclaredField("EVENT_ARRAY");
        // The field is private, so reflection opens it. Setting it to only past dates gives the
        // countdown nothing left to count toward.
        events.setAccessible(true);
        events.set(shown(activity), new String[]{"2019-05-06 00:00:00", "2019-06-05 00:00:00", "2019-08-15 00:00:00"});
        assertNothingTicks();

        // Tapping the address opens the selection screen.
        home.findViewById(R.id.textcrntloc).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationandFiqaSelection.class.getName(), next.getComponent().getClassName());
        // Started with that intent, the screen stays open even though the launch flag is set,
        // unlike a plain launch in StartTest.
        LocationandFiqaSelection selection = Robolectric.buildActivity(LocationandFiqaSelection.class, next).setup().get();
        assertFalse(selection.isFinishing());
        assertEquals(View.VISIBLE, selection.findViewById(R.id.toolbar).getVisibility());
    }

    private static void assertNothingTicks() {
        // Runs three seconds of main-looper time. After that, a next-task time of zero means
        // nothing is queued, so no repeating tick is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * The second check covers leaving Prayer Times, whose clock must stop once the calendar
     * replaces it.
     */
    @Test
    public void countdownsAndTheClockStopWhenTheirScreenIsLeft() {
        located("Karachi", "0");
        MainActivity activity = startMain();
        RecyclerView days = open(activity, R.id.islamiccal).findViewById(R.id.recyclerview);
        waitFor(() -> days.getAdapter() != null);
        assertNothingTicks();

        View prayerTimes = open(activity, R.id.pryrtim);
        waitFor(() -> !text(prayerTimes, R.id.text_Isha_time).isEmpty());
        RecyclerView again = open(activity, R.id.islamiccal).findViewById(R.id.recyclerview);
        waitFor(() -> again.getAdapter() != null);
        assertNothingTicks();
    }

    @Test
    public void prayerTimesShowTheDayCountDownAndReloadForTheOtherFiqa() throws Exception {
        located("Karachi", "0");
        allTogglesOn();
        MainActivity activity = startMain();
        // Alarms are scheduled before the screen opens, so the toggle check below starts from
        // Asr's alarm, code 2, being present.
        waitFor(() -> scheduledPrayers().contains(2));
        View screen = open(activity, R.id.pryrtim);
        waitFor(() -> !text(screen, R.id.text_Isha_time).isEmpty());
        assertEquals(twelveHour(Constants.get_fajr_time(context)), text(screen, R.id.text_fajr_time));
        assertEquals(twelveHour(Constants.get_zuhr_time(context)), text(screen, R.id.text_zuher_time));
        assertEquals(twelveHour(Constants.get_asar_time(context)), text(screen, R.id.text_asar_time));
        assertEquals(twelveHour(Constants.get_maghrib_time(context)), text(screen, R.id.text_maghrib_time));
        assertEquals(twelveHour(Constants.get_isha_time(context)), text(screen, R.id.text_Isha_time));
        // At about 08:00, Dhuhr is the next prayer the countdown names.
        assertTrue(text(screen, R.id.remainingTime).endsWith(" left in Duhr"));

        // Asr is the time that differs between the two fiqa choices, so its old label is kept for
        // comparison.
        String shafiAsr = text(screen, R.id.text_asar_time);
        screen.findViewById(R.id.btn_chang_fiqa).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 1 is saved as fiqa id "1", and the screen reloads its times for that id.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> !text(screen, R.id.text_asar_time).equals(shafiAsr));
        assertEquals("1", Constants.get_fiqa_ID(context));

        // Turning Asr's toggle off cancels only code 2. Maghrib's code 3 stays scheduled.
        screen.findViewById(R.id.tgl_asar_notification).performClick();
        assertFalse(Constants.get_asar_toggle(context));
        assertFalse(scheduledPrayers().contains(2));
        assertTrue(scheduledPrayers().contains(3));
    }

    @Test
    public void monthlyTimetableShowsADayARowAndReloadsForAnotherMonth() {
        located("Karachi", "0");
        MainActivity activity = startMain();
        open(activity, R.id.pryrtim).findViewById(R.id.btn_get_month_prayer_timngs).performClick();
        idle();
        assertTrue(shown(activity) instanceof MonthlyPrayerTimingsFragment);
        View screen = shown(activity).getView();
        RecyclerView days = screen.findViewById(R.id.recyclerMonthTims);
        waitFor(() -> days.getAdapter() != null);
        Calendar today = Calendar.getInstance();
        // One row per day of the current month, so 28 to 31 rows.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), days.getAdapter().getItemCount());
        assertEquals(today.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + today.get(Calendar.YEAR),
                text(screen, R.id.monthtext));

        screen.findViewById(R.id.text_change_mnth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // February 2027 is not a leap year, so the reload must show 28 rows.
        picker.updateDate(2027, Calendar.FEBRUARY, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> text(screen, R.id.monthtext).equals("February 2027"));
        assertEquals(28, days.getAdapter().getItemCount());
    }

    @Test
    public void monthlyTimetableServiceErrorTitlesTheDialog() {
        located("Atlantis", "0");
        MainActivity activity = startMain();
        open(activity, R.id.pryrtim).findViewById(R.id.btn_get_month_prayer_timngs).performClick();
        idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> "Network Failure".equals(String.valueOf(shadowOf(progress).getTitle())));
        assertTrue(progress.isShowing());
    }

    @Test
    public void ramadanCalendarShowsEachDayOfThisYearsRamadanAndClosesItsDialogOffline() throws Exception {
        located("Karachi", "0");
        MainActivity activity = startMain();
        RecyclerView days = open(activity, R.id.islamiccal).findViewById(R.id.recyclerview);
        waitFor(() -> days.getAdapter() != null);
        int year = new UmmalquraCalendar().get(Calendar.YEAR);
        // One row per day of this Hijri year's Ramadan, whose length (29 or 30) comes from the Umm
        // al-Qura tables.
        assertEquals(UmmalquraCalendar.lengthOfMonth(year, UmmalquraCalendar.RAMADHAN), days.getAdapter().getItemCount());
        // Without a layout, the RecyclerView creates no view holders, and position 0 would be
        // null.
        layout(days);
        View first = days.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("01 Ramadhan", text(first, R.id.textHijriDay));
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(new UmmalquraCalendar(year, UmmalquraCalendar.RAMADHAN, 1).getTime()),
                text(first, R.id.textGregorianDate));
        // Sehri and Iftar are shown as two-digit 24-hour times.
        assertTrue(text(first, R.id.textSehri).matches("Sehri \\d\\d:\\d\\d"));
        assertTrue(text(first, R.id.textIftar).matches("Iftar \\d\\d:\\d\\d"));

        // Offline: every connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        ProxySelector online = ProxySelector.getDefault();
        // Routes every connection that consults the default ProxySelector to that dead port, so
        // each one is refused.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), closed.getLocalPort())));
        try {
            // Leaving and returning makes the calendar load again, this time offline.
            open(activity, R.id.home);
            open(activity, R.id.islamiccal);
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog must close on the failed load, not stay up.
            waitFor(() -> !progress.isShowing());
        } finally {
            // Restored in `finally` so later tests run online even when the wait times out.
            ProxySelector.setDefault(online);
        }
    }
}
