/*
 * Lists a month of prayer times for the stored city, country and fiqa, fetched through Retrofit
 * and shown in a RecyclerView through MonthPrayTimngsAdapter. onCreateView reads the fiqa, binds
 * the views and builds the client before loading the current month. The loader depends on that
 * order, since it uses restDbApi, selectedFiqa and the views. A month-and-year picker reissues the
 * same request for the chosen month. One progress dialog is shown for every request, dismissed
 * only on success, and closed when the view is destroyed.
 */
package com.bellelio.ramadan.calendar.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.adapter.MonthPrayTimngsAdapter;
import com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel.MonthPrayerMainModel;
import com.bellelio.ramadan.calendar.utils.Constants;
import com.bellelio.ramadan.calendar.utils.RestDbApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MonthlyPrayerTimingsFragment extends Fragment {
    RecyclerView recyclerView;
    List<MonthPrayerMainModel> monthPrayerMainModels;
    Retrofit retrofit;
    RestDbApi restDbApi;
    MonthPrayTimngsAdapter monthPrayTimngsAdapter;
    private ProgressDialog progressDialog;
    TextView text_change_mnth, monthtext;
    private int mYear, mMonth, mDay;
    /**
     * chngMonth and chngYear hold the last picked month (1-based) and year as strings.
     */
    String selectedFiqa, chngMonth, chngYear;
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_prayer_timings, container, false);

        // Read once per view creation, so a fiqa changed elsewhere is picked up only when the view
        // is rebuilt.
        selectedFiqa = Constants.get_fiqa_ID(Objects.requireNonNull(getActivity()));
        initviews(view);

        adView = new AdView(getContext(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = view.findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        monthPrayerMainModels = new ArrayList<>();
        monthPrayerMainModels.clear();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading...");
        progressDialog.setMax(100);
        progressDialog.show();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The Gson converter turns each response body into a MonthPrayerMainModel.
        retrofit = new Retrofit.Builder()
                .baseUrl(RestDbApi.BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        restDbApi = retrofit.create(RestDbApi.class);

        // The request takes the month as a 1-based string, so in March this asks for "3" with the
        // current year.
        getMonthsPrayerData(getCurrentYear(), getCurrentMonth());

        text_change_mnth.setOnClickListener(view1 -> {
            // The picker opens on today every time, not on the month last chosen.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), AlertDialog.THEME_HOLO_LIGHT,
                    (monthpicker, year, monthOfYear, dayOfMonth) -> {

                        // monthOfYear is 0-based, so December (11) becomes "12" before the
                        // request.
                        chngMonth = String.valueOf(monthOfYear + 1);
                        chngYear = String.valueOf(year);
                        Log.d("chngDate", chngMonth + " " + chngYear);

                        getMonthsPrayerData(chngYear, chngMonth);


                    }, mYear, mMonth, mDay) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    // hide the day column so only month and year can be picked
                    getDatePicker().findViewById(MonthlyPrayerTimingsFragment.this.getResources()
                            .getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                }
            };
            datePickerDialog.setTitle("Select month");
            datePickerDialog.show();
        });
        return view;
    }

    private String getCurrentMonth() {
        Calendar c = Calendar.getInstance();
        return String.valueOf(c.get(Calendar.MONTH) + 1);
    }

    private String getCurrentYear() {
        Calendar c = Calendar.getInstance();
        return String.valueOf(c.get(Calendar.YEAR));
    }

    private void initviews(View view) {
        recyclerView = view.findViewById(R.id.recyclerMonthTims);
        text_change_mnth = view.findViewById(R.id.text_change_mnth);
        monthtext = view.findViewById(R.id.monthtext);
    }

    private void getMonthsPrayerData(String currentYear, String currentMonth) {
        // enqueue runs the call in the background, and Retrofit on Android delivers both callbacks
        // on the main thread, where they update views directly. The arguments go in order: city,
        // country, the fixed "8", month, year and fiqa.
        progressDialog.show();
        restDbApi.prayTimesByMonths(Constants.get_crnt_city(Objects.requireNonNull(getActivity())),
                Constants.get_crnt_country(getActivity()), "8"
                , currentMonth, currentYear, selectedFiqa).
                enqueue(new Callback<MonthPrayerMainModel>() {
                    @Override
                    public void onResponse(Call<MonthPrayerMainModel> call, Response<MonthPrayerMainModel> response) {
                        // body() is null for an unsuccessful response, so it is used only after
                        // the isSuccessful check; a successful but empty body makes requireNonNull
                        // throw.
                        MonthPrayerMainModel data = response.body();
                        if (response.isSuccessful()) {
                            if (Objects.requireNonNull(data).getStatus().equals("OK")) {
                                // The heading takes the Gregorian month name from the second entry
                                // of the list, so it needs at least two entries. It pairs that
                                // name with the requested year, not a year from the response.
                                monthtext.setText(data.getData().get(1).getDate().getGregorian().getMonth().getEn() + " " + currentYear);

                                // A new adapter replaces the previous one on each load, so the
                                // list shows only the latest month.
                                monthPrayTimngsAdapter = new MonthPrayTimngsAdapter(data.getData(), getActivity());
                                recyclerView.setAdapter(monthPrayTimngsAdapter);
                                monthPrayTimngsAdapter.notifyDataSetChanged();
                                progressDialog.dismiss();
                            } else {
                                // On a non-OK status or a failure, the dialog stays open with only
                                // its title changed until the screen is left, and the previously
                                // loaded list stays on screen.
                                progressDialog.setTitle("Network Failure");
                            }
                        } else {
                            progressDialog.setTitle("Network Failure");
                        }
                    }

                    @Override
                    public void onFailure(Call<MonthPrayerMainModel> call, Throwable t) {
                        progressDialog.setTitle("Network Failure");
                    }
                });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog with the view so it does not outlive the screen that opened it.
        progressDialog.dismiss();
        adView.destroy();
    }
}
