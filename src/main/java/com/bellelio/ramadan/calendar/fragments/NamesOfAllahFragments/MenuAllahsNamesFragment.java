/*
 * Two buttons each swap a new fragment into the activity's frameLay container through open: one
 * shows the list of names, the other the recitation player.
 */
package com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.bellelio.ramadan.calendar.R;

import java.util.Objects;

/**
 * Names of Allah menu: the list of the 99 names, or their recitation.
 */
public class MenuAllahsNamesFragment extends Fragment {
    private Button btnNames, btnAudio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_allahs_names, container, false);
        initviews(view);

        btnNames.setOnClickListener(v -> open(new NintyNineNamesFragment()));
        btnAudio.setOnClickListener(v -> open(new AudioAllahNamesFragment()));

        return view;
    }

    /**
     * replace removes whatever fragment is in frameLay. requireNonNull throws if this fragment is
     * no longer attached, because getActivity then returns null.
     */
    private void open(Fragment fragment) {
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLay, fragment).commit();
    }

    private void initviews(View view) {
        btnNames = view.findViewById(R.id.btnNames);
        btnAudio = view.findViewById(R.id.btnAudio);
    }
}
