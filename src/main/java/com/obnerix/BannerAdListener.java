/*
 * Forwards banner ad events to the Unity object named in UnityBridge.delegateHolder as messages
 * with an empty payload. After a close, a failed load or an open it also asks UnityBridge for a
 * new banner, so the banner keeps reloading; a successful load only notifies Unity.
 */
package com.obnerix;

import com.google.android.gms.ads.AdListener;
import com.unity3d.player.UnityPlayer;

class BannerAdListener extends AdListener {

    BannerAdListener() {
        super();
    }


    @Override
    public void onAdClosed() {
        super.onAdClosed();
        UnityPlayer.UnitySendMessage(UnityBridge.delegateHolder, "OnBannerAdClosed", "");
        UnityBridge.RequestBannerAd();

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        UnityPlayer.UnitySendMessage(UnityBridge.delegateHolder, "OnBannerAdFailedToLoad", "");
        UnityBridge.RequestBannerAd();

    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        UnityPlayer.UnitySendMessage(UnityBridge.delegateHolder, "OnBannerAdLoaded", "");


    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        UnityPlayer.UnitySendMessage(UnityBridge.delegateHolder, "OnBannerAdOpened", "");
        UnityBridge.RequestBannerAd();
    }
}
