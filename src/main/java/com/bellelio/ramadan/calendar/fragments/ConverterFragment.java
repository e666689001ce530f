/*
 * Converts dates between the Gregorian and Umm al-Qura calendars in both directions. Gregorian to
 * Hijri runs through a platform DatePickerDialog, whose result passes through getIslamicDate into
 * text_islamic. Hijri to Gregorian opens a bottom dialog holding a MaterialHijriCalendarView, and
 * every date change there runs getGreDate into text_english. Each conversion hands one millisecond
 * instant from one calendar object to the other. Today's date, captured into mYear, mMonth and
 * mDay when the view is created, seeds both the picker and the dialog header; the banner ad made
 * with the view is destroyed along with it.
 */
package com.bellelio.ramadan.calendar.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.eltohamy.materialhijricalendarview.MaterialHijriCalendarView;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.bellelio.ramadan.calendar.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

public class ConverterFragment extends Fragment {
    private Button btn_toGre, btn_toIslamic;
    private TextView text_islamic, text_english, textyear, textdate;
    private Button btnCancel, btnOK;

    private AdView adView;
    private MaterialHijriCalendarView materialHijriCalendarView;

    /**
     * Today's date, captured once in onCreateView with the 0-based month that Calendar.MONTH gives
     * (March is 2). Nothing updates these after a pick, so both pickers always reopen on the day
     * the view was created.
     */
    private int mYear, mMonth, mDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_converter, container, false);

        initviews(view);
        adView = new AdView(getContext(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = view.findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        btn_toGre.setOnClickListener(v -> {

            // A new dialog is built on every click, so its views are looked up again each time and
            // the fields above point at the latest dialog.
            Dialog dialog = showSingleOptionTextDialog(getActivity());
            dialog.setCancelable(false);
            textyear = dialog.findViewById(R.id.textyear);
            textdate = dialog.findViewById(R.id.textdate);
            // The header shows today's Hijri year and day-with-month, not the date later picked in
            // the calendar.
            textyear.setText(getIslamicDateYear(mYear, mMonth, mDay));
            textdate.setText(getIslamicDate2(mYear, mMonth, mDay));
            materialHijriCalendarView = dialog.findViewById(R.id.materialHijriCalendarViewdialog);
            btnCancel = dialog.findViewById(R.id.btnCancel);
            btnOK = dialog.findViewById(R.id.btnOK);

            // Both buttons only close the dialog; the converted date was already written by the
            // date-change listener below.
            btnCancel.setOnClickListener(view1 -> dialog.dismiss());

            btnOK.setOnClickListener(view12 -> dialog.dismiss());

            materialHijriCalendarView.setOnDateChangedListener((widget, day, selected) -> {
                Log.d("StringValue", "" + day.getMonth());
                Log.d("StringValued", "" + day.getMonth() + 1);
                Log.d("StringValue1", "" + day.getCalendar().get(Calendar.DAY_OF_MONTH));
                Log.d("StringValue2", "" + day.getYear());
                // The widget's month is passed unchanged into getGreDate's 0 to 11 mapping, while
                // the day comes from the widget's backing Calendar.
                getGreDate(day.getYear(), day.getMonth(), day.getCalendar().get(Calendar.DAY_OF_MONTH));
            });


            dialog.show();

        });

        // The picker's monthOfYear is 0-based, which is what getIslamicDate passes to
        // GregorianCalendar, so no adjustment is made.
        btn_toIslamic.setOnClickListener(view13 -> new DatePickerDialog(Objects.requireNonNull(getActivity()),
                (view1, year, monthOfYear, dayOfMonth) -> text_islamic.setText(getIslamicDate(year, monthOfYear, dayOfMonth)),
                mYear, mMonth, mDay).show());


        return view;
    }

    /**
     * Returns the Umm al-Qura day number and English month name without the year. The month
     * argument is 0-based, so (2024, 2, 11) means 11 March 2024 at local midnight.
     */
    public String getIslamicDate2(int year, int month, int day) {
        //converting Gregorian Date to UmmAlQura
        GregorianCalendar gCal = new GregorianCalendar(year, month, day);
        Calendar hCal = new UmmalquraCalendar();
        // setTime copies the instant, so the Hijri fields describe the same moment in the default
        // time zone.
        hCal.setTime(gCal.getTime());
        return hCal.get(Calendar.DAY_OF_MONTH) + " " + hCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
    }


    /**
     * Returns only the Umm al-Qura year as a decimal string; the log line prints the 0-based Hijri
     * month.
     */
    public String getIslamicDateYear(int year, int month, int day) {
        //converting Gregorian Date to UmmAlQura
        GregorianCalendar gCal = new GregorianCalendar(year, month, day);
        Calendar hCal = new UmmalquraCalendar();
        hCal.setTime(gCal.getTime());
        Log.d("ummulquraConvertHijri", (hCal.get(Calendar.YEAR)) + " " + (hCal.get(Calendar.MONTH)) + " " + hCal.get(Calendar.DAY_OF_MONTH));
        return (hCal.get(Calendar.YEAR)) + "";
    }

    /**
     * Returns "day Month year" in English. It reads no fragment state, which lets HomeFragment
     * call it on an instance that was never attached.
     */
    public String getIslamicDate(int year, int month, int day) {
        //converting Gregorian Date to UmmAlQura
        GregorianCalendar gCal = new GregorianCalendar(year, month, day);
        Calendar hCal = new UmmalquraCalendar();
        hCal.setTime(gCal.getTime());
        Log.d("ummulquraConvertHijri", (hCal.get(Calendar.YEAR)) + " " + (hCal.get(Calendar.MONTH)) + " " + hCal.get(Calendar.DAY_OF_MONTH));
        return hCal.get(Calendar.DAY_OF_MONTH) + " " + hCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + hCal.get(Calendar.YEAR);
    }

    private void getGreDate(int year, int month, int day) {
        // The chain maps 0 to 11 onto themselves and leaves any other value at 0, so a month of 12
        // or -1 converts as the first month.
        int selectedMonth = 0;
        if (month == 0) {
            selectedMonth = 0;
        } else if (month == 1) {
            selectedMonth = 1;
        } else if (month == 2) {
            selectedMonth = 2;
        } else if (month == 3) {
            selectedMonth = 3;
        } else if (month == 4) {
            selectedMonth = 4;
        } else if (month == 5) {
            selectedMonth = 5;
        } else if (month == 6) {
            selectedMonth = 6;
        } else if (month == 7) {
            selectedMonth = 7;
        } else if (month == 8) {
            selectedMonth = 8;
        } else if (month == 9) {
            selectedMonth = 9;
        } else if (month == 10) {
            selectedMonth = 10;
        } else if (month == 11) {
            selectedMonth = 11;
        }

        Log.d("monthno", "" + month);
        // Builds the Hijri date from the mapped month, then copies its instant into a
        // GregorianCalendar to read the Gregorian fields.
        Calendar cal = new UmmalquraCalendar(year, selectedMonth, day); // selected date in UmmAlQura
        GregorianCalendar gCal = new GregorianCalendar();
        gCal.setTime(cal.getTime());
        String engconvertion = gCal.get(Calendar.DAY_OF_MONTH) + " " + gCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + gCal.get(Calendar.YEAR);
        Log.d("ummulquraConverter", (gCal.get(Calendar.YEAR)) + " " + (gCal.get(Calendar.MONTH)) + " " + gCal.get(Calendar.DAY_OF_MONTH));
        // The result lands in the fragment's own text_english, behind the still-open dialog.
        text_english.setText(engconvertion);
    }

    private void initviews(View view) {
        btn_toGre = view.findViewById(R.id.btn_toGre);
        btn_toIslamic = view.findViewById(R.id.btn_toIslamic);
        text_islamic = view.findViewById(R.id.text_islamic);
        text_english = view.findViewById(R.id.text_english);
    }


    /**
     * Builds an untitled dialog from dialogue_hijri_picker, full width, anchored to the
     * bottom-start corner and raised by a y offset of 40 from the bottom edge. The caller shows
     * it.
     */
    private Dialog showSingleOptionTextDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_hijri_picker);

        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.y = 40;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the ad created in onCreateView together with the view that contains it.
        adView.destroy();
    }
}
