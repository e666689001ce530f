/*
 * Creates a MediaPlayer for the raw allah_names recording when the view is built and releases it
 * when the view is destroyed, so each view has its own player. A toggle button starts or pauses
 * playback.
 */
package com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.bellelio.ramadan.calendar.R;

/**
 * Plays and pauses the recitation of the names; it stops when the screen goes.
 */
public class AudioAllahNamesFragment extends Fragment {
    private MediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_allah_names, container, false);
        mediaPlayer = MediaPlayer.create(getContext(), R.raw.allah_names);
        ToggleButton btnPlay = view.findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(v -> {
            // ToggleButton flips its checked state before calling the click listener, so checked
            // here means the user has just asked to play.
            if (btnPlay.isChecked()) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
