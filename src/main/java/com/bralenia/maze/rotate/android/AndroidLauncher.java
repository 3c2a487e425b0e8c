/*
 * Hosts the libGDX game in an Android activity and layers native views over it: an ad overlay, a
 * +1 button in a framed square, and a horizontal strip of promo icons. Messages arrive through
 * convert, which answers type 21 directly and hands every other type to dispatchMessage on the UI
 * thread, where views are created, shown or hidden. Interstitials are limited by lastAdTime and
 * reloaded after each close. Chartboost, Flurry and audio focus follow the activity's start,
 * resume, pause and stop calls. Promo icons are built in onPromosReady and filled in through
 * onImageLoaded, which retries failed downloads.
 */
package com.bralenia.maze.rotate.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.a.b.b.a.Converter;
import com.promo.client.core.PromoListener;
import com.promo.client.core.PromoController;
import com.a.c.c.a.ImageCallback;
import com.a.c.c.a.ImageDownloader;
import com.a.c.a.PromoApp;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.bralenia.game.screens.GameHandler;
import com.bralenia.constants.GameFlags;
import com.bralenia.maze.rotate.android.util.AdBanner;
import com.bralenia.maze.rotate.android.util.ChartboostHandler;
import com.bralenia.maze.rotate.android.util.DetailStoreLauncher;
import com.bralenia.maze.rotate.android.util.MemoryInfo;
import com.bralenia.maze.rotate.android.util.SearchStoreLauncher;

