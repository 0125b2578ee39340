/*
 * Hosts an HTML game bundled in the app's assets inside a Crosswalk web view, and links it to
 * native services: AdMob banners, interstitials and rewarded video, Unity Ads, Google Analytics
 * screens and events, launching other apps, and saving a data-URL image to the public Pictures
 * folder. The game calls in through the JSInterface object registered as "framework". Java reports
 * back by evaluating script on the page's `app` object, either by firing triggerEvent calls or by
 * setting loaded flags. Ad callbacks and bridge calls share state on the activity: the active
 * banner layout ids, the placement and reward ids, and the pending data URL. An image save takes
 * two steps: dataUrlToSaveImage stores the URL and asks for storage permission, and
 * onRequestPermissionsResult writes the file once the permission is granted.
 */
package com.solnonia.cookingscene;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * The game's lifecycle follows the activity's. Pause, resume and the back button are forwarded to
 * the page as script events, so the game mutes or pauses itself and decides what the back button
 * does.
 */
public class MainActivity extends Activity {

    // For Game
    private XWalkView webView = null;
    protected Integer backPressed = 0;
    /**
     * Obtained from the application object in onCreate, and used for both screen hits and event
     * hits.
     */
    protected Tracker mTracker;
    protected String defaultAnalyticsScreen = "Main Screen";
    /**
     * Holds the name passed to the most recent setAnalyticsScreen call.
     */
    protected String lastAnalyticsScreen;

    // For Ads
    public Integer activeBannerFramedLayoutId = 0;
    /**
     * Each id is 0 while no banner of that kind is shown. Otherwise it is the R.id of the
     * RelativeLayout that holds the banner (top or bottom slot). The hide methods check for a
     * value above 0 and reset it to 0.
     */
    public Integer activeBannerOverlayLayoutId = 0;

    /**
     * Holds the ad unit suffix given once by setReward. loadNewReward joins it to the
     * admob_account string resource for every load.
     */
    protected String rewardVideoId;
    protected RewardedVideoAd rewardVideo;

    // for Unity
    protected String interstitialPlacementId;
    /**
     * Both placement ids stay null until onUnityAdsReady reports a zone with one of its known
     * names. The show methods pass these ids to UnityAds.show.
     */
    protected String incentivizedPlacementId;
    protected UnityAdsListener unityAdsListener;

    public String packageName;

    // for saving image
    public final int REQUEST_SCREENSHOT = 1;
    /**
     * These request codes are passed to requestPermissions and matched in
     * onRequestPermissionsResult, which acts only on REQUEST_SAVE_FILE and
     * REQUEST_DATA_URL_TO_SAVE_IMAGE.
     */
    public final int REQUEST_SAVE_FILE = 2;
    public final int REQUEST_SAVE_IMAGE = 3;
    public final int REQUEST_DATA_URL_TO_SAVE_IMAGE = 4;
    /**
     * Holds the data URL waiting to be saved. It is set by dataUrlToSaveImage and is reset to
     * empty only after a save succeeds.
     */
    public String request_parameters_data_url = "";

