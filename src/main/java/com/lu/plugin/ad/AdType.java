/*
 * Placement names for ad formats; GameActivity compares incoming placements against Banner and
 * Video to decide which events get tracked.
 */
package com.lu.plugin.ad;

public class AdType {
    public static final String Splash = "Splash";
    public static final String Banner = "Banner";
    public static final String TuiBanner = "TuiBanner";
    public static final String Interstitial = "Interstitial";
    public static final String Native = "Native";
    public static final String TuiAIcon = "TuiAIcon";
    public static final String Video = "Video";
    public static final String VideoInterstitial = "VideoInterstitial";
}
