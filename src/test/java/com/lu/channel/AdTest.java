/*
 * Robolectric tests that drive ad requests through AdManager and LUPlugin on a started
 * GameActivity. They then check the messages Unity received and the views in the content area.
 * Each test idles the main looper after its calls, so posted ad callbacks run before the
 * assertions. Messages are matched as exact strings such as AdManager.OnAdShow(Banner).
 */
package com.lu.channel;

import static com.lu.plugin.LaunchTest.idle;
import static com.lu.plugin.LaunchTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lu.plugin.LUPlugin;
import com.lu.plugin.LaunchTest;
import com.lu.plugin.ad.AdManager;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each ad call from LUPlugin or AdManager through VivoHelper, the unit and the stand-in, back to Unity. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * Child 0 holds the player view; ad views added by the units follow it.
     */
    private ViewGroup mContent;

    private void startGame() {
        mContent = LaunchTest.startGame().findViewById(android.R.id.content);
    }

    /**
     * Counts exact matches in the whole Unity log, so a repeated message shows up as a number
     * above one.
     */
    private static int count(String message) {
        return Collections.frequency(unity(), message);
    }

    @Test
    public void bannerShownThenHidden() {
        startGame();
        AdManager.ShowBanner(true);
        idle();
        // The banner is the first view added after the player, hence index 1.
        View banner = mContent.getChildAt(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Showing again with isTop false moves the same view to the bottom instead of adding a
        // second one, and OnAdShow(Banner) is still sent only once.
        AdManager.ShowBanner(false);
        idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, count("AdManager.OnAdShow(Banner)"));

        AdManager.HideBanner();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialsShowOnlyWhenLoadedAndTheOptimizedOneFallsBackToVideo() {
        startGame();
        // Two calls in a row: the first uses the loaded interstitial, and the second finds it not
        // ready and falls back to the video interstitial.
        AdManager.ShowOptimizedInter("level_end");
        AdManager.ShowOptimizedInter("level_end");
        idle();
        assertEquals(1, count("AdManager.OnAdShow(Interstitial)"));
        assertEquals(1, count("AdManager.OnAdShow(VideoInterstitial)"));

        // This call finds no loaded interstitial and shows nothing. By the end of idle a second
        // load has succeeded, so the next call shows one.
        AdManager.ShowInterstitial("level_end");
        idle();
        assertEquals(1, count("AdManager.OnAdShow(Interstitial)"));
        assertEquals(2, count("AdManager.OnAdLoadSuccess(Interstitial)"));
        AdManager.ShowInterstitial("level_end");
        idle();
        assertEquals(2, count("AdManager.OnAdShow(Interstitial)"));
    }

    @Test
    public void rewardedVideoClosesThenRewards() {
        startGame();
        AdManager.ShowVideo("revive");
        idle();
        // The test expects show, then close, then show-end last, which is the message it treats as
        // the reward.
        int show = unity().indexOf("AdManager.OnAdShow(Video)");
        int close = unity().indexOf("AdManager.OnAdClose(Video)");
        int reward = unity().indexOf("AdManager.OnAdShowEnd(Video)");
        assertTrue(0 <= show && show < close && close < reward);
    }

    @Test
    public void nativeShownInTheContentView() {
        startGame();
        AdManager.ShowNative("pause");
        idle();
        // The native view is appended as the last child of the content area.
        assertTrue(mContent.getChildAt(mContent.getChildCount() - 1) instanceof VivoNativeExpressView);
        assertEquals(1, count("AdManager.OnAdShow(Native)"));
    }

    @Test
    public void hideLoadingViewShowsTheSplashExceptOnTheFirstGame() {
        // On the first game, hiding the loading view starts no splash load. Once isFirstGame is
        // false, the same call loads the splash, which shows itself when ready.
        LUPlugin.isFirstGame = true;
        startGame();
        LUPlugin.HideLoadingView();
        idle();
        assertEquals(0, count("AdManager.OnAdLoadStart(Splash)"));

        LUPlugin.isFirstGame = false;
        LUPlugin.HideLoadingView();
        idle();
        assertEquals(1, count("AdManager.OnAdShow(Splash)"));
    }

    @Test
    public void removeAdStopsBannerAndInterstitialsButNotTheRewardedVideo() {
        startGame();
        AdManager.ShowBanner(true);
        idle();
        View banner = mContent.getChildAt(1);
        // removeAd hides the banner at once. Later banner and interstitial calls are then ignored,
        // while the rewarded video still shows.
        LUPlugin.removeAd();
        idle();
        assertEquals(View.GONE, banner.getVisibility());

        AdManager.ShowBanner(true);
        AdManager.ShowInterstitial("level_end");
        AdManager.ShowVideo("revive");
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, count("AdManager.OnAdShow(Interstitial)"));
        assertEquals(1, count("AdManager.OnAdShow(Video)"));
    }

    @Test
    public void adConfigReplacesIdsAndAFailedLoadIsReportedAndRetried() throws InterruptedException {
        // With this config the first video load fails and is reported once, and GetAdLevel returns
        // the config's openLevel of 4.
        LUPlugin.SetCustomValue("kAdConfig", "{\"video\":{\"enable\":true,\"firstPriority\":false,\"ids\":[\"\"]},\"openLevel\":4}");
        assertEquals(4, LUPlugin.GetAdLevel());
        startGame();
        assertEquals(1, count("AdManager.OnAdLoadFailed(Video)"));
        assertFalse(AdManager.IsVideoReady());

        // After the config gives a loadable id, the unit is expected to retry on its own. The loop
        // polls for up to 10 seconds, idling every 100 ms so posted callbacks run.
        LUPlugin.SetCustomValue("kAdConfig", "{\"video\":{\"enable\":true,\"firstPriority\":false,\"ids\":[\"video-9\"]}}");
        long end = System.currentTimeMillis() + 10000;
        while (!AdManager.IsVideoReady() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(AdManager.IsVideoReady());
    }
}
