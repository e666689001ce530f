package com.bellelio.ramadan.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bellelio.ramadan.calendar.activities.MainActivity;
import com.bellelio.ramadan.calendar.utils.Constants;
import com.nightonke.boommenu.BoomButtons.BoomButton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import prayerservice.PrayerTimeService;

/**
 * Runs the app under Robolectric against the prayer-time service stand-in, with the device clock's
 * time zone set so that it reads about 08:00: Fajr has passed and the other four prayers are ahead.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one service serves every test class loaded in the same JVM.
     */
    private static PrayerTimeService service;

    static {
        // A failed start is rethrown unchecked because a static initializer cannot throw a checked
        // exception, and the class then fails to load.
        try {
            service = PrayerTimeService.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set before any test method runs, so the URL is already in place when a test first starts
        // an activity.
        System.setProperty("prayer.service.url", service.url());
    }

    /**
     * The Robolectric application, refreshed before each test.
     */
    protected Context context;

    @Before
    public void setUpDevice() {
        // Reads the real wall clock, which Robolectric does not freeze here.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes from now (UTC) to 08:00. At UTC 14:30 this is 480 - 870 = -390, which gives
        // "GMT-06:30". At UTC 03:15 it is 480 - 195 = 285, which gives "GMT+04:45". Either way
        // local time is 08:00, give or take the ignored seconds. The range runs from -959 to +480
        // minutes.
        int minutes = 8 * 60 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
        context = RuntimeEnvironment.getApplication();
        // A static field keeps its value across tests in one JVM, so it is reset to the home
        // screen each time.
        MainActivity.currentFrag = "HomeFragment";
    }

    /** The state that the first launch saves for a phone in Karachi. */
    protected void located(String city, String fiqa) {
        Constants.set_locate_FLAG(context, "AlreadyLaunched");
        Constants.set_crnt_city(context, city);
        Constants.set_crnt_country(context, "Pakistan");
        Constants.set_LAT(context, "24.8607");
        Constants.set_LNG(context, "67.0011");
        Constants.set_crnt_Addr(context, "Saddar, Karachi, Pakistan");
        Constants.set_fiqa_ID(context, fiqa);
    }

    protected void allTogglesOn() {
        Constants.set_fajr_toggle(context, true);
        Constants.set_zuhr_toggle(context, true);
        Constants.set_asar_toggle(context, true);
        Constants.set_maghrib_toggle(context, true);
        Constants.set_isha_toggle(context, true);
    }

    /**
     * Sorted set of the request codes of every alarm's PendingIntent. The tests treat codes 0 to 4
     * as Fajr through Isha, and a duplicate code collapses into one entry.
     */
    protected Set<Integer> scheduledPrayers() {
        Set<Integer> codes = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            codes.add(shadowOf(alarm.operation).getRequestCode());
        }
        return codes;
    }

    protected MainActivity startMain() {
        // `setup()` runs the activity through create, start, resume and visible. The idle that
        // follows runs what those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs every task already queued on the main looper, without advancing past delayed ones.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the service's answers arrive on the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls up to 1000 times with 10 ms sleeps, about ten seconds in total. The sleep gives
        // background network threads time to finish, and `idle` delivers the results they posted.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        // One final check after the loop, so a condition that became true on the last idle still
        // passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * The fragment currently in the `frameLay` container, which is where the app swaps its
     * screens.
     */
    protected static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLay);
    }

    /** Taps the menu button and returns the buttons it shows. */
    protected static List<BoomButton> openMenu(Activity activity) {
        // The click lays the buttons out at once, so they can be collected right after it.
        activity.findViewById(R.id.bmb).performClick();
        List<BoomButton> buttons = new ArrayList<>();
        // Collects from the whole decor view, because the menu's buttons are added to the window
        // and not under `bmb`.
        collect(activity.getWindow().getDecorView(), buttons);
        return buttons;
    }

    /** Opens the screen behind the menu button's entry. */
    protected static Fragment menu(MainActivity activity, int index) {
        // The index is the entry's position in the depth-first view order that `collect` returns.
        openMenu(activity).get(index).performClick();
        idle();
        return shown(activity);
    }

    private static void collect(View view, List<BoomButton> buttons) {
        // Stops at a BoomButton without descending, so a button's own children are never counted.
        if (view instanceof BoomButton) {
            buttons.add((BoomButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    protected static void layout(View view) {
        // Exactly 1080 px wide and up to 20000 px tall. That gives a RecyclerView room to bind its
        // first rows, so view holders exist for the test to read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
