/*
 * Shows a live countdown to three hard-coded event dates, the stored address, and today's date in
 * both Umm al-Qura and Gregorian form. The countdown is a Runnable that reposts itself every
 * second on a Handler. Each tick parses the entry at index and writes days, hours, minutes and
 * seconds into four text views and four progress rings. Once that date has passed, it advances
 * index, starts a fresh Runnable and drops the old one. onDestroyView removes whichever Runnable
 * the field holds at that moment and destroys the banner ad.
 */
package com.bellelio.ramadan.calendar.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.activities.LocationandFiqaSelection;
import com.bellelio.ramadan.calendar.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class HomeFragment extends Fragment {
    /**
     * Event timestamps, parsed with DATE_FORMAT in the default time zone and listed in ascending
     * order, since the countdown only moves forward through them. EVENT_NAME holds the matching
     * label at the same index.
     */
    private String[] EVENT_ARRAY = {"2027-02-08 00:00:00", "2027-03-09 00:00:00", "2027-05-16 00:00:00"};
    private String[] EVENT_NAME = {"Ramadan Kareem", "Eid ul Fitar", "Eid ul Azha"};
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private TextView tv_timeLeft, textcrntloc, textcrntdate;
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Position of the event being counted down to; it only ever increases, up to the last index.
     */
    private int index = 0;
    private TextView textViewTime, textViewTime1, textViewTime2, textViewTime3;
    private ProgressBar progressBarCircle, progressBarCircle1, progressBarCircle2, progressBarCircle3;
    private AdView adView;
    private TextView textcrntdateEng;
    LocationManager locationManager;
    String provider;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        //start the countdown timer
        countDownStart();

        // Although countDownStart runs above, its first tick is only queued by postDelayed with a
        // delay of 0, so this binding happens before any tick touches the views.
        initviews(view);


        adView = new AdView(getContext(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = view.findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        locationManager = (LocationManager) Objects.requireNonNull(getActivity()).getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // With enabledOnly set to true, getBestProvider returns null when no enabled provider
        // matches the empty Criteria.
        provider = locationManager.getBestProvider(criteria, true);

        textcrntloc.setText(Constants.get_crnt_Addr(getActivity()));

        // Tapping the location sets the launch flag, opens LocationandFiqaSelection with Clicked
        // set to "1", and finishes the host activity so it is not left on the back stack.
        textcrntloc.setOnClickListener(v -> {
            Constants.set_locate_FLAG(Objects.requireNonNull(getContext()), "1stLaunch");
            Intent updateCitycountries = new Intent(getContext(), LocationandFiqaSelection.class);
            updateCitycountries.putExtra("Clicked", "1");
            startActivity(updateCitycountries);
            getActivity().finish();
        });


        Date today = Calendar.getInstance().getTime();//getting date
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat engformatter = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        String formattedDate = formatter.format(today);
        Log.d("formattedDate", "" + formattedDate);
        Calendar c = Calendar.getInstance();
        Log.d("sndngParam", (c.get(Calendar.YEAR)) + " " + (c.get(Calendar.MONTH)) + " " + c.get(Calendar.DAY_OF_MONTH));
        // ConverterFragment is created only to call getIslamicDate, which touches no views, so it
        // is never attached. Calendar.MONTH is 0-based, which is what that method expects.
        ConverterFragment converterFragment = new ConverterFragment();
        converterFragment.getIslamicDate((c.get(Calendar.YEAR)), (c.get(Calendar.MONTH)), c.get(Calendar.DAY_OF_MONTH));
        textcrntdate.setText(converterFragment.getIslamicDate((c.get(Calendar.YEAR)), (c.get(Calendar.MONTH)), c.get(Calendar.DAY_OF_MONTH)));
        textcrntdateEng.setText(engformatter.format(today));


        return view;
    }

    private void initviews(View view) {
        tv_timeLeft = view.findViewById(R.id.timeLeft);
        textcrntloc = view.findViewById(R.id.textcrntloc);
        textcrntdate = view.findViewById(R.id.textcrntdate);
        textViewTime = view.findViewById(R.id.textViewTime);
        textViewTime1 = view.findViewById(R.id.textViewTime1);
        textViewTime2 = view.findViewById(R.id.textViewTime2);
        textViewTime3 = view.findViewById(R.id.textViewTime3);
        progressBarCircle = view.findViewById(R.id.progressBarCircle);
        progressBarCircle1 = view.findViewById(R.id.progressBarCircle1);
        progressBarCircle2 = view.findViewById(R.id.progressBarCircle2);
        progressBarCircle3 = view.findViewById(R.id.progressBarCircle3);
        textcrntdateEng = view.findViewById(R.id.textcrntdateEng);
        ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMax(100);
        pDialog.setTitle("Loading");
    }

    private void countDownStart() {
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The next tick is scheduled before any parsing, so a tick that falls into the
                    // catch still repeats a second later.
                    handler.postDelayed(this, 1000);
                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
                    Date futureDate = dateFormat.parse(EVENT_ARRAY[index]);
                    Date currentDate = new Date();
                    // A current time equal to the event still counts down, showing all zeros.
                    if (!currentDate.after(futureDate)) {
                        long diff = futureDate.getTime() - currentDate.getTime();
                        // Worked example: a diff of 90,061,000 ms gives 1 day, leaving 3,661,000;
                        // then 1 hour, leaving 61,000; then 1 minute and 1 second.
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000) % 24;
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000) % 60;
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000 % 60;

                        textViewTime.setText(String.format(Locale.ENGLISH, "%02d", days));
                        textViewTime1.setText(String.format(Locale.ENGLISH, "%02d", hours));
                        textViewTime2.setText(String.format(Locale.ENGLISH, "%02d", minutes));
                        textViewTime3.setText(String.format(Locale.ENGLISH, "%02d", seconds));

                        tv_timeLeft.setText("Time left in " + EVENT_NAME[index]);
                        // ProgressBar clamps progress to its max, so the day ring is full whenever
                        // more than 365 days remain.
                        progressBarCircle.setMax(365);
                        progressBarCircle.setProgress((int) days);
                        progressBarCircle1.setMax(24);
                        progressBarCircle1.setProgress((int) hours);
                        progressBarCircle2.setMax(60);
                        progressBarCircle2.setProgress((int) minutes);
                        progressBarCircle3.setMax(60);
                        progressBarCircle3.setProgress((int) seconds);
                    } else {
                        // Past the last listed event there is nothing left to count down to.
                        if (index < EVENT_ARRAY.length - 1) {
                            // countDownStart puts a new instance in the runnable field and queues
                            // it at once. The removeCallbacks below drops only this old instance's
                            // pending repost, so a single chain keeps ticking. At the last event
                            // nothing new starts, and the views keep their final values.
                            index++;
                            countDownStart();
                        }
                        handler.removeCallbacks(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each old Runnable removed its own repost when it moved on, so removing the one now in
        // the field stops all ticking.
        handler.removeCallbacks(runnable);
        adView.destroy();
    }
}
