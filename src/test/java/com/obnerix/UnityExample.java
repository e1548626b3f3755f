/*
 * Launches the game as Android would, then plays a whole Unity session against it, printing each
 * message Unity receives by streaming the log to standard output. UnityBridgeTest also uses start
 * and roundTrip, to launch the activity and to let pending ad answers fire.
 */
package com.obnerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Does Unity's part, as a game script would, and prints what Unity gets back:
 * mvn test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /** Starts the game's activity from the manifest's launch intent, as Android does. */
    static UnityBridge start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the manifest's launcher activity, and the cast below fails if
        // that activity isn't a UnityBridge.
        Class<? extends Activity> game = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (UnityBridge) Robolectric.buildActivity(game, launch).setup().get();
    }

    /** Lets one network round trip of the ads pass. */
    static void roundTrip() {
        // Idling the main looper for exactly ROUND_TRIP_MS runs the ad answers posted with that
        // delay; without this, no load callback fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdListener.ROUND_TRIP_MS));
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        UnityBridge game = start();
        System.out.println("getMyInt: " + UnityBridge.getMyInt());
        UnityBridge.callbackToUnityMethod(7, "Game", "OnReady");
        System.out.println("getMyInt: " + UnityBridge.getMyInt());
        UnityBridge.Init("Ads", "banner-unit", "interstitial-unit", 1, true);
        // This round trip loads both ads, so the show below finds a loaded interstitial; the next
        // one lets it reload.
        roundTrip();
        UnityBridge.ShowInterstialAd();
        roundTrip();
        UnityBridge.HideBannerAds();
        UnityBridge.ShowBannerAds();
        UnityBridge.ShareIntent("My score", "screenshot.png");
        // Robolectric records the share chooser instead of showing it, so its inner send intent
        // can be printed.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("Started: " + chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + ": " + send + " " + send.getExtras());
    }
}
