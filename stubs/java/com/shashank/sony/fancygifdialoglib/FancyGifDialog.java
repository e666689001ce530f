/*
 * build() shows a non-cancelable AlertDialog with the stored title and message and two buttons,
 * each of which calls its listener as the dialog closes.
 */
package com.shashank.sony.fancygifdialoglib;

/*
 * Stand-in for the FancyGifDialog library, which no registry here serves: a plain dialog with the
 * title, the message and two buttons; each button closes it and calls its listener. No GIF.
 */

import android.app.Activity;
import android.app.AlertDialog;

public class FancyGifDialog {

    public interface FancyGifDialogListener {
        void OnClick();
    }

    public static class Builder {
        private final Activity activity;
        private String title, message, positiveBtnText, negativeBtnText;
        private FancyGifDialogListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder OnPositiveClicked(FancyGifDialogListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder OnNegativeClicked(FancyGifDialogListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public void build() {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positiveBtnText, (dialog, which) -> positiveListener.OnClick())
                    .setNegativeButton(negativeBtnText, (dialog, which) -> negativeListener.OnClick())
                    .show();
        }
    }
}
