/*
 * Hosts the app's screens in one activity: a bottom navigation bar and a radial boom menu each
 * swap fragments into the frame with id frameLay, while a static name records the last bottom-bar
 * choice so that a fresh onCreate reselects that tab. On start it begins watching connectivity,
 * storing each change in Constants and raising a retry dialog when offline. It also sends one
 * Retrofit request for the stored city and country. A successful reply saves the five daily prayer
 * times to Constants and schedules an alarm for each prayer whose toggle is on. Back presses first
 * return to the home tab and only leave the activity from there.
 */
package com.bellelio.ramadan.calendar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidstudy.networkmanager.Tovuti;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.alldatamodel.CityPrayerModel.CityPrayerMainModel;
import com.bellelio.ramadan.calendar.fragments.AboutUsFragment;
import com.bellelio.ramadan.calendar.fragments.ConverterFragment;
import com.bellelio.ramadan.calendar.fragments.DualCalendarFragment;
import com.bellelio.ramadan.calendar.fragments.HomeFragment;
import com.bellelio.ramadan.calendar.fragments.MonthlyPrayerTimingsFragment;
import com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments.AudioAllahNamesFragment;
import com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments.DetailNameFragment;
import com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments.MenuAllahsNamesFragment;
import com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments.NintyNineNamesFragment;
import com.bellelio.ramadan.calendar.fragments.PrayerTimingsFragment;
import com.bellelio.ramadan.calendar.fragments.RamzanCalendarFragment;
import com.bellelio.ramadan.calendar.fragments.TasbeehCounterFragment;
import com.bellelio.ramadan.calendar.utils.BuilderManager;
import com.bellelio.ramadan.calendar.utils.Constants;
import com.bellelio.ramadan.calendar.utils.FancyUtilsClass;
import com.bellelio.ramadan.calendar.utils.NotificationManagerClass;
import com.bellelio.ramadan.calendar.utils.RestDbApi;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBoomListener;
import com.shashank.sony.fancygifdialoglib.FancyGifDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The onClick method required by View.OnClickListener is empty, so registering this activity on a
 * view makes that view do nothing.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it outlives any single activity instance within the process. Only the bottom-bar
     * listener writes it, and onCreate reads it to pick the starting tab, so boom menu choices
     * leave it unchanged.
     */
    public static String currentFrag = "HomeFragment";
    /**
     * Shared by the boom menu and the bottom bar: each listener assigns it and then commits a
     * replace with it, so it holds whatever the last listener chose.
     */
    private Fragment fragment;
    private Fragment fragment1;
    /**
     * True only between onResume and onPause. showNoInternetDialogue checks it so that the dialog
     * is built only while the activity is in the foreground.
     */
    private boolean isRunning = false;
    RestDbApi restDbApi;
    Retrofit retrofit;
    private FragmentManager fragmentManager;
    FrameLayout frameLayout;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // requireNonNull throws if the theme provides no action bar, so this line assumes there is
        // one to hide.
        Objects.requireNonNull(getSupportActionBar()).hide();

        frameLayout = findViewById(R.id.home_frag);

        // One dialog per activity instance, shared by the prayer request, which shows it, and the
        // offline dialog, which hides it.
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMax(100);

        progressDialog.setTitle("Loading");
        //boolean for network connection


        Tovuti.from(this).monitor((connectionType, isConnected, isFast) -> {
            // Runs on every connectivity change. The status is saved first because
            // showNoInternetDialogue and its retry button read it back from Constants rather than
            // from this callback's argument.
            Constants.set_connectivity_status(MainActivity.this, isConnected);
            Log.d("isConnected", String.valueOf(isConnected));

            if (!Constants.get_connectivity_status(MainActivity.this)) {
                showNoInternetDialogue();
            }

        });

        // Built before the prayer request below, which calls through restDbApi; reversing these
        // steps would leave restDbApi null when that request runs.
        retrofit = new Retrofit.Builder().baseUrl(RestDbApi.BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        restDbApi = retrofit.create(RestDbApi.class);

        //fetch today's prayer timings
        getDataofPrayers(getCurrentTimestamp(), Constants.get_fiqa_ID(MainActivity.this));

        final BottomNavigationView navView;
        navView = findViewById(R.id.bottom_navigation);
        // Assigned before the listeners are set and before setSelectedItemId at the end of
        // onCreate, which runs the navigation listener that uses it.
        fragmentManager = getSupportFragmentManager();


        BoomMenuButton bmb = findViewById(R.id.bmb);
        // Adds one builder per piece that the menu's place enum defines, so onClicked receives
        // indices from 0 up to that piece count minus one.
        for (int i = 0; i < bmb.getPiecePlaceEnum().pieceNumber(); i++) {
            bmb.addBuilder(BuilderManager.getTextOutsideCircleButtonBuilderWithDifferentPieceColor());
        }

        bmb.setOnBoomListener(new OnBoomListener() {
            @Override
            public void onClicked(int index, BoomButton boomButton) {
                // Indices 5, 6 and 7 start another activity or the share chooser, assign no
                // fragment and so commit no transaction.
                if (index == 0) {
                    fragment = new RamzanCalendarFragment();
                } else if (index == 1) {

                    fragment = new PrayerTimingsFragment();
                } else if (index == 2) {

                    fragment = new TasbeehCounterFragment();
                } else if (index == 3) {

                    // This branch commits its own replace with fragment1, and the shared commit
                    // below then commits fragment. Two transactions are therefore queued in order,
                    // and the later one leaves a DualCalendarFragment in frameLay.
                    fragment = new ConverterFragment();
                    fragment = new DualCalendarFragment();
                    fragment1 = new DualCalendarFragment();
                    fragmentManager.beginTransaction().replace(R.id.frameLay, fragment1).commit();
                } else if (index == 4) {

                    fragment = new MenuAllahsNamesFragment();
                } else if (index == 5) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } else if (index == 6) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=Example+Studio &c=apps"));
                    startActivity(browserIntent);
                } else if (index == 7) {

                    shareApp(
                            MainActivity.this
                    );
                } else if (index == 8) {

                    fragment = new AboutUsFragment();
                }
                // Mirrors the branches above: indices 0 to 4 and 8 assigned fragment and are
                // committed here.
                if (index < 5 || index > 7) {
                    fragmentManager.beginTransaction().replace(R.id.frameLay, fragment).commit();
                }


            }

            @Override
            public void onBackgroundClick() {

            }


            @Override
            public void onBoomWillHide() {


                // Hides the overlay view that belongs to whichever listed fragment is visible as
                // the menu closes. Each check calls getVisibleFragment again, and the matching id
                // must exist in the current view tree, because findViewById would otherwise return
                // null and setVisibility would throw.
                if (getVisibleFragment() instanceof HomeFragment) {
                    findViewById(R.id.dblframhome).setVisibility(View.GONE);
                }
                if (getVisibleFragment() instanceof RamzanCalendarFragment) {
                    findViewById(R.id.dblfram_cal).setVisibility(View.GONE);
                }
                if (getVisibleFragment() instanceof PrayerTimingsFragment) {
                    findViewById(R.id.dblframprayer).setVisibility(View.GONE);

                }
                if (getVisibleFragment() instanceof AudioAllahNamesFragment) {
                    findViewById(R.id.dblframaudio).setVisibility(View.GONE);

                }
                if (getVisibleFragment() instanceof MenuAllahsNamesFragment) {
                    findViewById(R.id.dblframnamemenu).setVisibility(View.GONE);
                }
                if (getVisibleFragment() instanceof NintyNineNamesFragment) {
                    findViewById(R.id.dblframnames).setVisibility(View.GONE);
                }
                if (getVisibleFragment() instanceof ConverterFragment) {
                    findViewById(R.id.dblframconvrtr).setVisibility(View.GONE);
                }
                if (getVisibleFragment() instanceof DetailNameFragment) {
                    findViewById(R.id.dblframdetail).setVisibility(View.GONE);
                }
                if (getVisibleFragment() instanceof DualCalendarFragment) {
                    findViewById(R.id.dblfram_dual_cal).setVisibility(View.GONE);
                }
                if (getVisibleFragment() instanceof MonthlyPrayerTimingsFragment) {
                    findViewById(R.id.dblframmonth).setVisibility(View.GONE);
                }
                if (getVisibleFragment() instanceof TasbeehCounterFragment) {
                    findViewById(R.id.dblframtsbeelcountr).setVisibility(View.GONE);
                }


            }

            @Override
            public void onBoomWillShow() {

                // Reverse of onBoomWillHide: the same fragment-to-view pairs are made visible as
                // the menu opens, so both lists must be edited together when a screen is added.
                if (getVisibleFragment() instanceof HomeFragment) {
                    findViewById(R.id.dblframhome).setVisibility(View.VISIBLE);
                }
                if (getVisibleFragment() instanceof RamzanCalendarFragment) {
                    findViewById(R.id.dblfram_cal).setVisibility(View.VISIBLE);
                }
                if (getVisibleFragment() instanceof PrayerTimingsFragment) {
                    findViewById(R.id.dblframprayer).setVisibility(View.VISIBLE);
                }
                if (getVisibleFragment() instanceof AudioAllahNamesFragment) {
                    findViewById(R.id.dblframaudio).setVisibility(View.VISIBLE);
                }
                if (getVisibleFragment() instanceof MenuAllahsNamesFragment) {
                    findViewById(R.id.dblframnamemenu).setVisibility(View.VISIBLE);
                }
                if (getVisibleFragment() instanceof NintyNineNamesFragment) {
                    findViewById(R.id.dblframnames).setVisibility(View.VISIBLE);
                }
                if (getVisibleFragment() instanceof ConverterFragment) {
                    findViewById(R.id.dblframconvrtr).setVisibility(View.VISIBLE);
                }
                if (getVisibleFragment() instanceof DetailNameFragment) {
                    findViewById(R.id.dblframdetail).setVisibility(View.VISIBLE);
                }
                if (getVisibleFragment() instanceof DualCalendarFragment) {
                    findViewById(R.id.dblfram_dual_cal).setVisibility(View.VISIBLE);
                }
                if (getVisibleFragment() instanceof MonthlyPrayerTimingsFragment) {
                    findViewById(R.id.dblframmonth).setVisibility(View.VISIBLE);
                }
                if (getVisibleFragment() instanceof TasbeehCounterFragment) {
                    findViewById(R.id.dblframtsbeelcountr).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBoomDidHide() {


            }

            @Override
            public void onBoomDidShow() {


            }
        });
        // Also runs for the setSelectedItemId calls in onCreate and setHomeItem. Each selection
        // builds a new fragment instance instead of reusing the previous one.
        navView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.home:
                    fragment = new HomeFragment();
                    // Records the tab name that onCreate maps back to a menu item on the next
                    // fresh start.
                    currentFrag = "HomeFragment";

                    break;


                case R.id.islamiccal:

                    fragment = new RamzanCalendarFragment();
                    currentFrag = "RamzanCalendarFragment";
                    break;


                case R.id.pryrtim:
                    fragment = new PrayerTimingsFragment();
                    currentFrag = "PrayerTimingsFragment";
                    break;


            }
            // An item id outside the three cases reaches this line without assigning, so the
            // fragment field is committed with whatever it already held.
            fragmentManager.beginTransaction().replace(R.id.frameLay, fragment).commit();
            return true;
        });
        // Only on a fresh start; after recreation the fragment manager restores frameLay itself,
        // and selecting a tab here would queue another replace.
        if (savedInstanceState == null) {
            // The stored name is mapped to a position and the position to a menu item. A name
            // outside the four cases leaves -1, so no tab is selected and nothing is committed
            // here. For example, "DualCalendarFragment" gives 3, which selects the prayer-times
            // item.
            int position = -1;
            switch (currentFrag) {
                case "HomeFragment":
                    position = 0;
                    break;
                case "PrayerTimingsFragment":
                    position = 1;
                    break;
                case "RamzanCalendarFragment":
                    position = 2;
                    break;
                case "DualCalendarFragment":
                    position = 3;
            }

            switch (position) {
                case 0:
                    navView.setSelectedItemId(R.id.home);
                    break;
                case 1:
                    navView.setSelectedItemId(R.id.pryrtim);
                    break;
                case 2:
                    navView.setSelectedItemId(R.id.islamiccal);
                    break;
                case 3:
                    navView.setSelectedItemId(R.id.pryrtim);
                    break;
            }
        }


    }

    /**
     * Only method and the stored city and country reach the request; currentTime is written to the
     * log. The progress dialog is shown before the call is enqueued and is dismissed only on a
     * successful response. Retrofit delivers these callbacks on the Android main thread, so they
     * may touch the dialog and views.
     */
    private void getDataofPrayers(String currentTime, String method) {

        Log.d("getData", currentTime + " " + method);
        Call<CityPrayerMainModel> call = restDbApi.prayTimes(
                Constants.get_crnt_city(MainActivity.this),

                Constants.get_crnt_country(MainActivity.this), "8",
                method
        );
        progressDialog.show();
        call.enqueue(new Callback<CityPrayerMainModel>() {
            @Override
            public void onResponse(@NonNull Call<CityPrayerMainModel> call, @NonNull Response<CityPrayerMainModel> response) {
                // body() is read before the success check. On success, requireNonNull below throws
                // if the reply had no body.
                CityPrayerMainModel model = response.body();
                if (response.isSuccessful()) {
                    progressDialog.dismiss();

                    // The five times are stored first and then read back from Constants, so the
                    // alarms below use exactly the values that other screens will read.
                    Constants.set_fajr_time(MainActivity.this, Objects.requireNonNull(model).getData().getTimings().getFajr());
                    Constants.set_zuhr_time(MainActivity.this, model.getData().getTimings().getDhuhr());
                    Constants.set_asar_time(MainActivity.this, model.getData().getTimings().getAsr());
                    Constants.set_maghrib_time(MainActivity.this, model.getData().getTimings().getMaghrib());
                    Constants.set_isha_time(MainActivity.this, model.getData().getTimings().getIsha());
                    Log.d("FajrPrayer", Constants.get_fajr_time(MainActivity.this) +
                            Constants.get_zuhr_time(MainActivity.this) +
                            Constants.get_asar_time(MainActivity.this) +
                            Constants.get_maghrib_time(MainActivity.this) +
                            Constants.get_isha_time(MainActivity.this));
                    //set prayer notification
                    long[] arrayLong = new long[5];

                    // Each entry comes from getMillis on an "HH:mm" string, so it holds an offset
                    // on the formatter's base day, not a moment on today's date.
                    arrayLong[0] = getMillis(
                            Constants.get_fajr_time(MainActivity.this)
                    );
                    arrayLong[1] = getMillis(
                            Constants.get_zuhr_time(MainActivity.this)
                    );
                    arrayLong[2] = getMillis(
                            Constants.get_asar_time(MainActivity.this)
                    );
                    arrayLong[3] = getMillis(
                            Constants.get_maghrib_time(MainActivity.this)
                    );
                    arrayLong[4] = getMillis(
                            Constants.get_isha_time(MainActivity.this)
                    );
                    Log.d("timeMillis", arrayLong[0] + " " + arrayLong[1] + " " + arrayLong[2] + " " + arrayLong[3] + " " + arrayLong[4]);

                    // Each enabled prayer gets startAlarm with its hour and minute split from the
                    // stored text and its own index, 0 for fajr through 4 for isha; a disabled
                    // toggle schedules nothing here. For "13:05", the hour passed is 13 and the
                    // minute is 5.
                    NotificationManagerClass notificationManagerClass = new NotificationManagerClass();
                    if (Constants.get_fajr_toggle(MainActivity.this

                    )) {
                        notificationManagerClass.startAlarm(true, MainActivity.this, get_hour_substring(Constants.get_fajr_time(MainActivity.this)), get_mnt_substring(Constants.get_fajr_time(MainActivity.this)), 0, 0);
                    }
                    if (Constants.get_zuhr_toggle(MainActivity.this)) {

                        notificationManagerClass.startAlarm(true, MainActivity.this, get_hour_substring(Constants.get_zuhr_time(MainActivity.this)), get_mnt_substring(Constants.get_zuhr_time(MainActivity.this)), 0, 1);
                    }
                    if (Constants.get_asar_toggle(MainActivity.this)) {

                        notificationManagerClass.startAlarm(true, MainActivity.this, get_hour_substring(Constants.get_asar_time(MainActivity.this)), get_mnt_substring(Constants.get_asar_time(MainActivity.this)), 0, 2);
                    }
                    if (Constants.get_maghrib_toggle(MainActivity.this)) {

                        notificationManagerClass.startAlarm(true, MainActivity.this, get_hour_substring(Constants.get_maghrib_time(MainActivity.this)), get_mnt_substring(Constants.get_maghrib_time(MainActivity.this)), 0, 3);
                    }
                    if (Constants.get_isha_toggle(MainActivity.this)) {

                        notificationManagerClass.startAlarm(true, MainActivity.this, get_hour_substring(Constants.get_isha_time(MainActivity.this)), get_mnt_substring(Constants.get_isha_time(MainActivity.this)), 0, 4);
                    }
                } else {
                    // On an HTTP error status, the dialog stays on screen with a new title;
                    // nothing is stored and no alarm is set.
                    progressDialog.setTitle("Network Failure");
                }
            }

            @Override
            public void onFailure(@NonNull Call<CityPrayerMainModel> call, @NonNull Throwable t) {
                // Transport failures such as a dropped connection end the same way: the dialog
                // stays shown with the failure title.
                progressDialog.setTitle("Network Failure");
                Log.d("ErrorMsg", "" + t.getMessage());
            }
        });
    }


    //for finding milliseconds from prayertimes
    public long getMillis(String dateString) {
        // Stays 0 when the text does not parse. A pattern with no date fields parses onto the
        // epoch day in the default time zone, so "05:12" with the zone at UTC gives 5*3,600,000 +
        // 12*60,000 = 18,720,000.
        long millis = 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            Date d = f.parse(dateString);
            millis = d.getTime();
            System.out.println("Date in milli :: " + millis);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millis;
    }


    //for setting current item in bottom navigation
    public static void setHomeItem(Activity activity) {
        // Works for any activity whose layout has bottom_navigation; elsewhere findViewById
        // returns null and the next call throws. Selecting the item runs the listener set in
        // onCreate, which commits a new HomeFragment.
        final BottomNavigationView bottomNavigationView = activity.findViewById(R.id.bottom_navigation);
        bottomNavigationView.setSelectedItemId(R.id.home);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void shareApp(Context context) {
        // Opens a chooser for a plain-text message that carries the app name as its subject and
        // this package's store page in its body. Any exception is caught and dropped, so a failure
        // leaves the screen as it was.
        try {
            final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            final String shareSubject = context.getString(R.string.app_name);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            String deepLinkUrl = "\n" + "Let me recommend you this application" + "\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName()
                    + "\n\n";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, deepLinkUrl);
            context.startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View view) {

    }

    private String getCurrentTimestamp() {
        String ret = "";
        try {
            // Seconds since the epoch as decimal text. Integer division drops the milliseconds, so
            // 1,700,000,000,999 ms gives "1700000000"; if anything throws, the empty string is
            // returned.
            ret = Long.valueOf(System.currentTimeMillis() / 1000).toString();


            Log.d("crntTimeStamp", "" + ret);
        } catch (Exception e) {
        }
        return ret;
    }


    //get hour minute from give prayertime

    private int get_hour_substring(String string_date) {
        // Precondition: the text starts with two hour digits, so "05:12" gives 5. Shorter text
        // throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        return Integer.parseInt(string_date.substring(0, 2));
    }


    private int get_mnt_substring(String string_date) {
        // Reads the characters at indices 3 and 4, skipping the separator at index 2, so "05:12"
        // gives 12. Anything after the fifth character is ignored.
        return Integer.parseInt(string_date.substring(3, 5));
    }


    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Monitoring stops before the activity is torn down, so the connectivity callback no
        // longer runs against this instance.
        Tovuti.from(this).stop();
        super.onDestroy();
    }

    //for getting the first visible fragment
    private Fragment getVisibleFragment() {

        // Returns the first fragment in the manager's list for which isVisible holds, meaning it
        // is added, not hidden and attached to a shown view. When none qualifies it returns null,
        // which makes every instanceof check in the callers false.
        FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }


    //for network failure
    void showNoInternetDialogue() {
        Log.d("conn234", "" + Constants.get_connectivity_status(MainActivity.this));
        // The loading dialog is hidden before the retry dialog appears. The positive button
        // rechecks the stored status: if connected, it reloads the visible screen; if still
        // offline, it calls this method again for a new dialog. The negative button finishes the
        // activity.
        FancyUtilsClass.hideProgress(progressDialog);

        FancyGifDialog.Builder gifDialog = FancyUtilsClass.showNointernetConnectionError(MainActivity.this);
        gifDialog.OnPositiveClicked(() -> {
            if (Constants.get_connectivity_status(
                    MainActivity.this
            )) {
                FancyUtilsClass.hideProgress(progressDialog);
                // Screens not listed below, such as the converter or the tasbeeh counter, leave
                // fragment null, so nothing is reloaded for them.
                Fragment fragment = null;
                if (getVisibleFragment() instanceof HomeFragment) {
                    fragment = new HomeFragment();
                }
                if (getVisibleFragment() instanceof PrayerTimingsFragment) {
                    fragment = new PrayerTimingsFragment();
                }
                if (getVisibleFragment() instanceof RamzanCalendarFragment) {
                    fragment = new RamzanCalendarFragment();
                }
                if (getVisibleFragment() instanceof DualCalendarFragment) {
                    fragment = new DualCalendarFragment();
                }
                if (getVisibleFragment() instanceof NintyNineNamesFragment) {
                    fragment = new NintyNineNamesFragment();
                }
                if (getVisibleFragment() instanceof MonthlyPrayerTimingsFragment) {
                    fragment = new MonthlyPrayerTimingsFragment();
                }
                if (getVisibleFragment() instanceof DetailNameFragment) {
                    fragment = new DetailNameFragment();
                }


                if (fragment != null) {
                    FancyUtilsClass.hideProgress(progressDialog);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // getTag() is read on a fragment created just above, which has not been added
                    // yet, so the replace receives a null tag.
                    fragmentTransaction.replace(R.id.frameLay, fragment, fragment.getTag());
                    fragmentTransaction.commit();
                }
            } else {
                showNoInternetDialogue();
            }
        }).OnNegativeClicked(this::finish);
        // The builder is set up either way, but the dialog is built only while the activity is in
        // the foreground. A disconnect while paused shows nothing, and nothing here shows it
        // later.
        if (isRunning) {
            gifDialog.build();
        }
    }


    @Override
    public void onBackPressed() {

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);


        // The default back handling runs only when the home tab is selected and HomeFragment is
        // visible. Otherwise, home is selected, which commits a new HomeFragment through the
        // navigation listener, so the first back press from any other screen, including one opened
        // from the boom menu, returns home.
        if (R.id.home == bottomNavigationView.getSelectedItemId() && getVisibleFragment() instanceof HomeFragment) {
            super.onBackPressed();
        } else {
            setHomeItem(MainActivity.this);
        }

    }


}
