/*
 * Extends the Unity player activity with static helpers that Unity calls to run AdMob banner and
 * interstitial ads and to share an image. onCreate stores the activity in a static field that
 * every helper dereferences, so it must run first; Init then builds both ad objects, records the
 * Unity receiver name, overlays the banner and starts the first loads. Loads, shows, visibility
 * and layout changes are posted to the UI thread, and ad events return to Unity through
 * UnityPlayer.UnitySendMessage.
 */
package com.obnerix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

public class UnityBridge extends UnityPlayerActivity {


    static Activity _myActivity;
    static RelativeLayout rl;
    static AdView adBannerView;
    static InterstitialAd interstialAd;
    /**
     * Name of the Unity GameObject that receives every ad callback; it is read when each event
     * fires, not when the listener is created.
     */
    static String delegateHolder;
    /**
     * True from an interstitial onAdLoaded until the runnable posted by ShowInterstialAd runs.
     */
    static boolean interstialAdAvailableToLoad;
    /**
     * Only the value 1 adds the bottom rule; any other value leaves the banner at the top of its
     * layout.
     */
    static int bannerViewAlignment = 0;//0 for top; 1 for bottom
    static boolean ShowBannerAdOnLoad = true;
    /**
     * Guards Init so the ad objects and overlay layout are created once.
     */
    static boolean isFirstRun = true;
    private static int _myInt = 45;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        _myActivity = this;
    }

    /**
     * Returns 45 until callbackToUnityMethod stores a value passed from Unity.
     */
    public static int getMyInt() {
        return _myInt;
    }

    /**
     * Stores the value before sending "READY", so a getMyInt call made from the Unity callback
     * sees the new value.
     */
    public static void callbackToUnityMethod(int myInt, String gameobject, String callback) {
        _myInt = myInt;
        UnityPlayer.UnitySendMessage(gameobject, callback, "READY");
    }

    static void Init(final String _delegate, final String BannerID, final String InterstitialID, final int alignment, final boolean showBannerAdOnLoad) {
        // A second call only logs; its delegate, unit IDs and alignment are ignored.
        if (isFirstRun) {
            isFirstRun = false;
            Log.e("Unity", "Init Called");
            ShowBannerAdOnLoad = showBannerAdOnLoad;
            bannerViewAlignment = alignment;
            adBannerView = new AdView(_myActivity);
            adBannerView.setAdUnitId(BannerID);
            adBannerView.setAdSize(AdSize.SMART_BANNER);
            interstialAd = new InterstitialAd(_myActivity);
            interstialAd.setAdUnitId(InterstitialID);

            // Closing or failing to load requests a new interstitial right away, and only
            // onAdLoaded marks one available.
            interstialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    UnityPlayer.UnitySendMessage(delegateHolder, "OnInterstitialAdClosed", "");
                    LoadInterstialAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    UnityPlayer.UnitySendMessage(delegateHolder, "OnInterstitialAdFailedToLoad", "");
                    LoadInterstialAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    UnityPlayer.UnitySendMessage(delegateHolder, "OnInterstitialAdLoaded", "");
                    interstialAdAvailableToLoad = true;
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    UnityPlayer.UnitySendMessage(delegateHolder, "OnInterstitialAdOpened", "");

                }
            });

            // The banner goes into a RelativeLayout that addContentView layers over the existing
            // Unity content.
            _myActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    rl = new RelativeLayout(_myActivity);
                    RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (bannerViewAlignment == 1)//1 for Bottom
                        lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rl.addView(adBannerView, lay);
                    _myActivity.addContentView(rl, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                }
            });

            // Set before any load is requested, so callbacks from these loads find the receiver
            // name.
            delegateHolder = _delegate;
            LoadInterstialAd();
            RequestBannerAd();
        } else {
            Log.e("Unity", "Admob Init() already called");
        }
    }

    static boolean _interstialAdAvailableToLoad() {
        return interstialAdAvailableToLoad;
    }


    /**
     * The listener set in Init reports the outcome and calls this again after a failure or a
     * close.
     */
    static void LoadInterstialAd() {
        _myActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                interstialAd.loadAd(new AdRequest.Builder().build());

            }
        });
    }

    /**
     * The flag is cleared inside the posted runnable, so a poll made right after this call can
     * still return true until the UI thread runs it.
     */
    static void ShowInterstialAd() {
        _myActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                interstialAdAvailableToLoad = false;
                interstialAd.show();

            }
        });

    }


    /**
     * Only changes visibility; loading goes on separately through RequestBannerAd.
     */
    static void ShowBannerAds() {
        _myActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adBannerView.setVisibility(AdView.VISIBLE);

            }
        });

    }


    static void HideBannerAds() {
        _myActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // INVISIBLE keeps the banner's space in the overlay layout, unlike GONE.
                adBannerView.setVisibility(AdView.INVISIBLE);

            }
        });

    }


    static void RequestBannerAd() {
        _myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each request attaches a fresh BannerAdListener, which calls back here after a
                // close, an open or a failure.
                adBannerView.loadAd(new AdRequest.Builder().build());
                adBannerView.setAdListener(new BannerAdListener());
            }


        });

    }

    /**
     * Runs on the caller's thread. The file must lie under a path exposed by the FileProvider
     * whose authority is the package name plus ".fileprovider", or getUriForFile throws
     * IllegalArgumentException.
     */
    static void ShareIntent(String message, String filePath) {

        Log.e("Unity", "ShareIntent :- " + filePath);
        Uri picUri = FileProvider.getUriForFile(_myActivity, _myActivity.getPackageName() + ".fileprovider", new File(filePath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, picUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        _myActivity.startActivity(Intent.createChooser(shareIntent, "Share Image with your friends"));


    }
}
