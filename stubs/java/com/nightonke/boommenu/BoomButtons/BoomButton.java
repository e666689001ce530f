package com.nightonke.boommenu.BoomButtons;

/*
 * Stand-in for the boom menu library's button: a plain labelled button in its piece colour.
 */

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

public class BoomButton extends Button {
    public BoomButton(Context context, String text, int pieceColor) {
        super(context);
        setText(text);
        setTextColor(Color.WHITE);
        setBackgroundColor(pieceColor);
    }
}
