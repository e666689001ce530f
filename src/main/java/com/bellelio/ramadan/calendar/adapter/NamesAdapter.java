/*
 * Lists names of Allah in a RecyclerView and opens a detail screen for a tapped one. Each bound
 * row gets a click listener that stores its entry in DetailNameFragment's static selectedName
 * field. The listener then swaps a new DetailNameFragment into the activity's frameLay container,
 * and that fragment reads the field when it builds its view.
 */
package com.bellelio.ramadan.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.alldatamodel.AsmaulHusnaModel.Datum;
import com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments.DetailNameFragment;

import java.util.List;

/**
 * One row a name of Allah: number, Arabic name and transliteration. A tapped row opens its detail.
 */
public class NamesAdapter extends RecyclerView.Adapter<NamesAdapter.ViewHolder> {
    private final List<Datum> names;
    private final FragmentActivity activity;

    public NamesAdapter(List<Datum> names, FragmentActivity activity) {
        this.names = names;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The entry is captured by this bind's listener. onBindViewHolder runs again when a holder
        // is reused, so the row's listener is replaced and opens the name the row now shows.
        Datum name = names.get(position);
        holder.textNumber.setText(String.valueOf(name.getNumber()));
        holder.textArabicName.setText(name.getName());
        holder.textTransliteration.setText(name.getTransliteration());
        holder.itemView.setOnClickListener(v -> {
            // Set before the transaction, so the new fragment finds this entry when it inflates
            // its view.
            DetailNameFragment.selectedName = name;
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLay, new DetailNameFragment()).commit();
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textNumber, textArabicName, textTransliteration;

        ViewHolder(View view) {
            super(view);
            textNumber = view.findViewById(R.id.textNumber);
            textArabicName = view.findViewById(R.id.textArabicName);
            textTransliteration = view.findViewById(R.id.textTransliteration);
        }
    }
}
