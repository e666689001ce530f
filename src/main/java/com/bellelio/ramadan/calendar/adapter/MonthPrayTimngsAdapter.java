/*
 * Turns a month of day entries into timetable rows. Each row's view is inflated from
 * item_month_prayer, and its six text views are found once in the ViewHolder. onBindViewHolder
 * writes the Gregorian date and the Fajr, Dhuhr, Asr, Maghrib and Isha times of the entry at that
 * position. The row count is the list's size.
 */
package com.bellelio.ramadan.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel.Datum;
import com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel.Gregorian;
import com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel.Timings;

import java.util.List;

/**
 * One row a day of the monthly timetable: the Gregorian date and the five prayer times.
 */
public class MonthPrayTimngsAdapter extends RecyclerView.Adapter<MonthPrayTimngsAdapter.ViewHolder> {
    private final List<Datum> days;
    private final Activity activity;

    /**
     * The activity serves only as the context for the inflater. The list is kept by reference, so
     * the adapter sees the caller's list as it is, not a copy.
     */
    public MonthPrayTimngsAdapter(List<Datum> days, Activity activity) {
        this.days = days;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_month_prayer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Date and timings are read once per bind. The date line is day, English month name and
        // year joined by single spaces.
        Gregorian gregorian = days.get(position).getDate().getGregorian();
        Timings timings = days.get(position).getTimings();
        holder.textDate.setText(gregorian.getDay() + " " + gregorian.getMonth().getEn() + " " + gregorian.getYear());
        // Each time is shown as the string the service sent, after its prayer name: Asr "15:45"
        // becomes "Asr 15:45".
        holder.textFajr.setText("Fajr " + timings.getFajr());
        holder.textDhuhr.setText("Dhuhr " + timings.getDhuhr());
        holder.textAsr.setText("Asr " + timings.getAsr());
        holder.textMaghrib.setText("Maghrib " + timings.getMaghrib());
        holder.textIsha.setText("Isha " + timings.getIsha());
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textDate, textFajr, textDhuhr, textAsr, textMaghrib, textIsha;

        ViewHolder(View view) {
            super(view);
            textDate = view.findViewById(R.id.textDate);
            textFajr = view.findViewById(R.id.textFajr);
            textDhuhr = view.findViewById(R.id.textDhuhr);
            textAsr = view.findViewById(R.id.textAsr);
            textMaghrib = view.findViewById(R.id.textMaghrib);
            textIsha = view.findViewById(R.id.textIsha);
        }
    }
}
