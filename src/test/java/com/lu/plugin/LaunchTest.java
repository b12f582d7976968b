/*
 * Robolectric tests of app start-up: the privacy dialog in LaunchActivity, the hand-off to
 * GameActivity and its loading view, and LUPlugin's settings calls. It also provides the helpers
 * the other test classes import. log and unity read messages back from ShadowLog, startGame builds
 * a GameActivity and runs its pending work, and idle drains the main looper.
 */
package com.lu.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.lu.plugin.activity.GameActivity;
import com.lu.plugin.activity.LaunchActivity;
import com.lu.plugin.activity.WebViewActivity;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start: Application, LaunchActivity with its privacy dialog, GameActivity, and the settings calls. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The messages logged under a tag, such as a stand-in's. */
    public static List<String> log(String tag) {
        // Keeps only the message text, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What Unity got through UnityPlayer.UnitySendMessage. */
    public static List<String> unity() {
        return log("Unity");
    }

    public static GameActivity startGame() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Runs the work the activity posted while starting, such as ad loads, before callers make
        // assertions.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LaunchActivity launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Advances the main looper clock by one second, so work LaunchActivity posts with a delay
        // up to that length runs before the test looks for the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Takes the next started activity and checks its class and url extra; the GameActivity intent
     * has no url, so null is expected.
     */
    private static Intent assertStarted(LaunchActivity activity, Class<?> started, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        return intent;
    }

    @Test
    public void declineTwiceClosesTheApp() {
        LaunchActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The first decline shows a toast and keeps the dialog open. The second closes the app
        // without recording agreement or starting anything.
        dialog.findViewById(R.id.info_btn_no).performClick();
        idle();
        assertEquals("需同意才能继续游戏！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.info_btn_no).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(LUPlugin.isAgreePrivacy());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstLaunchAgreesAndStartsTheGame() {
        LaunchActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        // The user and privacy buttons each open a page in WebViewActivity. Agreeing records
        // consent, marks the first game, starts GameActivity, finishes the launcher and dismisses
        // the dialog.
        dialog.findViewById(R.id.info_btn_user).performClick();
        assertStarted(activity, WebViewActivity.class, "file:///android_asset/user_agreement.html");
        dialog.findViewById(R.id.info_btn_privacy).performClick();
        assertStarted(activity, WebViewActivity.class, "file:///android_asset/privacy_policy.html");

        dialog.findViewById(R.id.info_btn_yes).performClick();
        assertTrue(LUPlugin.isAgreePrivacy());
        assertTrue(LUPlugin.isFirstGame);
        Intent game = assertStarted(activity, GameActivity.class, null);
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());

        // Starting the game from that intent is expected to load a banner.
        Robolectric.buildActivity(GameActivity.class, game).setup();
        idle();
        assertTrue(unity().contains("AdManager.OnAdLoadSuccess(Banner)"));
    }

    @Test
    public void laterLaunchGoesStraightToTheGame() {
        // With consent already stored, no dialog appears and the game starts directly.
        LUPlugin.setAgreePrivacy(true);
        LaunchActivity activity = launch();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertStarted(activity, GameActivity.class, null);
    }

    @Test
    public void gameStartShowsLoadingUntilUnityHidesIt() {
        // The loading image is the first child of the player view, and HideLoadingView removes it.
        LUPlugin.isFirstGame = true;
        GameActivity activity = startGame();
        ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ImageView loading = (ImageView) player.getChildAt(0);
        assertEquals(R.drawable.bg_loading, shadowOf(loading.getBackground()).getCreatedFromResId());

        LUPlugin.HideLoadingView();
        idle();
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void doVibrateReachesTheVibrator() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // The duration passed in milliseconds reaches the system vibrator unchanged.
        LUPlugin.DoVibrate(80);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(80, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void settingsCalls() {
        // The default nickname is player. A set name survives a new LUPlugin.init, so it is stored
        // rather than held only in memory.
        assertEquals("player", LUPlugin.getNickName());
        LUPlugin.setNickName("Lu");
        LUPlugin.init(RuntimeEnvironment.getApplication());
        assertEquals("Lu", LUPlugin.getNickName());

        LUPlugin.SetCustomValue("kCoins", 3);
        // A missing key returns the default given by the caller.
        assertEquals(3, LUPlugin.GetCustomValue("kCoins", 0));
        assertEquals(7, LUPlugin.GetCustomValue("kMissing", 7));

        assertEquals("vivo", LUPlugin.GetChannel());
        assertEquals("CNY", LUPlugin.GetCurrencyCode());
        // The ad level defaults to 2 and follows openLevel once kAdConfig supplies one.
        assertEquals(2, LUPlugin.GetAdLevel());
        LUPlugin.SetCustomValue("kAdConfig", "{\"openLevel\":5}");
        assertEquals(5, LUPlugin.GetAdLevel());
        assertEquals("1.1.4", LUPlugin.GetVersionName());
        assertEquals("vivo", LUPlugin.getMetaData("UMENG_CHANNEL"));
    }
}
