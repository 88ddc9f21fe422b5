/*
 * Checks the ad SDK's banner and hybrid classes, with this test class as their listener. Every
 * callback is recorded as a string in events, and the LocalPOFactory records the calls made on
 * created delegates in its calls list. AdSdk.start with "app1" lets init succeed. A null or empty
 * id makes it fail, which the tests expect to be reported as 2002. settle idles the main looper
 * until enough events arrive, so the asserts can read them.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.os.Looper;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.hybrid.HybridAD;
import com.qq.e.ads.hybrid.HybridADListener;
import com.qq.e.ads.hybrid.HybridADSetting;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.AdSdk;
import com.qq.e.comm.plugin.LocalPOFactory;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest implements UnifiedBannerADListener, HybridADListener {
    private final List<String> events = new ArrayList<>();
    /**
     * The activity is only created, with no setup() step.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Test
    public void bannerReplaysLoadWithEarlierSettings() throws Exception {
        AdSdk.start("app1");
        UnifiedBannerView view = new UnifiedBannerView(activity, "pos1", this);
        assertNull(view.getAdNetWorkName());
        // Before any load, the network name is null and destroy only writes a log line under the
        // AdSdk tag.
        view.destroy();
        assertTrue(ShadowLog.getLogsForTag("AdSdk").toString().contains("destroy"));
        LoadAdParams params = new LoadAdParams();
        params.setLoginOpenid("u1");
        view.setRefresh(60);
        view.setLoadAdParams(params);
        // The refresh and params set earlier are replayed in order onto the new delegate before
        // fetchAd. The local factory then answers noAD 5004.
        view.loadAD();
        settle(1);
        assertEquals(Arrays.asList("banner app1 pos1", "setRefresh 60", "setLoadAdParams u1",
                "setServerSideVerificationOptions null", "fetchAd"), factory().calls);
        assertEquals(Arrays.asList("noAD 5004"), events);
    }

    @Test
    public void bannerFailedInitReportsConvertedCode() throws Exception {
        // With a null id, building the banner is enough to get noAD 2002.
        AdSdk.start(null);
        new UnifiedBannerView(activity, "pos1", this);
        settle(1);
        assertEquals(Arrays.asList("noAD 2002"), events);
    }

    @Test
    public void hybridLoadWaitsForDelegate() throws Exception {
        AdSdk.start("app1");
        // loadUrl is called before the delegate exists. It is expected to reach the delegate after
        // "hybrid" is created and to report the page as shown.
        new HybridAD(activity, new HybridADSetting(), this).loadUrl("http://a/p");
        settle(1);
        assertEquals(Arrays.asList("page http://a/p"), events);
        assertEquals(Arrays.asList("hybrid", "loadUrl http://a/p"), factory().calls);
    }

    @Test
    public void hybridLoadAfterFailedInitReports2001() throws Exception {
        AdSdk.start("");
        new HybridAD(activity, new HybridADSetting(), this).loadUrl("http://a/p");
        // A failed init gives error 2002, then the pending loadUrl gives 2001, so two events are
        // awaited.
        settle(2);
        assertEquals(Arrays.asList("error 2002", "error 2001"), events);
    }

    private static LocalPOFactory factory() {
        return (LocalPOFactory) AdSdk.getPOFactory();
    }

    /**
     * Stops at count events or after 300 rounds of 10 ms (about 3 s). It asserts nothing itself;
     * the caller's asserts catch missing events.
     */
    private void settle(int count) throws InterruptedException {
        for (int i = 0; i < 300 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override public void onNoAD(AdError error) { events.add("noAD " + error.getErrorCode()); }
    @Override public void onError(AdError error) { events.add("error " + error.getErrorCode()); }
    @Override public void onPageShow(String url) { events.add("page " + url); }
}
