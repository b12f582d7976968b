/*
 * Robolectric tests of payments and vivo sign-in driven through LUPlugin. They check both the
 * calls the union SDK class logs and the messages Unity receives. The SDK class keeps static
 * settings (next pay result, missed orders, account), so tests that change them restore them in
 * finally blocks.
 */
package com.lu.channel;

import static com.lu.plugin.LaunchTest.idle;
import static com.lu.plugin.LaunchTest.log;
import static com.lu.plugin.LaunchTest.startGame;
import static com.lu.plugin.LaunchTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.lu.channel.iap.VivoSignUtils;
import com.lu.plugin.LUPlugin;
import com.lu.plugin.ad.AdManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Billing and vivo sign-in from LUPlugin through VivoHelper, BillingHelper and the stand-in, back to Unity. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * The calls the union SDK class logged under its own tag, in order.
     */
    private static List<String> unionSdk() {
        return log("VivoUnionSDK");
    }

    @Test
    public void paidBillingRemovesAdsAndHidesTheBanner() {
        ViewGroup content = startGame().findViewById(android.R.id.content);
        AdManager.ShowBanner(false);
        idle();
        // This test pays with result code 0 and expects it to be treated as a successful payment.
        VivoUnionSDK.setNextPayResult(0);
        LUPlugin.DoBilling("remove_ads");
        idle();
        assertTrue(unity().contains("PlatformManager.OnBillingSuccess(remove_ads)"));
        assertTrue(LUPlugin.isAdRemoved());
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
        // The first SDK call must carry the remove_ads amount in its order text.
        assertTrue(unionSdk().get(0).contains("orderAmount=600"));
    }

    @Test
    public void unknownOrUnpaidBillingChangesNothing() {
        startGame();
        // An unknown product never reaches the SDK, so its log stays empty.
        LUPlugin.DoBilling("no_such_product");
        idle();
        assertTrue(unionSdk().isEmpty());

        // Without a preset pay result, this payment reaches the SDK once and fails. Only the
        // failure toast appears: Unity gets no billing message and ads stay on.
        LUPlugin.DoBilling("coins_100");
        idle();
        assertEquals(1, unionSdk().size());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(unity().stream().anyMatch(m -> m.startsWith("PlatformManager.OnBilling")));
        assertFalse(LUPlugin.isAdRemoved());
    }

    @Test
    public void missedOrderIsDeliveredOnceThenOnlyReportedConsumed() {
        // A pending order the SDK reports at start is delivered to Unity once and reported
        // consumed. On the next start it is only reported with consumed=false, so Unity still
        // holds one success.
        VivoUnionSDK.setMissedOrders(Collections.singletonList(new OrderResultInfo("vi20260101|coins_100", "trans-missed")));
        try {
            startGame();
            assertEquals(1, Collections.frequency(unity(), "PlatformManager.OnBillingSuccess(coins_100)"));
            assertTrue(unionSdk().contains("reportOrderComplete [trans-missed] consumed=true"));

            startGame();
            assertEquals(1, Collections.frequency(unity(), "PlatformManager.OnBillingSuccess(coins_100)"));
            assertTrue(unionSdk().contains("reportOrderComplete [trans-missed] consumed=false"));
        } finally {
            VivoUnionSDK.setMissedOrders(Collections.emptyList());
        }
    }

    @Test
    public void signatureSkipsEmptyAndOwnFields() {
        // Insertion order does not matter because the signature sorts the keys. The empty extInfo
        // and the old signature are both left out of the signed text.
        Map<String, String> params = new HashMap<>();
        params.put("orderAmount", "600");
        params.put("appId", "1001");
        params.put("extInfo", "");
        params.put("signature", "old");
        // md5("appId=1001&orderAmount=600&" + md5("key"))
        assertEquals("d459ab5e645f010ac7fa7fd07b405295", VivoSignUtils.getVivoSign(params, "key"));
    }

    @Test
    public void loginSendsTheOpenIdAndACancelledSignInNothing() {
        startGame();
        // No account is set, so login takes the cancel path: no OnLogin and uid stays empty.
        LUPlugin.Login();
        idle();
        assertFalse(unity().stream().anyMatch(m -> m.startsWith("PlatformManager.OnLogin")));
        assertEquals("", VivoHelper.uid);

        // With an account set, login succeeds with that open id; it is cleared in finally so other
        // tests sign in with none.
        VivoUnionSDK.setAccount("open-42");
        try {
            LUPlugin.Login();
            idle();
        } finally {
            VivoUnionSDK.setAccount(null);
        }
        assertTrue(unity().contains("PlatformManager.OnLogin(open-42)"));
        assertEquals("open-42", VivoHelper.uid);
        // uid is static, so it is reset here for the tests that follow.
        VivoHelper.uid = "";
    }
}