public class AndroidLauncher extends AndroidApplication implements AudioManager.OnAudioFocusChangeListener, PromoListener,
        Converter, ImageCallback {
    /**
     * True only after FlurryAgent.init has run in onCreate; onStart and onStop check it before
     * touching Flurry sessions.
     */
    private boolean flurryEnabled;
    private RelativeLayout rootLayout;
    private RelativeLayout overlayLayout;
    /**
     * Display size in pixels, filled by measureScreen in onCreate; used to size the overlay and
     * passed to the promo controller.
     */
    private int screenWidth, screenHeight;
    private GameHandler game;
    private ChartboostHandler chartboostHandler;
    private InterstitialAd interstitialAd;
    private PlusOneButton plusOneButton;
    private RelativeLayout squareLayout;

    private PromoController promoController;
    private HorizontalScrollView iconScrollView;
    private ImageDownloader imageLoader;
    /**
     * Each promo icon's tag holds its PromoApp, set in onPromosReady; a click hands that app to
     * the promo adapter and then shows a toast.
     */
    View.OnClickListener storeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            promoController.adapter.handleClick((PromoApp) view.getTag(), AndroidLauncher.this, promoController);
            Toast.makeText(AndroidLauncher.this, "Please wait... opening store ",
                    Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Time in milliseconds of the last shown interstitial, or of onCreate before any has been
     * shown; isAdTimeElapsed measures from it.
     */
    private long lastAdTime;

    /**
     * Adds a hidden overlay covering the screen to the right of the given width and hands it to
     * AdBanner.show. For example, on a 1280x800 screen with width 400 it is 880x800 pixels with a
     * 400-pixel left margin. It stays GONE until message 19 arrives with true.
     */
    private void addOverlayLayout(Integer width) {
        overlayLayout = new RelativeLayout(this);
        overlayLayout.setVisibility(View.GONE);
        LayoutParams overlayParams = new LayoutParams(
                screenWidth - width, screenHeight);
        overlayParams.leftMargin = width;
        overlayLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        rootLayout.addView(overlayLayout, overlayParams);

        AdBanner.show(this, overlayLayout);
    }

    /**
     * Runs on the UI thread through convert, because it creates and changes views. Data must be an
     * Integer for type 2 and a Boolean for types 7, 9 and 19; other types ignore it, and unknown
     * types do nothing. Types 7, 9 and 19 do nothing while their view has not been created yet.
     */
    private void dispatchMessage(int type, Object data) {
        switch (type) {
            case 2:
                // data is the left margin of the overlay
                addOverlayLayout((Integer) data);
                break;
            case 3:
                showInterstitial();
                break;
            case 5:
                SearchStoreLauncher.openStore(this);
                break;
            case 6:
                DetailStoreLauncher.openStore(this);
                break;
            case 7:
                if(iconScrollView != null) {
                if ((Boolean) data)
                    iconScrollView.setVisibility(View.VISIBLE);
                else
                    iconScrollView.setVisibility(View.GONE);
                }
                    break;
            case 9:
                if(squareLayout != null) {
                if ((Boolean) data) {
                    squareLayout.setVisibility(View.VISIBLE);
                } else {
                    squareLayout.setVisibility(View.GONE);
                }
                }

                break;
            case 19:
                if(overlayLayout != null) {
                if ((Boolean) data) {
                    overlayLayout.setVisibility(View.VISIBLE);
                } else {
                    overlayLayout.setVisibility(View.GONE);
                }
                }
                    break;
            case 20:
                initStore();
                break;
        }
    }

    /**
     * True below API level 14; decides whether onStart and onStop start and end Flurry sessions by
     * hand.
     */
    public static boolean isLegacyApi() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Builds a square-backed frame with 10-pixel padding around a tall +1 button, pinned to the
     * left edge and centered vertically. It is added after the game view, so it draws on top, and
     * it stays hidden until message 9 arrives with true.
     */
    private void addPlusOneButton() {

        squareLayout = new RelativeLayout(this);
        squareLayout.setBackgroundResource(R.drawable.square);
        squareLayout.setPadding(10, 10, 10, 10);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        squareLayout.setGravity(Gravity.CENTER);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        plusOneButton = new PlusOneButton(this);
        plusOneButton.setSize(PlusOneButton.SIZE_TALL);
        squareLayout.addView(plusOneButton);
        squareLayout.setVisibility(View.GONE);
        rootLayout.addView(squareLayout, params);
    }
    /**
     * Creates a fresh InterstitialAd on each call, replacing the field, and starts loading it.
     * After an ad is closed, the listener loads a new one so a later showInterstitial has one
     * ready. A failed load starts nothing, so the next attempt comes from reloadAd.
     */
    private void loadInterstitialAd() {
        String adUnitId = getString(R.string.interstitial_ad_id);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("onAdClosed", "admob interestitial onAdClosed");
                loadInterstitialAd();
            }

        });
    }

    private boolean isAdTimeElapsed() {
        // Integer division truncates. With lastAdTime at 10,000 ms, a clock of 69,500 ms gives 59
        // seconds and false, while 70,000 ms gives 60 and true.
        int timeElapsedInSeconds = (int) ((System.currentTimeMillis() - lastAdTime) / 1000);
        Log.e("Ad Timer ", timeElapsedInSeconds + " seconds passed");
        if (timeElapsedInSeconds >= 60) {
            return true;
        }
        return false;
    }

    /**
     * Starts a new interstitial load when none is loaded, then asks chartboostHandler for its
     * game-over ad.
     */
    private void reloadAd() {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            loadInterstitialAd();
        }
        chartboostHandler.showGameOverAd();
    }

    /**
     * Must run before initStore or addOverlayLayout, which both read screenWidth and screenHeight;
     * onCreate calls it before building the game.
     */
    private void measureScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Registers this activity as the promo listener before start, so its onPromosReady callback
     * can build the icon strip.
     */
    private void initStore() {
        promoController = PromoController.getInstance();
        promoController.setListener(this);
        // store layout variant picked from the game's flags
        int storeId = 4;
        // Flags are checked in order and the first true one wins. musicEnabled false with
        // debugMode and testMode both true gives 2; all three false gives 4.
        if (GameFlags.musicEnabled) {
            storeId = 1;
        } else if (GameFlags.debugMode) {
            storeId = 2;
        } else if (GameFlags.testMode) {
            storeId = 3;
        }
        else {
            storeId = 4;
        }
        promoController.start(this, storeId, screenWidth, screenHeight);
    }

    private AudioManager audioManager;

    /**
     * Type 21 is answered at once with chartboostHandler's result. Every other type is posted to the UI
     * thread and returns null immediately, so callers get no result for those.
     */
    @Override
    public Object convert(int type, Object data) {
        if (type == 21) {
            return chartboostHandler.showAchievementsAd();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchMessage(type, data);
                }
            });
            return null;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (game != null) {
            game.setSoundEnabled(focusChange);
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when chartboostHandler is missing or showCachedAd returns
        // false.
        if (chartboostHandler == null || !chartboostHandler.showCachedAd()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. measureScreen fills the sizes before anything uses them, and the
        // game gets this activity as listener before initializeForView builds its view. The game
        // view goes into rootLayout before the +1 square, so the square draws above it.
        // chartboostHandler is built after game because it takes it.
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        rootLayout = new RelativeLayout(this);
        rootLayout.setKeepScreenOn(true);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        measureScreen();
        game = new GameHandler();
        game.setListener(this);
        game.memoryClass = MemoryInfo.getInstance(this).memoryClass;
        View gameWidget = initializeForView(game, config);
        rootLayout.addView(gameWidget);
        setContentView(rootLayout);
        imageLoader = new ImageDownloader(this);
        imageLoader.setCallback(this);
        loadInterstitialAd();
        chartboostHandler = new ChartboostHandler(this, game);

        // Init Flurry Analytics
        if (Build.VERSION.SDK_INT >= 10) {
            String apiKey = getString(R.string.flurry_id);
            FlurryAgent.init(this, apiKey);
            // Set only here, so on API levels below 10 the Flurry session calls in onStart and
            // onStop are skipped.
            flurryEnabled = true;
        }

        addPlusOneButton();
        // Starting the timer here keeps any interstitial from showing within the first 60 seconds
        // after creation.
        lastAdTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Chartboost.onResume(this);

        // The +1 button is initialized again with the app's store page and request code 0 on every
        // resume.
        if (plusOneButton != null) {
            plusOneButton.initialize(
                    "https://market.android.com/details?id=com.bralenia.maze.rotate.android", 0);
        }
        // Focus is requested on each resume and given up in onStop, with changes reported to
        // onAudioFocusChange.
        if (audioManager != null)
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
        Chartboost.cacheInterstitial("Game Over");
        Chartboost.cacheRewardedVideo("Achievements");
        // Flurry sessions are started here and ended in onStop only below API level 14, and only
        // when init ran in onCreate.
        if (flurryEnabled && isLegacyApi()) {
            FlurryAgent.onStartSession(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);
        if (flurryEnabled && isLegacyApi()) {
            FlurryAgent.onEndSession(this);
        }
        if (audioManager != null)
            audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onBitmapReady() {
    }

    @Override
    public void onPromosReady() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Sizes come from the game's bar height, truncated. A bar of 100.7 gives a height
                // of 100, icons of 95 pixels and a 19-pixel gap before each icon.
                final int height = (int) game.barHeight;
                iconScrollView = new HorizontalScrollView(AndroidLauncher.this);
                iconScrollView.setHorizontalScrollBarEnabled(false);
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, height);
                // The strip is centered horizontally with no vertical rule, so it sits at the top
                // of rootLayout.
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconScrollView.setLayoutParams(layoutParams);
                LinearLayout linearLayout = new LinearLayout(AndroidLauncher.this);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                int size = promoController.promos.size();
                int imageSize = (int) (height * 0.95f);
                int spacing = imageSize/5;
                for (int i = 0; i < size; i++) {
                    ImageView imageView = new ImageView(AndroidLauncher.this);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                    iconParams.leftMargin = spacing;
                    imageView.setClickable(true);
                    imageView.setOnClickListener(storeClickListener);
                    imageView.setLayoutParams(iconParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    final PromoApp promo = promoController.promos.get(i);
                    // The click listener and onImageLoaded both read this PromoApp back from the
                    // tag.
                    imageView.setTag(promo);
                    // Each icon stays hidden until onImageLoaded gets a bitmap for it.
                    imageView.setVisibility(View.GONE);
                    imageLoader.displayImage(promo.iconUrl, imageView);
                    linearLayout.addView(imageView);

                }
                iconScrollView.addView(linearLayout);
                rootLayout.addView(iconScrollView);
                PromoController.logMessage("Size " + promoController.promos.size() + " height " + height);
                // In screen state 3 the strip is hidden at once; message 7 with true can show it
                // again.
                if (game.getScreenState() == 3) {
                    iconScrollView.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Shows only when an interstitial is loaded and 60 seconds have elapsed. Otherwise it goes to
     * reloadAd.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            if (isAdTimeElapsed()) {
                // lastAdTime moves only when an ad is actually shown, so the 60 seconds count from
                // the last shown ad.
                lastAdTime = System.currentTimeMillis();
                interstitialAd.show();
            } else {
                reloadAd();
            }
        } else {
            reloadAd();
        }
    }

    /**
     * Switches to the UI thread because it changes the view. A non-null bitmap fills the icon and
     * makes it visible. A null one leaves the icon hidden and schedules another displayImage on
     * the same view 5,000 ms later, which repeats for as long as downloads return null.
     */
    @Override
    public void onImageLoaded(ImageView view, final Bitmap bitmap) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final PromoApp promo = (PromoApp) view.getTag();
                if (bitmap != null) {

                    view.setImageBitmap(bitmap);
                    view.setVisibility(View.VISIBLE);
                    PromoController
                            .logMessage("Successfully downloaded icon " + promo.name);
                } else {
                    // retry the download after a delay
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PromoController
                                    .logMessage("Re Downloading Icon " + promo.iconUrl);
                            imageLoader.displayImage(promo.iconUrl, view);

                        }
                    }, 5000);
                }
            }
        });

    }

}
