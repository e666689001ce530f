package com.nightonke.boommenu.BoomButtons;

/*
 * Stand-in for the boom menu library's text-outside-circle button and its builder: the builder
 * keeps the label and piece colour that BoomMenuButton gives the button it makes.
 */

import android.content.Context;

public class TextOutsideCircleButton extends BoomButton {
    private TextOutsideCircleButton(Context context, Builder builder) {
        super(context, builder.text, builder.pieceColor);
    }

    public static class Builder {
        private String text = "";
        private int pieceColor;

        public Builder normalText(String text) {
            this.text = text;
            return this;
        }

        public Builder pieceColor(int pieceColor) {
            this.pieceColor = pieceColor;
            return this;
        }

        public BoomButton build(Context context) {
            return new TextOutsideCircleButton(context, this);
        }
    }
}
