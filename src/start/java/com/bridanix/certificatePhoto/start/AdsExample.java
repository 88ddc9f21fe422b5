/*
 * Drives the ad SDK classes inside a Robolectric activity and prints every listener call through
 * one Printer. AdSdk.start is called before any ad object is built, and again with null for the
 * last case. After every step, settle lets background work and posted callbacks reach the printer.
 */
package com.bridanix.certificatePhoto.start;

import android.app.Activity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.hybrid.HybridAD;
import com.qq.e.ads.hybrid.HybridADListener;
import com.qq.e.ads.hybrid.HybridADSetting;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.AdSdk;
import com.qq.e.comm.plugin.LocalPOFactory;
import com.qq.e.comm.util.AdError;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the ad pieces on the ad SDK stand-in: a banner loaded before its delegate exists, a banner
 * whose init fails, and hybrid page loads with the SDK started and not started.
 */
public class AdsExample {

    public static void run(String[] args) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Printer printer = new Printer();
        AdSdk.start("demo-app");

        UnifiedBannerView banner = new UnifiedBannerView(activity, "banner-pos", printer);
        // Read before loadAD, so the printed name is the value before any init.
        System.out.println("network name before init: " + banner.getAdNetWorkName());
        LoadAdParams params = new LoadAdParams();
        params.setLoginOpenid("user-1");
        banner.setRefresh(60);
        banner.setLoadAdParams(params);
        banner.loadAD();
        settle();
        System.out.println("banner with empty placement:");
        // Only the listener output shows the result, because the view itself is not kept.
        new UnifiedBannerView(activity, "demo-app", "", printer);
        settle();

        System.out.println("hybrid page, SDK started:");
        new HybridAD(activity, new HybridADSetting(), printer).loadUrl("https://example.org/page");
        settle();
        // The cast holds only when the started SDK's factory is a LocalPOFactory; calls lists what
        // reached it.
        System.out.println("delegate calls: " + ((LocalPOFactory) AdSdk.getPOFactory()).calls);

        System.out.println("hybrid page, SDK not started:");
        AdSdk.start(null);
        new HybridAD(activity, new HybridADSetting(), printer).loadUrl("https://example.org/page");
        settle();
    }

    /** Lets background init and posted callbacks run. */
    private static void settle() throws InterruptedException {
        // Ten rounds of sleeping 50 ms and then idling the main looper, about half a second, so
        // callbacks posted from background threads get to run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * One listener object serves both ad types and prints every callback with its error code and
     * message.
     */
    private static class Printer implements UnifiedBannerADListener, HybridADListener {
        @Override public void onNoAD(AdError e) { System.out.println("  onNoAD " + e.getErrorCode() + " " + e.getErrorMsg()); }
        @Override public void onError(AdError e) { System.out.println("  onError " + e.getErrorCode() + " " + e.getErrorMsg()); }
        @Override public void onPageShow(String url) { System.out.println("  onPageShow " + url); }
    }
}
