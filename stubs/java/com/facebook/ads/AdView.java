package com.facebook.ads;

/*
 * Stand-in for the ad network SDK's banner view. An ad service is not rebuilt here: this view
 * takes no room, loadAd() loads nothing and destroy() has nothing to release, so no traffic
 * leaves the machine.
 */

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