    /**
     * Sets up the window and orientation, gets the analytics tracker, and configures the web view.
     * It then loads the start page from assets, registers the bridge and records the default
     * analytics screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_main);

        // Get package name
        packageName = getApplicationContext().getPackageName();

        // Check Orientation
        String orientation = getString(R.string.orientation);
        // The orientation string resource chooses the lock: "landscape" and "portrait" keep the
        // sensor within that orientation, and any other value allows free sensor rotation.
        if (orientation.equals("landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation.equals("portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // Get tracker.
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        // The cast requires the manifest's application class to be GoogleAnalyticsApplication; any
        // other class throws ClassCastException here.
        mTracker = application.getDefaultTracker();

        // Initialize web view
        webView = findViewById(R.id.webView);
        XWalkSettings webSettings = webView.getSettings();
        webView.setUIClient(new XWalkUIClient(webView));

        // Override the URL load
        webView.setResourceClient(new XWalkResourceClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                String youtubeId;
                Intent intent;
                Boolean rc = true;

                // do not capture url link to app
                if (url.startsWith("file://")) {
                    rc = false;
                } else if (url.startsWith("chrome:")) {
                    rc = false;

                // YouTube cases
                } else if ((url.indexOf("youtube.com") >= 0) || (url.indexOf("youtu.be") >= 0)) {
                    youtubeId = getYoutubeId(url);
                    if (!youtubeId.isEmpty()) {
                        try {
                            intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("vnd.youtube://" + youtubeId)
                            );
                            // NEW_TASK starts the target app in its own task, outside the game's
                            // back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {
                        // This handles links where no id could be found, such as youtu.be short
                        // links, which contain none of the markers getYoutubeId looks for; the
                        // link is opened unchanged.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                // All other cases, open in other app
                } else {
                    // If no app can open the URL, the exception is swallowed, and since rc stays
                    // true the game page also stays where it is.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {}
                }

                return rc;
            }
        });

        // set settings
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Lets the game start audio and video without the player tapping first.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // Pages and assets are loaded fresh each time rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportMultipleWindows(false);
        // Draws the view on a hardware layer, which the canvas-heavy game renders into.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // hide status bar
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        // The status bar is hidden through the view's system UI flags as well as through the
        // fullscreen window flag set earlier.
        webView.setSystemUiVisibility(uiOptions);

        // load the game
        webView.loadUrl("file:///android_asset/www/" + getString(R.string.start_page));

        // add JS framework
        webView.addJavascriptInterface(new JSInterface(this, this), "framework");

        // Analytics
        setAnalyticsScreen(defaultAnalyticsScreen);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The mute and pause events are queued before the view is hidden and its JS timers are paused,
     * so the game can silence itself before it stops running.
     */
    @Override
    public void onPause() {
        webView.evaluateJavascript("app.triggerEventMute(); app.triggerEventPaused();", null);
        webView.onHide();
        webView.pauseTimers();
        super.onPause();
    }

    /**
     * The reverse of onPause: the view is shown and its timers restarted before the game is told
     * to unmute and resume.
     */
    @Override
    public void onResume() {
        webView.onShow();
        webView.resumeTimers();
        super.onResume();
        webView.evaluateJavascript("app.triggerEventUnmute(); app.triggerEventResumed();", null);

    }

    /**
     * The view first loads a blank page and stops loading, so the game's scripts and media stop
     * before the view is destroyed; the field is then cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.onDestroy();
        webView = null;
    }

    /**
     * super is not called, so the activity does not close on its own. The game handles the event
     * and may call actionBackPress or actionExit through the bridge.
     */
    @Override
    public void onBackPressed() {
        webView.evaluateJavascript("app.triggerEventBackPress();", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Every permission result, whatever its request code, first fires a 'cust' event on the
        // page.
        webView.evaluateJavascript("app.triggerEvent('cust');", null);
        switch (requestCode) {
        case REQUEST_SAVE_FILE:
        case REQUEST_DATA_URL_TO_SAVE_IMAGE:
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE in both requests.
            // The results array is empty when the request was interrupted, so nothing is saved in
            // that case.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                save_data_url_to_image();
            }
            break;
        }
    }

