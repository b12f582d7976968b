/*
 * Robolectric tests of the analytics bridges, the privacy web page, WeChat sign-in outcomes and
 * NetworkUtil. Analytics calls are checked through the text each SDK class logs under its own tag.
 * WeChat outcomes are checked through toasts and activity state, and NetworkUtil against a real
 * HTTP server on the loopback address.
 */
package com.lu.plugin;

import static com.lu.plugin.LaunchTest.idle;
import static com.lu.plugin.LaunchTest.log;
import static com.lu.plugin.LaunchTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.braravia.jdppl.vivo.wxapi.WXEntryActivity;
import com.lu.plugin.activity.GameActivity;
import com.lu.plugin.activity.WebViewActivity;
import com.lu.plugin.ad.AdManager;
import com.lu.plugin.track.ThinkingAnalytics;
import com.lu.plugin.track.UmengHelper;
import com.lu.plugin.utils.NetworkUtil;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Analytics, the web view, WeChat sign-in and NetworkUtil. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndWeChatTest {

    @Test
    public void thinkingAnalyticsCallsReachTheSdk() {
        // initPlayer identifies the device as the player id followed by vid, and logs in with the
        // bare player id.
        LUPlugin.initPlayer("p1");
        List<String> sdk = log("ThinkingAnalyticsSDK");
        assertTrue(sdk.contains("identify p1vid"));
        assertTrue(sdk.contains("login p1"));

        // Each call takes a JSON array of event name and optional properties, and channel vivo is
        // added to every tracked event. game_end is expected not to be tracked at all, and an
        // event without properties gets only the channel.
        ThinkingAnalytics.track("[\"level_up\",{\"lv\":3}]");
        ThinkingAnalytics.track("[\"game_end\",{\"lv\":3}]");
        ThinkingAnalytics.track("[\"bare\"]");
        ThinkingAnalytics.userSet("{\"name\":\"Lu\"}");
        ThinkingAnalytics.userAdd("{\"coins\":5}");
        sdk = log("ThinkingAnalyticsSDK");
        assertTrue(sdk.contains("track level_up {\"channel\":\"vivo\",\"lv\":3}"));
        assertFalse(sdk.stream().anyMatch(m -> m.startsWith("track game_end")));
        assertTrue(sdk.contains("track bare {\"channel\":\"vivo\"}"));
        assertTrue(sdk.contains("user_set {\"name\":\"Lu\"}"));
        assertTrue(sdk.contains("user_add {\"coins\":5}"));
    }

    @Test
    public void adShowsAreTrackedWithSituationAndLevelButBannerShowsAreNot() {
        startGame();
        // The stored player level is expected to appear in the interstitial's ad_show event. The
        // banner show produces no ad_show event, so only one track matches.
        LUPlugin.initPlayer("p1");
        LUPlugin.SetCustomValue("kPlayerLevel", 7);
        AdManager.ShowBanner(false);
        AdManager.ShowInterstitial("level_end");
        idle();
        List<String> tracks = log("ThinkingAnalyticsSDK").stream().filter(m -> m.startsWith("track ad_show")).collect(Collectors.toList());
        assertEquals(1, tracks.size());
        assertTrue(tracks.get(0).contains("\"ad_type\":\"Interstitial\",\"ad_situation\":\"level_end\",\"level\":7"));
    }

    @Test
    public void umengCallsPassTheirParsedValuesOn() {
        startGame();
        // Going by the expected log, codes 1, 2 and 3 start, finish and fail a level, and code 4
        // produces nothing. Likewise, onEventValue without a trailing value is dropped.
        UmengHelper.levelTrack(1, "L1");
        UmengHelper.levelTrack(2, "L1");
        UmengHelper.levelTrack(3, "L2");
        UmengHelper.levelTrack(4, "L3");
        UmengHelper.onEvent("[\"buy\",{\"item\":\"sword\",\"n\":2}]");
        UmengHelper.onEvent("[\"open\"]");
        UmengHelper.onEventValue("[\"spend\",{\"shop\":\"main\"},30]");
        UmengHelper.onEventValue("[\"spend\",{\"shop\":\"main\"}]");
        List<String> agent = log("UMGameAgent");
        // Starts from the first level call, skipping whatever startGame already logged under this
        // tag.
        agent = agent.subList(agent.indexOf("startLevel L1"), agent.size());
        assertEquals(List.of("startLevel L1", "finishLevel L1", "failLevel L2", "onEvent buy {item=sword, n=2}",
                "onEvent open", "onEventValue spend {shop=main} 30"), agent);
    }

    @Test
    public void privacyPolicyOpensInTheWebView() {
        // The policy opens in WebViewActivity. Building that activity from the same intent shows
        // which URL the web view actually loaded.
        GameActivity game = startGame();
        LUPlugin.ShowPrivacyPolicy();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void weChatLoginWithoutWeChatOnlyShowsItsToast() {
        // Without the WeChat client installed, login only shows its toast.
        WxHelper.init(startGame());
        WxHelper.login();
        idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedOrCancelledWeChatAnswersShowTheirToastAndFinish() {
        // Each error code maps to its own toast and finishes the entry activity; a fresh activity
        // is built for every code.
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL};
        String[] toasts = {"授权失败", "授权取消"};
        for (int i = 0; i < codes.length; i++) {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = codes[i];
            entry.onResp(resp);
            idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void networkUtilHandsTheBodyToTheHandler() throws Exception {
        // Port 0 lets the system pick a free port, read back when building the request URL; the
        // body is UTF-8 JSON.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/token", exchange -> {
            byte[] body = "{\"nickname\":\"小明\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        List<Message> received = new ArrayList<>();
        // The handler runs on the main looper, so messages reach it only when the test idles.
        // Message.obtain copies each one, because the looper recycles the original after
        // handleMessage returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        };
        try {
            NetworkUtil.sendRequest(handler, "http://127.0.0.1:" + server.getAddress().getPort() + "/token", 1, false);
            long end = System.currentTimeMillis() + 10000;
            // Polls for up to 10 seconds while the request runs on its own thread.
            while (received.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                idle();
            }
        } finally {
            server.stop(0);
        }
        assertEquals(1, received.get(0).what);
        String nickname = new JSONObject(received.get(0).getData().getString("result")).getString("nickname");
        // The result holds one char per response byte. Turning it back into ISO-8859-1 bytes and
        // decoding them as UTF-8 restores the nickname as sent.
        assertEquals("小明", new String(nickname.getBytes("ISO-8859-1"), "UTF-8"));
    }
}
