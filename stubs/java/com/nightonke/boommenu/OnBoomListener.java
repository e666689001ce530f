package com.nightonke.boommenu;

/*
 * Stand-in for the boom menu library (com.nightonke:boommenu), which no registry here serves:
 * the callbacks BoomMenuButton makes as its buttons show, are tapped and hide.
 */

import com.nightonke.boommenu.BoomButtons.BoomButton;

public interface OnBoomListener {
    void onClicked(int index, BoomButton boomButton);

    void onBackgroundClick();

    void onBoomWillHide();

    void onBoomDidHide();

    void onBoomWillShow();

    void onBoomDidShow();
}
