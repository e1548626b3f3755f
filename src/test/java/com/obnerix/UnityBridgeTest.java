/*
 * Drives UnityBridge through Robolectric the way a Unity script would, then checks what reaches
 * Unity, how the ad views are laid out, and which activities are started. Each test launches the
 * game activity fresh in startGame, after resetting the static isFirstRun flag. Messages to Unity
 * are read back from the log under UnityPlayer.TAG, written as "object.method(payload)". Ad loads
 * only answer after roundTrip advances the main looper by ROUND_TRIP_MS.
 */
package com.obnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private UnityBridge game;

    @Before
    public void startGame() throws Exception {
        // Reset before launch so that Init in each test counts as a first call, rather than only
        // logging that it was already called.
        UnityBridge.isFirstRun = true;
        game = UnityExample.start();
    }

    /** What Unity has received, oldest first. */
    private static List<String> unity() {
        // Every UnitySendMessage call logs one line under UnityPlayer.TAG, so this list is Unity's
        // inbox in order; ShadowLog.clear empties it between checks.
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static void init(String interstitialId, int alignment) {
        // The banner unit "banner" is non-empty, so its load succeeds; an empty interstitialId
        // makes the interstitial load fail with code 1 once the round trip passes.
        UnityBridge.Init("Ads", "banner", interstitialId, alignment, true);
        UnityExample.roundTrip();
    }

    private static int bottomRule() {
        // Gives RelativeLayout.TRUE when the banner is pinned to its parent's bottom, and 0 when
        // that rule is unset.
        return ((RelativeLayout.LayoutParams) UnityBridge.adBannerView.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM];
    }

    @Test
    public void launchStartsBridgeThatShakesHands() {
        // Launch sets the bridge's static activity and starts getMyInt at 45;
        // callbackToUnityMethod stores its number and sends READY to the named object and method.
        assertSame(game, UnityBridge._myActivity);
        assertEquals(45, UnityBridge.getMyInt());
        UnityBridge.callbackToUnityMethod(7, "Game", "OnReady");
        assertEquals(7, UnityBridge.getMyInt());
        assertEquals(List.of("Game.OnReady(READY)"), unity());
    }

    @Test
    public void initLaysOutAndLoadsBothAdsOnlyOnce() {
        init("interstitial", 1);
        // One round trip answers both loads, and alignment 1 pins the banner to the bottom of a
        // full-width layout added to the content view.
        assertEquals(List.of("Ads.OnInterstitialAdLoaded()", "Ads.OnBannerAdLoaded()"), unity());
        assertEquals(RelativeLayout.TRUE, bottomRule());
        assertEquals(android.R.id.content, ((View) UnityBridge.rl.getParent()).getId());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, UnityBridge.rl.getLayoutParams().width);

        AdView banner = UnityBridge.adBannerView;
        // A second Init with another object and alignment 0 must keep the same banner in place and
        // only log to "Unity".
        UnityBridge.Init("Other", "banner", "interstitial", 0, true);
        assertSame(banner, UnityBridge.adBannerView);
        assertEquals(RelativeLayout.TRUE, bottomRule());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        assertEquals("Admob Init() already called", logs.get(logs.size() - 1).msg);

        // Clearing the flag lets Init lay out again, and alignment 0 then leaves the bottom rule
        // at 0.
        UnityBridge.isFirstRun = true;
        init("interstitial", 0);
        assertEquals(0, bottomRule());
    }

    @Test
    public void interstitialShowsOnceLoadedThenReloads() {
        init("interstitial", 0);
        // True once the load has answered, false right after showing, and true again after the
        // reload one round trip later.
        assertTrue(UnityBridge._interstialAdAvailableToLoad());
        ShadowLog.clear();
        // The shown ad opens and closes at once, so Opened and Closed arrive immediately while
        // Loaded waits for the round trip.
        UnityBridge.ShowInterstialAd();
        assertFalse(UnityBridge._interstialAdAvailableToLoad());
        UnityExample.roundTrip();
        assertTrue(UnityBridge._interstialAdAvailableToLoad());
        assertEquals(List.of("Ads.OnInterstitialAdOpened()", "Ads.OnInterstitialAdClosed()", "Ads.OnInterstitialAdLoaded()"), unity());
    }

    @Test
    public void failedInterstitialLoadsAgain() {
        init("", 0);
        // With an empty id the bridge requests again after each failure, so a second round trip
        // yields a second failure.
        UnityExample.roundTrip();
        assertEquals(List.of("Ads.OnInterstitialAdFailedToLoad()", "Ads.OnBannerAdLoaded()", "Ads.OnInterstitialAdFailedToLoad()"), unity());
    }

    @Test
    public void bannerHidesShowsAndRelaysEvents() {
        init("interstitial", 0);
        UnityBridge.HideBannerAds();
        assertEquals(View.INVISIBLE, UnityBridge.adBannerView.getVisibility());
        UnityBridge.ShowBannerAds();
        assertEquals(View.VISIBLE, UnityBridge.adBannerView.getVisibility());

        BannerAdListener listener = new BannerAdListener();
        // Each of these events is forwarded and also triggers a new banner request, which reports
        // Loaded one round trip later.
        Map<String, Runnable> requestAgain = Map.of("Opened", listener::onAdOpened, "Closed", listener::onAdClosed,
                "FailedToLoad", () -> listener.onAdFailedToLoad(3));
        requestAgain.forEach((event, call) -> {
            ShadowLog.clear();
            call.run();
            UnityExample.roundTrip();
            assertEquals(List.of("Ads.OnBannerAd" + event + "()", "Ads.OnBannerAdLoaded()"), unity());
        });
        ShadowLog.clear();
        // Loaded is only forwarded and starts no new request, so a round trip yields just one
        // message.
        listener.onAdLoaded();
        UnityExample.roundTrip();
        assertEquals(List.of("Ads.OnBannerAdLoaded()"), unity());
    }

    @Test
    public void shareStartsChooserAroundImage() {
        UnityBridge.ShareIntent("My score", "shot.png");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image with your friends", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The file's absolute path is appended to the fileprovider's "root" path, so "shot.png"
        // resolves against the working directory.
        assertEquals(Uri.parse("content://com.obnerix.fileprovider/root" + new File("shot.png").getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("My score", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
