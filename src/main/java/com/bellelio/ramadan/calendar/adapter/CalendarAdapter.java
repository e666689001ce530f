/*
 * Binds a list of day entries to RecyclerView rows. onCreateViewHolder inflates item_calendar, and
 * a ViewHolder looks up the row's four text views once. onBindViewHolder then fills them from the
 * entry at that position. The list is held by reference, and its size is the row count.
 */
package com.bellelio.ramadan.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel.Date;
import com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel.Datum;

import java.util.List;

/**
 * One row a day of Ramadan: the Hijri day, the Gregorian date, sehri (Fajr) and iftar (Maghrib).
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {
    private final Context context;
    private final List<Datum> days;

    /**
     * The context is used only to get a LayoutInflater for new rows. days must not be null,
     * because getItemCount reads its size.
     */
    public CalendarAdapter(Context context, List<Datum> days) {
        this.context = context;
        this.days = days;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The Hijri line has no year, only day and month name joined by a space: day "1" with
        // month "Ramadan" reads "1 Ramadan". The Gregorian line adds a further space and the year.
        Date date = days.get(position).getDate();
        holder.textHijriDay.setText(date.getHijri().getDay() + " " + date.getHijri().getMonth().getEn());
        holder.textGregorianDate.setText(date.getGregorian().getDay() + " " + date.getGregorian().getMonth().getEn() + " " + date.getGregorian().getYear());
        // Sehri shows the entry's Fajr time and iftar its Maghrib time, as the strings were
        // received: Fajr "04:32" becomes "Sehri 04:32".
        holder.textSehri.setText("Sehri " + days.get(position).getTimings().getFajr());
        holder.textIftar.setText("Iftar " + days.get(position).getTimings().getMaghrib());
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textHijriDay, textGregorianDate, textSehri, textIftar;

        ViewHolder(View view) {
            super(view);
            textHijriDay = view.findViewById(R.id.textHijriDay);
            textGregorianDate = view.findViewById(R.id.textGregorianDate);
            textSehri = view.findViewById(R.id.textSehri);
            textIftar = view.findViewById(R.id.textIftar);
        }
    }
}
