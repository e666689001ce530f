package com.facebook.ads;

/*
 * Stand-in for the ad network SDK's banner sizes. Ads are not rebuilt here: see AdView.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
