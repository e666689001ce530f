/*
 * Shows a list of calendar entries fetched from a REST service for the stored latitude, longitude
 * and fiqa ID, with a banner ad underneath. onCreateView inflates the layout, adds and loads the
 * ad, builds the Retrofit client and reads the fiqa ID before calling getData, which depends on
 * both. getData fires one asynchronous request while a progress dialog is showing, and hands the
 * returned data to a new CalendarAdapter. onDestroyView releases the ad view that onCreateView
 * created.
 */
package com.bellelio.ramadan.calendar.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.adapter.CalendarAdapter;
import com.bellelio.ramadan.calendar.alldatamodel.CalenderModel.UniversalModelCO;
import com.bellelio.ramadan.calendar.utils.Constants;
import com.bellelio.ramadan.calendar.utils.RestDbApi;

import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RamzanCalendarFragment extends Fragment {


    String selectedFiqa;
    RecyclerView recyclerView;
    RestDbApi restDbApi;
    /**
     * Kept as a field, not a local, because the error path in getData asks it for a response-body
     * converter.
     */
    Retrofit retrofit;
    CalendarAdapter calendarAdapter;
    /**
     * Held so onDestroyView can destroy the same instance that onCreateView attached to the
     * container.
     */
    private AdView adView;

    ImageView img_next ,img_previous;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ramzan_calendar, container, false);
        initviews(view);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's items do not change the RecyclerView's own size, so layout can skip
        // re-measuring it on item changes.
        recyclerView.setHasFixedSize(true);


        //fb ad
        //Showing Fb Ad - Banner
        adView = new AdView(getContext(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        // Add ad view to container
        adContainer.addView(adView);
        // Show Ad
        adView.loadAd();



        retrofit = new Retrofit.Builder()
                .baseUrl(RestDbApi.BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        restDbApi = retrofit.create(RestDbApi.class);
        // Must run before getData, which sends selectedFiqa as the last query value;
        // requireNonNull throws if the fragment is not attached to an activity.
        selectedFiqa = Constants.get_fiqa_ID(Objects.requireNonNull(getActivity()));
        getData();




        return view;
    }

    private void getData() {
        // The year is taken from a fresh UmmalquraCalendar, so it is the current Hijri year rather
        // than the Gregorian one; "2" and "9" are passed as fixed strings on every call.
        Call<UniversalModelCO> call = restDbApi.calendarData(Constants.get_LAT(Objects.requireNonNull(getActivity())) ,
                Constants.get_LNG(getActivity()), "2","9",String.valueOf(new UmmalquraCalendar().get(Calendar.YEAR)),selectedFiqa);
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMax(100);
        progressDialog.setTitle("Loading");
        progressDialog.show();
        // enqueue runs the request off the main thread and delivers onResponse or onFailure
        // through the Retrofit callback, so the dialog stays up until one of them runs.
        call.enqueue(new Callback<UniversalModelCO>() {
            @Override
            public void onResponse(Call<UniversalModelCO> call, Response<UniversalModelCO> response) {
                UniversalModelCO co = response.body();
                if (response.isSuccessful()) {
                    if (co != null) {
                        // Only a body whose status is exactly "OK" and whose data is non-null
                        // replaces the list; any other status leaves the current adapter in place.
                        if (co.getStatus().equals("OK")) {
                            if (co.getData() != null) {
                                // Each successful response builds a new adapter over the returned
                                // data instead of updating the old one.
                                calendarAdapter = new CalendarAdapter(getContext(), co.getData());
                                recyclerView.setAdapter(calendarAdapter);
                                calendarAdapter.notifyDataSetChanged();
                            }
                        }
                        else {
                            progressDialog.setTitle("Network Failure");

                        }

                    } else {
                        progressDialog.dismiss();

                    }

                }
                else {
                    try {
                        // The error body is parsed with the same Gson converter the Retrofit
                        // instance uses for normal bodies; a parse IOException is only printed.
                        Converter<ResponseBody, UniversalModelCO> converter =
                                retrofit.responseBodyConverter(UniversalModelCO.class, UniversalModelCO.class.getAnnotations());
                        converter.convert(response.errorBody());


                    } catch (IOException e) {
                        e.printStackTrace();

                    }

                }
                // Reached after every branch above, so the dialog closes whether or not data was
                // shown.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<UniversalModelCO> call, Throwable t) {
                // As after every onResponse branch, the dialog closes after a transport failure.
                progressDialog.setTitle("Network Failure");
                progressDialog.dismiss();
                // Prefixing an empty string keeps the log call valid when the throwable's message
                // is null.
                Log.d("ErrorMsg", "" + t.getMessage());
            }
        });

    }

    private void initviews(View view) {


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the view hierarchy is torn down first; adView is always non-null
        // here because onCreateView assigns it unconditionally.
        adView.destroy();
    }
}
