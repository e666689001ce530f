/*
 * Draws one Umm al-Qura month as a seven-column grid of day buttons, with a title and previous and
 * next buttons above it, opening on the current month. Tapping a day marks it green, redraws the
 * month and calls the listener set through setOnDateChangedListener.
 */
package com.github.eltohamy.materialhijricalendarview;

/*
 * Stand-in for the MaterialHijriCalendarView library, which no registry here serves. It shows one
 * Umm al-Qura month as a grid of day buttons, opening on today's month, with previous and next
 * month buttons; tapping a day selects it and calls the listener.
 */

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.Calendar;
import java.util.Locale;

public class MaterialHijriCalendarView extends LinearLayout {
    private final TextView title;
    private final GridLayout grid;
    private int year, month;
    private HijriCalendarDay selectedDay;
    private OnDateSelectedListener listener;

    public MaterialHijriCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> showMonth(month == 0 ? year - 1 : year, (month + 11) % 12));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> showMonth(month == 11 ? year + 1 : year, (month + 1) % 12));
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        header.addView(next);
        addView(header);
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid);
        UmmalquraCalendar today = new UmmalquraCalendar();
        showMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        UmmalquraCalendar first = new UmmalquraCalendar(year, month, 1);
        title.setText(first.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + year);
        grid.removeAllViews();
        // Blank cells put day 1 under its weekday, the week starting on Sunday.
        for (int i = Calendar.SUNDAY; i < first.get(Calendar.DAY_OF_WEEK); i++) {
            grid.addView(new Space(getContext()));
        }
        for (int day = 1; day <= first.lengthOfMonth(); day++) {
            HijriCalendarDay calendarDay = new HijriCalendarDay(year, month, day);
            Button button = new Button(getContext());
            button.setText(String.valueOf(day));
            if (selectedDay != null && selectedDay.getYear() == year && selectedDay.getMonth() == month
                    && selectedDay.getCalendar().get(Calendar.DAY_OF_MONTH) == day) {
                button.setBackgroundColor(Color.rgb(0x1B, 0x5E, 0x20));
                button.setTextColor(Color.WHITE);
            }
            button.setOnClickListener(v -> {
                selectedDay = calendarDay;
                showMonth(year, month);
                listener.onDateSelected(this, calendarDay, true);
            });
            grid.addView(button);
        }
    }
}