    /**
     * Decodes the pending data URL into a bitmap and writes it as a JPEG into the app's Pictures
     * folder, then asks the media scanner to index it. Names follow the pattern
     * screenshot-<day>-<month>-<year>-<hour>-<minute>-<second>.jpg, so two saves in the same
     * second write to the same file. Any failure is only logged.
     */
    public void save_data_url_to_image () {
        try {
            File saveDir = createExternalStorageDir();
            Date dateNow = new Date();
            String filename = DateFormat.format("dd-MM-yyyy-HH-mm-ss", dateNow).toString();
            File file = new File(saveDir, "screenshot-" + filename + ".jpg");

            // decode the string to bitmap
            String base64 = request_parameters_data_url.substring(
                request_parameters_data_url.indexOf(",") + 1
            );
            // Only the text after the first comma is decoded. For "data:image/png;base64,XXXX"
            // that text is "XXXX". Without a comma, indexOf returns -1, so the whole string is
            // decoded.
            byte[] decodedString = Base64.decode(base64.getBytes(), Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image. The compress call
            // below then throws, the outer catch logs it, and the pending URL is left in place.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The image is re-encoded as JPEG at quality 100 whatever its source format, which
                // matches the .jpg name.
                decodedByte.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }

            // clear value
            request_parameters_data_url = "";

            // refresh media gallery
            MediaScannerConnection.scanFile(
                    this,
                    new String[] { file.toString() },
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        // The completion callback is empty; the scan only makes the new file
                        // visible to gallery apps.
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    }
            );

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves Pictures/<app_name> in public external storage and creates it if needed. The result
     * of mkdirs is not checked, so the path is returned even if it could not be created.
     */
    public File createExternalStorageDir() {
        String dirName = getString(R.string.app_name);
        File file = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                ), dirName
        );
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    // Unity ads listener
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(final String zoneId) {
            // This callback can arrive off the UI thread, so the placement fields and the web view
            // are used only after switching to the UI thread.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Known video zone names fill the interstitial placement, and known rewarded
                    // names fill the incentivized one. Any other zone name changes neither, but
                    // still marks Unity as loaded below.
                    switch (zoneId) {
                    case "video":
                    case "defaultZone":
                    case "defaultVideoAndPictureZone":
                        interstitialPlacementId = zoneId;
                        break;
                    case "rewardedVideo":
                    case "rewardedVideoZone":
                    case "incentivizedZone":
                        incentivizedPlacementId = zoneId;
                        break;
                    }
                    // set the loading flag, so JS can decide to show an ad.
                    webView.evaluateJavascript("app.unity.loaded = true;", null);
                }
            });
        }
        /**
         * Mutes the game while a Unity ad plays.
         */
        @Override
        public void onUnityAdsStart(String zoneId) {
            webView.evaluateJavascript("app.unity.triggerEventStart(); app.triggerEventMute();", null);
        }
        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
            // Runs for every finish state (completed, skipped or error), so the page gets the same
            // stop event and no reward result from this path.
            webView.evaluateJavascript("app.unity.triggerEventStop(); app.triggerEventUnmute();", null);
        }
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // Unmutes the game if an error happens after an ad has already muted it.
            webView.evaluateJavascript("app.triggerEventUnmute();", null);
        }
    }

    // Embedded JS Interface
    public class JSInterface {

        /**
         * Both are the MainActivity instance passed in onCreate. context builds views and reads
         * strings; activity is what the ad SDKs and permission requests need.
         */
        protected final Context context;
        protected final Activity activity;
        /**
         * One-shot guards: setInterstitial and setReward act only on their first call, so later
         * ids are ignored.
         */
        protected Boolean interstitialInited = false;
        protected Boolean rewardInited = false;

        /**
         * Each show call replaces these views with new ones. The constructor creates the first
         * instances so that the first destroy() in a show or hide method has an object to act on.
         */
        protected AdView bannerFramed;
        protected AdView bannerOverlay;
        protected InterstitialAd interstitial;

        public JSInterface(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;

            bannerFramed = new AdView(context);
            bannerOverlay = new AdView(context);
            interstitial = new InterstitialAd(context);
        }

        @JavascriptInterface
        public void showBannerFramed(final String bannerId, final String bannerSize, final String bannerPos) {
            // Bridge calls may arrive on a thread other than the UI thread, so all view work is
            // posted with runOnUiThread.
            runOnUiThread( new Runnable() {
                public void run() {
                    // check the layout position and size
                    if (bannerPos.equalsIgnoreCase("top")) {
                        activeBannerFramedLayoutId = R.id.adViewFramedTop;
                    } else {
                        activeBannerFramedLayoutId = R.id.adViewFramed;
                    }

                    // get layout
                    RelativeLayout layout = findViewById(activeBannerFramedLayoutId);
                    // The old banner is destroyed and a new AdView is built rather than reused,
                    // since an AdView accepts its size and ad unit id only once.
                    layout.removeAllViewsInLayout();
                    bannerFramed.destroy();

                    // setup adView
                    bannerFramed = new AdView(context);
                    bannerFramed.setAdSize(getBannerSize(bannerSize));
                    // The ad unit id is "<admob_account>/<bannerId>", so the game passes only the
                    // part after the slash.
                    bannerFramed.setAdUnitId(context.getString(R.string.admob_account) + "/" + bannerId);

                    // add to layout
                    layout.addView(bannerFramed);
                    bannerFramed.setVisibility(View.VISIBLE);
                    // The height is set back to wrap content because the hide methods set it to 0.
                    bannerFramed.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                    // Create ad request.
                    AdRequest adRequest = new AdRequest.Builder().build();

                    // Start loading the ad.
                    bannerFramed.loadAd(adRequest);
                }
            });
        }

        @JavascriptInterface
        public void hideBannerFramed() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Does nothing when no framed banner is active (id 0), so a repeated hide is
                    // harmless.
                    if (activeBannerFramedLayoutId > 0) {
                        // Hide AdView
                        bannerFramed.getLayoutParams().height = 0;
                        bannerFramed.setVisibility(View.GONE);
                        bannerFramed.destroy();
                        RelativeLayout layout = findViewById(activeBannerFramedLayoutId);
                        layout.removeAllViewsInLayout();
                        activeBannerFramedLayoutId = 0;
                    }
                }
            });
        }

        /**
         * Works like showBannerFramed but for the overlay slots, which are made transparent. Width
         * and height both wrap the ad so it floats over the game.
         */
        @JavascriptInterface
        public void showBannerOverlay(final String bannerId, final String bannerSize, final String bannerPos) {
            runOnUiThread( new Runnable() {
               public void run() {
                   // check the layout position and size
                   if (bannerPos.equalsIgnoreCase("top")) {
                       activeBannerOverlayLayoutId = R.id.adViewOverlayTop;
                   } else {
                       activeBannerOverlayLayoutId = R.id.adViewOverlay;
                   }

                   // get layout
                   RelativeLayout layout = findViewById(activeBannerOverlayLayoutId);
                   layout.removeAllViewsInLayout();
                   layout.setBackgroundColor(Color.TRANSPARENT);
                   bannerOverlay.destroy();

                   // setup adView
                   bannerOverlay = new AdView(context);
                   bannerOverlay.setAdSize(getBannerSize(bannerSize));
                   bannerOverlay.setAdUnitId(context.getString(R.string.admob_account) + "/" + bannerId);

                   // add to layout
                   layout.addView(bannerOverlay);
                   bannerOverlay.setVisibility(View.VISIBLE);
                   bannerOverlay.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                   bannerOverlay.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;

                   // Create ad request.
                   AdRequest adRequest = new AdRequest.Builder().build();

                   // Start loading the ad.
                   bannerOverlay.loadAd(adRequest);
               }
            });
        }

        @JavascriptInterface
        public void hideBannerOverlay() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Does nothing while no overlay banner is active.
                    if (activeBannerOverlayLayoutId > 0) {
                        // Hide AdView
                        bannerOverlay.getLayoutParams().height = 0;
                        bannerOverlay.setVisibility(View.GONE);
                        bannerOverlay.destroy();
                        RelativeLayout layout = findViewById(activeBannerOverlayLayoutId);
                        layout.removeAllViewsInLayout();
                        activeBannerOverlayLayoutId = 0;
                    }
                }
            });
        }

        @JavascriptInterface
        public void hideBanners() {
            // Unlike the single hide methods, this runs without checking the ids, clears both
            // kinds of banner in one UI-thread pass, and resets both ids to 0.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Hide AdView
                    bannerOverlay.getLayoutParams().height = 0;
                    bannerOverlay.setVisibility(View.GONE);
                    bannerOverlay.destroy();
                    // The active slot is cleared, or the bottom one when none is active.
                    RelativeLayout layout = findViewById(
                            activeBannerOverlayLayoutId > 0 ? activeBannerOverlayLayoutId : R.id.adViewOverlay);
                    layout.removeAllViewsInLayout();
                    activeBannerOverlayLayoutId = 0;


                    // Hide AdView
                    bannerFramed.getLayoutParams().height = 0;
                    bannerFramed.setVisibility(View.GONE);
                    bannerFramed.destroy();
                    RelativeLayout layoutFramed = findViewById(
                            activeBannerFramedLayoutId > 0 ? activeBannerFramedLayoutId : R.id.adViewFramed);
                    layoutFramed.removeAllViewsInLayout();
                    activeBannerFramedLayoutId = 0;

                }
            });
        }

        @JavascriptInterface
        public void setInterstitial(final String interstitialId) {
            runOnUiThread( new Runnable() {
                public void run() {
                    // Only the first call sets the unit id and listener. Loads after that go
                    // through loadNewInterstitial.
                    if (interstitialInited == false) {
                        // not reset the interstitial to make sure no multiple listener problem.
                        interstitialInited = true;

                        // Create the interstitial.
                        interstitial.setAdUnitId(context.getString(R.string.admob_account) + "/" + interstitialId);
                        // The listener mirrors the ad's state into the page: a mute while the ad
                        // is open, an unmute after it closes, and a flag when one is ready.
                        // Closing starts the next load right away, so an ad is normally waiting.
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                                webView.evaluateJavascript("app.admob.triggerEventStart(); app.triggerEventMute();", null);
                            }

                            @Override
                            public void onAdLeftApplication() {
                                webView.evaluateJavascript("app.triggerEvent('admob.interstitial.left');", null);
                            }

                            @Override
                            public void onAdClosed() {
                                webView.evaluateJavascript("app.admob.triggerEventStop(); app.triggerEventUnmute();", null);
                                loadNewInterstitial();
                            }

                            @Override
                            public void onAdLoaded() {
                                // set the loading flag, so JS can decide to show an ad.
                                webView.evaluateJavascript("app.admob.loaded = true;", null);
                                webView.evaluateJavascript("app.triggerEvent('admob.interstitial.loaded');", null);
                            }
                        });

                        // start the load
                        loadNewInterstitial();
                    }
                }
            });
        }

        /**
         * Clears app.admob.loaded before requesting a new ad; onAdLoaded sets it to true again.
         * The work is posted even when already on the UI thread, so it runs after the current
         * task.
         */
        protected void loadNewInterstitial() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // set the loading flag, so JS can decide to show an ad.
                    webView.evaluateJavascript("app.admob.loaded = false;", null);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                }
            });
        }

        @JavascriptInterface
        public void showInterstitial() {
            runOnUiThread( new Runnable() {
                public void run() {
                    // If no ad is ready and none is loading, this starts a load instead of showing
                    // anything, and the game must call again after 'admob.interstitial.loaded'.
                    // setInterstitial must have run first so the ad has a unit id.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else if (!interstitial.isLoading()) {
                        loadNewInterstitial();
                    }
                }
            });
        }

        @JavascriptInterface
        public void setReward(final String rewardId) {
            runOnUiThread( new Runnable() {
                public void run() {
                    if (rewardInited == false) {
                        // not reset the reward video to make sure no multiple listener problem.
                        rewardInited = true;
                        // This id is stored for later loads. rewardVideo is created only here, one
                        // time.
                        rewardVideoId = rewardId;

                        // Use an activity context to get the rewarded video instance.
                        rewardVideo = MobileAds.getRewardedVideoAdInstance(activity);
                        // Set the listener
                        rewardVideo.setRewardedVideoAdListener(new RewardAdListener() {
                            @Override
                            public void onRewardedVideoAdOpened() {
                                webView.evaluateJavascript("app.triggerEvent('admob.reward.open');", null);
                            }

                            @Override
                            public void onRewardedVideoStarted() {
                                webView.evaluateJavascript("app.triggerEvent('admob.reward.start');", null);
                            }

                            @Override
                            public void onRewarded(RewardItem rewardItem) {
                                webView.evaluateJavascript("app.triggerEvent('admob.reward.rewarded');", null);
                            }

                            @Override
                            public void onRewardedVideoAdLeftApplication() {
                                webView.evaluateJavascript("app.triggerEvent('admob.reward.left');", null);
                            }

                            @Override
                            public void onRewardedVideoAdClosed() {
                                webView.evaluateJavascript("app.triggerEvent('admob.reward.closed');", null);
                                loadNewReward();
                            }

                            @Override
                            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                                // A failed load immediately requests another load, which emits
                                // 'admob.reward.loading', and then reports 'admob.reward.failed'.
                                loadNewReward();
                                webView.evaluateJavascript("app.triggerEvent('admob.reward.failed');", null);
                            }

                            @Override
                            public void onRewardedVideoAdLoaded() {
                                // set the loading flag, so JS can decide to show an ad.
                                webView.evaluateJavascript("app.admob.rewardloaded = true;", null);
                            }
                        });

                        loadNewReward();
                    }
                }
            });
        }

        @JavascriptInterface
        public void loadNewReward() {
            runOnUiThread( new Runnable() {
                public void run() {
                    // set the loading flag, so JS can decide to show an ad.
                    webView.evaluateJavascript("app.admob.rewardloaded = false;", null);
                    rewardVideo.loadAd(
                            context.getString(R.string.admob_account) + "/" + rewardVideoId,
                            new AdRequest.Builder().build()
                    );
                    webView.evaluateJavascript("app.triggerEvent('admob.reward.loading');", null);
                }
            });
        }

        @JavascriptInterface
        public void shwoReward() {
            runOnUiThread( new Runnable() {
                public void run() {
                    if (rewardVideo.isLoaded()) {
                        rewardVideo.show();
                    }
                }
            });
        }

        /**
         * Maps a size name, case-insensitive, to an AdMob size. Any unknown name, including an
         * empty one, falls back to SMART_BANNER.
         */
        public AdSize getBannerSize(String size) {
            if (size.equalsIgnoreCase("BANNER")) {
                return AdSize.BANNER;
            } else if (size.equalsIgnoreCase("SMART_BANNER")) {
                return AdSize.SMART_BANNER;
            } else if (size.equalsIgnoreCase("LARGE_BANNER")) {
                return AdSize.LARGE_BANNER;
            } else if (size.equalsIgnoreCase("MEDIUM_RECTANGLE")) {
                return AdSize.MEDIUM_RECTANGLE;
            } else if (size.equalsIgnoreCase("FULL_BANNER")) {
                return AdSize.FULL_BANNER;
            } else if (size.equalsIgnoreCase("LEADERBOARD")) {
                return AdSize.LEADERBOARD;
            } else {
                return AdSize.SMART_BANNER;
            }
        }

        @JavascriptInterface
        public void setUnity(final String unityGameId) {
            runOnUiThread( new Runnable() {
                public void run() {
                    // Initializes only once per process, and ignores a null or empty game id. The
                    // final false argument sets test mode off.
                    if ((! UnityAds.isInitialized()) && (unityGameId != null) && (!unityGameId.isEmpty())) {
                        unityAdsListener = new UnityAdsListener();

                        UnityAds.setListener(unityAdsListener);
                        UnityAds.initialize(activity, unityGameId, unityAdsListener, false);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showUnityInterstitial() {
            runOnUiThread( new Runnable() {
                public void run() {
                    if ((UnityAds.isInitialized()) && UnityAds.isReady()) {
                        // interstitialPlacementId is null until onUnityAdsReady has seen one of
                        // the video zone names.
                        UnityAds.show(activity, interstitialPlacementId);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showUnityReward() {
            runOnUiThread( new Runnable() {
                public void run() {
                    if ((UnityAds.isInitialized()) && UnityAds.isReady()) {
                        UnityAds.show(activity, incentivizedPlacementId);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setUnityLoaded() {
            runOnUiThread( new Runnable() {
                public void run() {
                    // Status check for UnityAd.
                    if ((UnityAds.isInitialized()) && UnityAds.isReady()) {
                        webView.evaluateJavascript("app.unity.loaded = true;", null);
                    } else {
                        webView.evaluateJavascript("app.unity.loaded = false;", null);
                    }
                }
            });
        }

        @JavascriptInterface
        public void analyticsEvent(String category, String action, String label) {
            mTracker.send(
                new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build()
            );
        }

        @JavascriptInterface
        public void analyticsScreen(String screen) {
            setAnalyticsScreen(screen);
        }

        @JavascriptInterface
        public boolean isInstalled(String packageName) {
            PackageManager pm = getPackageManager();
            boolean app_installed = false;
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            }
            catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            return app_installed;
        }

        @JavascriptInterface
        public String gamename() {
            return "com.solnonia.cookingscene";
        }

        @JavascriptInterface
        public void runapp(String packageName) {
            PackageManager pm = getPackageManager();
            try {
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    startActivity(intent);
                }
            }
            catch (ActivityNotFoundException e) {}
        }

        @JavascriptInterface
        public String appPackage() {
            return packageName;
        }

        @JavascriptInterface
        public String appName() {
            return activity.getString(R.string.app_name);
        }

        @JavascriptInterface
        public void dataUrlToSaveImage(final String dataURL) {
            runOnUiThread( new Runnable() {
                public void run() {
                    try {
                        request_parameters_data_url = dataURL;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String permission[] = new String[] {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            };
                            ActivityCompat.requestPermissions(
                                activity,
                                permission,
                                REQUEST_DATA_URL_TO_SAVE_IMAGE
                            );
                        } else {
                            save_data_url_to_image();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void saveFile() {
            runOnUiThread( new Runnable() {
                public void run() {
                    try {
                        String permission[] = new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                        ActivityCompat.requestPermissions(
                            activity,
                            permission,
                            REQUEST_SAVE_FILE
                        );
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void actionBackPress() {
            runOnUiThread( new Runnable() {
                public void run() {
                    // Back to homescreen for Android
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });
        }

        @JavascriptInterface
        public void actionExit() {
            runOnUiThread( new Runnable() {
                public void run() {
                    // Back to homescreen for Android
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });
        }

    }

    /**
     * No-op base for the reward listener, so setReward's anonymous subclass overrides only the
     * callbacks it needs.
     */
    private class RewardAdListener implements RewardedVideoAdListener {
        @Override
        public void onRewarded(RewardItem rewardItem) {

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdClosed() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {

        }

        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }
    }

    /**
     * The screen name stays set on the tracker, so event hits sent later by analyticsEvent carry
     * it too.
     */
    public void setAnalyticsScreen(String screenName) {
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        lastAnalyticsScreen = screenName;
    }

    /**
     * A lookbehind finds "watch?v=", "/videos/" or "embed/", and the id runs until '#', '&' or
     * '?'. For example, ".../embed/XYZ?autoplay=1" gives "XYZ". The result is an empty string when
     * no marker is present.
     */
    public String getYoutubeId(String youtubeUrl) {
        String video_id = "";

        String regex = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(regex);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);

        if (matcher.find()) {
            video_id = matcher.group();
        }
        return video_id;
    }

}
