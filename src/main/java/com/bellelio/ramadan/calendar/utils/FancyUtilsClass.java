package com.bellelio.ramadan.calendar.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.shashank.sony.fancygifdialoglib.FancyGifDialog;

/**
 * Helpers for the progress dialog and the no-internet dialog that MainActivity shows.
 */
public class FancyUtilsClass {

    public static void hideProgress(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The caller adds the listeners and builds the dialog: positive retries, negative exits.
     */
    public static FancyGifDialog.Builder showNointernetConnectionError(Activity activity) {
        return new FancyGifDialog.Builder(activity)
                .setTitle("No Internet Connection")
                .setMessage("There is no internet connection. Please connect and try again.")
                .setPositiveBtnText("Retry")
                .setNegativeBtnText("Exit");
    }
}
