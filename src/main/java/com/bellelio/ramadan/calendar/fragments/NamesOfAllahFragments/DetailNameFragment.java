package com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.alldatamodel.AsmaulHusnaModel.Datum;

/**
 * One name of Allah: its number, the Arabic name, its transliteration and its English meaning.
 */
public class DetailNameFragment extends Fragment {
    /**
     * The last tapped name. Static, like MainActivity.currentFrag, so a fragment made again after
     * the connection comes back still shows it.
     */
    public static Datum selectedName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_name, container, false);
        if (selectedName != null) {
            ((TextView) view.findViewById(R.id.textNumber)).setText(String.valueOf(selectedName.getNumber()));
            ((TextView) view.findViewById(R.id.textArabicName)).setText(selectedName.getName());
            ((TextView) view.findViewById(R.id.textTransliteration)).setText(selectedName.getTransliteration());
            ((TextView) view.findViewById(R.id.textMeaning)).setText(selectedName.getEn().getMeaning());
        }
        return view;
    }
}
