/*
 * Shows today's five prayer times for the saved city and country, counts down to the next one, and
 * keeps a notification switch for each prayer. onCreateView wires the views, shows the Islamic
 * date, builds a Retrofit client and calls getPrayTimes, whose asynchronous callback turns each
 * "HH:mm" timing into a full DATE_FORMAT string for today and picks the first one still ahead, or
 * tomorrow's Fajr once Isha has passed. That choice starts a once-a-second Runnable on the
 * fragment's Handler, which is removed again when a new countdown starts or the view is destroyed.
 * prayersTimesArr, prayersNamesArr and currentIndicator are shared by index between the callback
 * and the Runnable, so position i must name the same prayer in both arrays.
 */
package com.bellelio.ramadan.calendar.fragments;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.alldatamodel.CityPrayerModel.CityPrayerMainModel;
import com.bellelio.ramadan.calendar.utils.Constants;
import com.bellelio.ramadan.calendar.utils.MyView;
import com.bellelio.ramadan.calendar.utils.NotificationManagerClass;
import com.bellelio.ramadan.calendar.utils.RestDbApi;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrayerTimingsFragment extends Fragment implements View.OnClickListener {
    Retrofit retrofit;
    RestDbApi restDbApi;
    TextView text_fajr_time;
    TextView text_zuher_time;
    TextView text_asar_time;
    TextView text_maghrib_time;
    TextView text_Isha_time;
    TextView text_remainingTime;
    Button btn_get_month_prayer_timngs;
    Button btn_chang_fiqa;
    String selectedTimeStamp;
    String selectedFiqa;
    /**
     * Runs the countdown ticks; countDownStart and onDestroyView remove the posted Runnable
     * through this same instance.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Every string parsed by checktimings or countDownStart must follow this fixed-width pattern,
     * which is what lets substring(11,19) pull out the "HH:mm:ss" part.
     */
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Positions 0 to 4 line up with prayersTimesArr and with the alarm ids that onClick cancels.
     */
    private String[] prayersNamesArr = {"Fajr", "Duhr", "Asar", "Maghrib", "Isha"};

    /**
     * Filled by the response callback, each entry holding today's date with the prayer's hour and
     * minute and zero seconds.
     */
    private String[] prayersTimesArr = new String[5];
    /**
     * Index into prayersNamesArr of the prayer being counted down; the countdown Runnable reads it
     * on every tick to build its label.
     */
    private int currentIndicator;
    TextView islamicDate;
    private Fragment fragment;
    RelativeLayout layout;
    String string_fajr;
    String string_zuhr;
    String string_asar;
    String string_maghrib;
    String string_isha;
    ToggleButton tgl_fajr_notification, tgl_zuher_notification, tgl_asar_notification, tgl_maghrib_notification, tgl_isha_notification;
    NotificationManagerClass notificationManagerClass;
    AlarmManager manager;

    public PrayerTimingsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prayer_timings, container, false);
        // requireNonNull throws if the fragment is not attached to an activity at this point.
        manager = (AlarmManager) Objects.requireNonNull(getActivity()).getSystemService(Context.ALARM_SERVICE);
        // The saved fiqa is the index string of the chosen row in the fiqa dialog, such as "0" or
        // "1".
        selectedFiqa = Constants.get_fiqa_ID(getActivity());
        // Must run before the Islamic date is set and before getPrayTimes, since both write into
        // views that initviews looks up.
        initviews(v);
        final Calendar mcurrentDate = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so January is logged and passed as 0.
        Log.d("sndngParam", mcurrentDate.get(Calendar.YEAR) + " " + (mcurrentDate.get(Calendar.MONTH)) + " " + mcurrentDate.get(Calendar.DAY_OF_MONTH));
        new ConverterFragment().getIslamicDate(mcurrentDate.get(Calendar.YEAR), (mcurrentDate.get(Calendar.MONTH)), mcurrentDate.get(Calendar.DAY_OF_MONTH));
        // Shows the text that ConverterFragment.getIslamicDate builds from today's year,
        // zero-based month and day.
        islamicDate.setText(new ConverterFragment().getIslamicDate(mcurrentDate.get(Calendar.YEAR), (mcurrentDate.get(Calendar.MONTH)), mcurrentDate.get(Calendar.DAY_OF_MONTH)));
        // Whole seconds since the epoch, kept so the fiqa dialog can reload with the same value.
        selectedTimeStamp = getCurrentTimestamp();
        // The Gson converter lets the response body arrive as a CityPrayerMainModel; restDbApi
        // must exist before the first getPrayTimes call.
        retrofit = new Retrofit.Builder()
                .baseUrl(RestDbApi.BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        restDbApi = retrofit.create(RestDbApi.class);
        getPrayTimes(selectedTimeStamp, selectedFiqa);

        // Replaces this fragment inside R.id.frameLay; no back stack entry is added, so Back does
        // not return here.
        btn_get_month_prayer_timngs.setOnClickListener(view -> {
            fragment = new MonthlyPrayerTimingsFragment();
            FragmentTransaction fragmentTransaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frameLay, fragment);
            fragmentTransaction.commit();
        });
        btn_chang_fiqa.setOnClickListener(view -> {
            final String[] fiqa_Id_arr = {"Shafi", "Hanfi"};
            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
            builder.setTitle("Choose Fiqa");
            // The checked row comes from the saved index, and tapping a row saves it at once, so
            // the choice persists even if the dialog closes without Done.
            builder.setSingleChoiceItems(fiqa_Id_arr, Integer.parseInt(Constants.get_fiqa_ID(getActivity())), (dialogInterface, i) -> {
                selectedFiqa = String.valueOf(i);
                Constants.set_fiqa_ID(getActivity(), String.valueOf(i));

            });
            // Done reloads the timings with the chosen fiqa, which also restarts the countdown.
            builder.setPositiveButton("Done", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                getPrayTimes(selectedTimeStamp,selectedFiqa);
                Log.d("selectedFiqa",""+selectedFiqa);
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        });

        return v;
    }

    /**
     * Locale.ENGLISH keeps the digits ASCII so the string parses back with the same pattern in
     * checktimings.
     */
    public String getCurrentDateAndTime() {
        Date date = new Date();
        Timestamp timestamp = new Timestamp(date.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        System.out.println(sdf.format(timestamp));
        return sdf.format(timestamp);
    }


    /**
     * Integer division drops the milliseconds, e.g. 1234567 ms gives "1234".
     */
    private String getCurrentTimestamp() {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Log.d("crntTimeStamp", "" + timestamp);
        return timestamp;
    }

    private void getPrayTimes(String timeStamp, String fiqa_id) {
        Log.d("getData", timeStamp + " " + fiqa_id);
        // City and country come from saved settings, together with the fixed "8" and the fiqa
        // index.
        Call<CityPrayerMainModel> prayerTimesCall = restDbApi.prayTimes(Constants.get_crnt_city(Objects.requireNonNull(getActivity())),
                Constants.get_crnt_country(getActivity()), "8", fiqa_id);
        // Shown until a successful response dismisses it; on failure only its title changes to
        // "Network Failure".
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMax(100);
        progressDialog.setTitle("Loading");
        progressDialog.show();
        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // updated directly.
        prayerTimesCall.enqueue(new Callback<CityPrayerMainModel>() {
            @Override
            public void onResponse(Call<CityPrayerMainModel> call, Response<CityPrayerMainModel> response) {
                CityPrayerMainModel data = response.body();
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    // requireNonNull throws if a successful response has no body.
                    string_fajr = Objects.requireNonNull(data).getData().getTimings().getFajr();
                    string_zuhr = data.getData().getTimings().getDhuhr();
                    string_asar = data.getData().getTimings().getAsr();
                    string_maghrib = data.getData().getTimings().getMaghrib();
                    string_isha = data.getData().getTimings().getIsha();
                    // A timing such as "05:12" splits into "05" and "12" and becomes today's
                    // "yyyy-MM-dd 05:12:00".
                    prayersTimesArr[0] = getParsablePrayerTime(get_hour_substring(string_fajr), get_mnt_substring(string_fajr));
                    prayersTimesArr[1] = getParsablePrayerTime(get_hour_substring(string_zuhr), get_mnt_substring(string_zuhr));
                    prayersTimesArr[2] = getParsablePrayerTime(get_hour_substring(string_asar), get_mnt_substring(string_asar));
                    prayersTimesArr[3] = getParsablePrayerTime(get_hour_substring(string_maghrib), get_mnt_substring(string_maghrib));
                    prayersTimesArr[4] = getParsablePrayerTime(get_hour_substring(string_isha), get_mnt_substring(string_isha));


                    // The times are in day order, so the first one still ahead of now is the next
                    // prayer. E.g. at 14:00 with Fajr 05:12, Duhr 12:30 and Asar 15:40, the loop
                    // stops at i = 2 and counts down to Asar.
                    for (int i = 0; i < 5; i++) {
                        Log.d("Array1", prayersTimesArr[i] + " " + prayersNamesArr[i]);
                        if (checktimings(getCurrentDateAndTime(), prayersTimesArr[i])) {
                            Log.d("dataget", "ok" + checktimings(getCurrentDateAndTime(), prayersTimesArr[i]));
                            Log.d("dataget1", "ok" + prayersNamesArr[i]);
                            countDownStart(prayersTimesArr[i]);
                            currentIndicator = i;
                            // Works out the seconds until the chosen prayer and writes them to the
                            // log; the visible countdown is computed separately in countDownStart.
                            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
                            try {
                                Date d1 = sdf.parse(getCurrentDateAndTime());
                                Date d2 = sdf.parse(prayersTimesArr[i]);
                                long diff = d2.getTime() - d1.getTime();
                                long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                                Log.d("diffInMsDte", "" + d1 + ":" + d2);
                                Log.d("diffInMs", "" + diffSeconds);

                            } catch (Exception e) {
                                Log.d("ExceptionData", "" + e.getMessage());
                            }

                            // Stops at the first upcoming prayer so only one countdown is started.
                            break;
                        } else if (!checktimings(getCurrentDateAndTime(), prayersTimesArr[i])&&prayersNamesArr[i].equals("Isha")) {
                            // All of today's prayers have passed: count down to tomorrow's Fajr
                            Log.d("FajrChk", "" + checktimings(getCurrentDateAndTime(), prayersTimesArr[i]) + " " + prayersNamesArr[i] + " " + prayersTimesArr[0]);
                            // Adding one day through Calendar carries over month and year ends
                            // correctly.
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.DATE, 1);
                            Date tomorrow = calendar.getTime();
                            DateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String tomorrowAsString = date.format(tomorrow);
                            Log.d("tomorrow", "" + tomorrowAsString+" "+prayersTimesArr[0].substring(11,19));
                            // Reuses today's Fajr clock time on tomorrow's date, e.g. "05:12:00"
                            // from characters 11 to 18 of prayersTimesArr[0].
                            String next_fajr = tomorrowAsString +" "+prayersTimesArr[0].substring(11,19);
                            Log.d("next_fajr",""+next_fajr);
                            countDownStart(next_fajr);
                            // Index 0 makes the countdown label name Fajr.
                            currentIndicator = 0;
                            break;
                        }
                    }
                    // E.g. "17:05" parses to 17 and 5 and is shown as "5:05 PM".
                    text_fajr_time.setText(getTwelveFormat(Integer.parseInt(get_hour_substring(string_fajr)), Integer.parseInt(get_mnt_substring(string_fajr))));
                    text_zuher_time.setText(getTwelveFormat(Integer.parseInt(get_hour_substring(string_zuhr)), Integer.parseInt(get_mnt_substring(string_zuhr))));
                    text_asar_time.setText(getTwelveFormat(Integer.parseInt(get_hour_substring(string_asar)), Integer.parseInt(get_mnt_substring(string_asar))));
                    text_maghrib_time.setText(getTwelveFormat(Integer.parseInt(get_hour_substring(string_maghrib)), Integer.parseInt(get_mnt_substring(string_maghrib))));
                    text_Isha_time.setText(getTwelveFormat(Integer.parseInt(get_hour_substring(string_isha)), Integer.parseInt(get_mnt_substring(string_isha))));
                } else {
                    progressDialog.setTitle("Network Failure");
                }

            }

            @Override
            public void onFailure(Call<CityPrayerMainModel> call, Throwable t) {
                progressDialog.setTitle("Network Failure");
                Log.d("ErrorMsg", "" + t.getMessage());
            }
        });
    }

    /**
     * Hour 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1 PM and 9 stays 9 AM; minutes below 10 get
     * a leading zero, so 7 shows as "07".
     */
    private String getTwelveFormat(int hourNum, int mnts) {
        String end = "AM";
        String mins;
        if (hourNum > 12) {
            hourNum = hourNum - 12;
            end = "PM";
        } else if (hourNum == 0) {
            hourNum = hourNum + 12;
        } else if (hourNum == 12) {
            end = "PM";
        }

        if (mnts < 10) {
            mins = "0" + mnts;
        } else {
            mins = String.valueOf(mnts);
        }
        return hourNum + ":" + mins + " " + end;


    }

    /**
     * Keeps today's date and sets the given hour and minute with zero seconds; leftover
     * milliseconds are dropped because DATE_FORMAT has no millisecond field.
     */
    private String getParsablePrayerTime(String hour, String minutes) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), Integer.parseInt(hour), Integer.parseInt(minutes), 0);
        SimpleDateFormat dateFormatted = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        return dateFormatted.format(calendar.getTime());
    }

    /**
     * Takes the first two characters as the hour, so a timing shorter than five characters throws
     * StringIndexOutOfBoundsException here or in get_mnt_substring.
     */
    private String get_hour_substring(String string_time) {
        return string_time.substring(0, 2);
    }

    private String get_mnt_substring(String string_time) {
        return string_time.substring(3, 5);
    }

    /**
     * Returns true only when the current time is strictly before the prayer; an equal time or a
     * parse failure returns false, which the caller's loop treats as a passed prayer.
     */
    private boolean checktimings(String crntDte, String nxt_prayer) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        boolean success = false;

        try {
            Date d1 = sdf.parse(crntDte);
            Date d2 = sdf.parse(nxt_prayer);
            long diff = d2.getTime() - d1.getTime();
            Log.d("diffInMsDte", "" + d1 + ":" + d2);
            Log.d("diffInMs", "" + diff);

            if (d1.before(d2)) {
                success = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return success;

    }

    /**
     * Looks up every view that the callbacks and countdown write into, and restores each toggle
     * from its saved flag.
     */
    private void initviews(View v) {
        layout = v.findViewById(R.id.layout);
        layout.addView(new MyView(getActivity()));
        text_fajr_time = v.findViewById(R.id.text_fajr_time);
        text_zuher_time = v.findViewById(R.id.text_zuher_time);
        text_asar_time = v.findViewById(R.id.text_asar_time);
        text_maghrib_time = v.findViewById(R.id.text_maghrib_time);
        text_Isha_time = v.findViewById(R.id.text_Isha_time);
        btn_get_month_prayer_timngs = v.findViewById(R.id.btn_get_month_prayer_timngs);
        btn_chang_fiqa = v.findViewById(R.id.btn_chang_fiqa);
        text_remainingTime = v.findViewById(R.id.remainingTime);
        islamicDate = v.findViewById(R.id.islamicDate);

        tgl_fajr_notification = v.findViewById(R.id.tgl_fajr_notification);
        tgl_zuher_notification = v.findViewById(R.id.tgl_zuher_notification);
        tgl_asar_notification = v.findViewById(R.id.tgl_asar_notification);
        tgl_maghrib_notification = v.findViewById(R.id.tgl_maghrib_notification);
        tgl_isha_notification = v.findViewById(R.id.tgl_isha_notification);
        // All five toggles route to onClick, which tells them apart by view id.
        tgl_fajr_notification.setOnClickListener(this);
        tgl_zuher_notification.setOnClickListener(this);
        tgl_asar_notification.setOnClickListener(this);
        tgl_maghrib_notification.setOnClickListener(this);
        tgl_isha_notification.setOnClickListener(this);
        notificationManagerClass = new NotificationManagerClass();

        tgl_fajr_notification.setChecked(Constants.get_fajr_toggle(Objects.requireNonNull(getActivity())));
        tgl_zuher_notification.setChecked(Constants.get_zuhr_toggle(getActivity()));
        tgl_asar_notification.setChecked(Constants.get_asar_toggle(getActivity()));
        tgl_maghrib_notification.setChecked(Constants.get_maghrib_toggle(getActivity()));
        tgl_isha_notification.setChecked(Constants.get_isha_toggle(getActivity()));

    }

    /**
     * The parameter holds a date-time string in DATE_FORMAT.
     */
    private void countDownStart(String eventDateTime) {
        // Stop any countdown still running from an earlier load
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.postDelayed(this, 1000);
                    SimpleDateFormat forDate = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
                    Date eventDate = forDate.parse(eventDateTime);
                    Date currentDate = new Date();
                    // An event time equal to now still shows "00:00:00" before the loop stops.
                    if (!currentDate.after(eventDate)) {
                        long diff = eventDate.getTime() - currentDate.getTime();
                        long hours = (diff / (1000 * 60 * 60)) % 24;
                        long minutes = (diff / (1000 * 60)) % 60;
                        long seconds = (diff / 1000) % 60;
                        String hourstr = String.format(Locale.ENGLISH, "%02d", hours);
                        String minutestr = String.format(Locale.ENGLISH, "%02d", minutes);
                        String secondstr = String.format(Locale.ENGLISH, "%02d", seconds);
                        text_remainingTime.setText(hourstr + ":" + minutestr + ":" + secondstr + " left" + " in " + prayersNamesArr[currentIndicator]);
                    } else {
                        // Removes the repost queued at the start of this tick, which ends the
                        // loop; the label keeps its last text.
                        handler.removeCallbacks(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // A delay of zero shows the first value at once instead of after a second.
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks from writing into views of a destroyed layout.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onClick(View v) {
        // Each case saves the toggle's state; switching one off also cancels the alarm whose id is
        // that prayer's index in prayersNamesArr (Fajr 0 to Isha 4), while switching it on only
        // saves the flag here.
        switch (v.getId()) {
            case R.id.tgl_asar_notification:
                Constants.set_asar_toggle(Objects.requireNonNull(getActivity()), tgl_asar_notification.isChecked());
                if (!tgl_asar_notification.isChecked()) {
                    notificationManagerClass.cancelAlarm(getActivity(), 2);
                }
                break;
            case R.id.tgl_fajr_notification:
                Constants.set_fajr_toggle(Objects.requireNonNull(getActivity()), tgl_fajr_notification.isChecked());
                if (!tgl_fajr_notification.isChecked()) {
                    notificationManagerClass.cancelAlarm(getActivity(), 0);
                }

                break;
            case R.id.tgl_isha_notification:
                Constants.set_isha_toggle(Objects.requireNonNull(getActivity()), tgl_isha_notification.isChecked());
                if (!tgl_isha_notification.isChecked()) {
                    notificationManagerClass.cancelAlarm(getActivity(), 4);
                }
                break;
            case R.id.tgl_maghrib_notification:
                Constants.set_maghrib_toggle(Objects.requireNonNull(getActivity()), tgl_maghrib_notification.isChecked());
                if (!tgl_maghrib_notification.isChecked()) {
                    notificationManagerClass.cancelAlarm(getActivity(), 3);
                }
                break;
            case R.id.tgl_zuher_notification:

                Constants.set_zuhr_toggle(Objects.requireNonNull(getActivity()), tgl_zuher_notification.isChecked());
                if (!tgl_zuher_notification.isChecked()) {
                    notificationManagerClass.cancelAlarm(getActivity(), 1);
                }
                break;
        }
    }
}
