/*
 * Adds a banner ad to a given container unless an ad was clicked within the last 12 hours. A click
 * on the banner records the current time through AppSettings, and that stored time makes later
 * calls return early without creating a banner. The other listener callbacks only log. The banner
 * is created, given a refresh value, attached to the container, and the channel is set before
 * loadAD starts the request.
 */
package com.app.sky.rss;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class AdFactory {
    private static String TAG = "AD_DEMO";

    public static void getBanner(ViewGroup container,  Activity activity, String id) {
        // Settings are read fresh from preferences on each call, so a click recorded by an earlier
        // banner is already visible here.
        final AppSettings appSettings = new AppSettings(activity);
        if(!appSettings.isAdEnable()){
            return;
        }
        UnifiedBannerView bv = new UnifiedBannerView(activity, MyConstants.AppID, id, new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
                String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());
                Log.i(TAG, msg);
            }

            @Override
            public void onADReceive() {
                Log.i(TAG, "onADReceive");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "onADExposure");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "onADClosed");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
                // Persisting the click time makes isAdEnable return false for the next 12 hours,
                // so later getBanner calls add nothing.
                appSettings.setAdDisable();
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Log.i(TAG, "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                Log.i(TAG, "onADCloseOverlay");
            }
        });

        bv.setRefresh(30);


        container.addView(bv);
        /* 发起广告请求，收到广告数据后会展示数据    */
        GlobalSetting.setChannel(MyConstants.getChannelId());
        // The request starts only after the view is in the container and the channel is set;
        // received ad data is then shown in the attached view.
        bv.loadAD();
    }
}
