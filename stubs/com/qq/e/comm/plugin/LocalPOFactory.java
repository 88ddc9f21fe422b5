/*
 * Stand-in for the ad network behind the ad SDK (not rebuilt): delegates that do no network work
 * and write each call they get to `calls`. A banner fetch answers no ad; a hybrid page load
 * reports its URL as shown. Listeners are called on the main thread.
 */
package com.qq.e.comm.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.hybrid.HybridADListener;
import com.qq.e.ads.hybrid.HybridADSetting;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.HADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.pi.UBVI;
import com.qq.e.comm.util.AdErrorConvertor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalPOFactory implements POFactory {

    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public UBVI getUnifiedBannerViewDelegate(UnifiedBannerView bannerView, Activity activity, String appId,
                                             String posId, String convertString, ADListener listener) {
        calls.add("banner " + appId + " " + posId);
        return new BannerDelegate(listener);
    }

    @Override
    public HADI getHybridAD(HybridADSetting setting, final HybridADListener listener) {
        calls.add("hybrid");
        return new HADI() {
            @Override
            public void loadUrl(final String url) {
                // The page is never loaded here: the call records the URL and posts onPageShow for
                // it on the main thread at once. The real hybrid ad opens the page in a web view.
                calls.add("loadUrl " + url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPageShow(url);
                    }
                });
            }
        };
    }

    private class BannerDelegate implements UBVI {
        private final ADListener listener;

        BannerDelegate(ADListener listener) {
            this.listener = listener;
        }

        @Override
        public void setRefresh(int refreshInterval) {
            calls.add("setRefresh " + refreshInterval);
        }

        @Override
        public void destroy() {
            calls.add("destroy");
        }

        /** No ad is ever served, so there is no network to name. */
        @Override
        public String getAdNetWorkName() {
            calls.add("getAdNetWorkName");
            return null;
        }

        /**
         * No ad is ever fetched here. The call is recorded, and a NO_AD event is posted on the
         * main thread. The real SDK requests an ad over the network.
         */
        @Override
        public void fetchAd() {
            calls.add("fetchAd");
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onADEvent(new ADEvent(ADEvent.NO_AD, AdErrorConvertor.NO_AD));
                }
            });
        }

        @Override
        public void setLoadAdParams(LoadAdParams loadAdParams) {
            calls.add("setLoadAdParams " + (loadAdParams == null ? null : loadAdParams.getLoginOpenid()));
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            calls.add("onWindowFocusChanged " + hasFocus);
        }

        @Override
        public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
            calls.add("setServerSideVerificationOptions " + (options == null ? null : options.getUserId()));
        }
    }
}
