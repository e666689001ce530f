package com.bellelio.ramadan.calendar.utils;

import android.graphics.Color;

import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

/**
 * Makes the menu button's builders. Each call returns the next one, in the order of MainActivity's
 * onClicked indices, and starts over after the last.
 */
public class BuilderManager {

    private static final String[] TEXTS = {"Ramadan Calendar", "Prayer Times", "Tasbeeh Counter",
            "Dual Calendar", "Names of Allah", "Rate Us", "More Apps", "Share", "About Us"};
    private static final int[] COLORS = {Color.rgb(0x1B, 0x5E, 0x20), Color.rgb(0x0D, 0x47, 0xA1),
            Color.rgb(0x4A, 0x14, 0x8C), Color.rgb(0xB7, 0x1C, 0x1C), Color.rgb(0x00, 0x60, 0x64),
            Color.rgb(0xE6, 0x51, 0x00), Color.rgb(0x3E, 0x27, 0x23), Color.rgb(0x88, 0x0E, 0x4F),
            Color.rgb(0x26, 0x32, 0x38)};
    private static int index = 0;

    public static TextOutsideCircleButton.Builder getTextOutsideCircleButtonBuilderWithDifferentPieceColor() {
        TextOutsideCircleButton.Builder builder = new TextOutsideCircleButton.Builder()
                .normalText(TEXTS[index])
                .pieceColor(COLORS[index]);
        index = (index + 1) % TEXTS.length;
        return builder;
    }
}
