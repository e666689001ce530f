/*
 * Keeps a count in a field that the Count button raises by one and the Reset button sets to zero.
 * The new value is written to the text view after each change.
 */
package com.bellelio.ramadan.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellelio.ramadan.calendar.R;

/**
 * Tasbeeh counter: one tap on Count adds one, Reset sets it back to 0.
 */
public class TasbeehCounterFragment extends Fragment {
    private TextView textCount;
    private Button btnCount, btnReset;
    /**
     * The count lives on the fragment object, so it lasts as long as that instance; a new instance
     * starts again at zero.
     */
    private int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tasbeeh_counter, container, false);
        initviews(view);

        btnCount.setOnClickListener(v -> {
            count++;
            textCount.setText(String.valueOf(count));
        });
        btnReset.setOnClickListener(v -> {
            count = 0;
            textCount.setText(String.valueOf(count));
        });

        return view;
    }

    private void initviews(View view) {
        textCount = view.findViewById(R.id.textCount);
        btnCount = view.findViewById(R.id.btnCount);
        btnReset = view.findViewById(R.id.btnReset);
    }
}
