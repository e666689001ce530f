/*
 * Shows a DatePicker and keeps a text view under it set to the Hijri date that
 * ConverterFragment.getIslamicDate gives for the picked day. The text is set once for the picker's
 * starting date, then again from the picker's change listener. A button swaps a ConverterFragment
 * into the frameLay container.
 */
package com.bellelio.ramadan.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellelio.ramadan.calendar.R;

import java.util.Objects;

/**
 * Gregorian month calendar with the Hijri date of the selected day under it, and a button to the
 * date converter.
 */
public class DualCalendarFragment extends Fragment {
    private DatePicker datePicker;
    private TextView textHijriDate;
    private Button btnConverter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dual_calendar, container, false);
        initviews(view);

        // The picker's month is zero-based, as getIslamicDate takes it.
        ConverterFragment converterFragment = new ConverterFragment();
        // This first call is needed because the change listener fires only when the date changes,
        // not for the date the picker opens on.
        textHijriDate.setText(converterFragment.getIslamicDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()));
        // init keeps the picker's current date and adds the listener. The listener reuses the same
        // ConverterFragment object, which is only called for its method and is not attached to the
        // fragment manager.
        datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                (picker, year, monthOfYear, dayOfMonth) -> textHijriDate.setText(converterFragment.getIslamicDate(year, monthOfYear, dayOfMonth)));

        btnConverter.setOnClickListener(v -> Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                .beginTransaction().replace(R.id.frameLay, new ConverterFragment()).commit());

        return view;
    }

    private void initviews(View view) {
        datePicker = view.findViewById(R.id.datePicker);
        textHijriDate = view.findViewById(R.id.textHijriDate);
        btnConverter = view.findViewById(R.id.btnConverter);
    }
}
