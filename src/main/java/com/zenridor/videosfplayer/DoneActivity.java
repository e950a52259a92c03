/*
 * Drives the screen after the splash in one of two paths, chosen by the boolean "isContinue"
 * stored in the "app_data" preferences. When the flag is false, the screen lists the .mp4 files in
 * the external Downloads folder. When it is true, the screen starts MyService, requests an
 * interstitial ad, and shows a layout with two buttons and a native ad slot; the buttons lead to
 * the interstitial or straight to a continue dialog. That dialog acts on the "mode" extra by
 * opening a deep link, activating MyService or doing nothing, and then finishes. mInterstitialAd
 * and nativeNeedShow are shared by the ad callbacks and button handlers across these layouts.
 */
package com.zenridor.videosfplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.se.triad.TriadApplication;
import com.se.triad.managers.admob.AdMobInterstitialEvents;
import com.se.triad.managers.admob.AdMobInterstitialManager;
import com.se.triad.managers.admob.AdMobNativeEvents;
import com.se.triad.managers.admob.AdMobNativeManager;
import com.zenridor.videosfplayer.ms.MyService;
import com.zenridor.videosfplayer.referrer.InstallReferrerInfo;
import com.zenridor.videosfplayer.ui.FilesAdapter;
import com.zenridor.videosfplayer.ui.UITool;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class DoneActivity extends BaseActivity {

    /**
     * Must match the values CodecActivity puts in the "mode" extra.
     */
    private static final int MODE_ABC = 0;
    private static final int MODE_WEB = 1;
    private static final int MODE_PLUG = -1;

    private int mode;

    private FrameLayout nativeLayout;
    private RelativeLayout check;
    private RelativeLayout back;

    private Runnable enableButton;

    /**
     * Cleared once a rewired button is tapped; after that, a native ad that loads late is no
     * longer placed in the layout.
     */
    private boolean nativeNeedShow = true;

    private AdMobInterstitialManager mInterstitialAd;

    private Handler buttonHandler;

    /**
     * Starts empty so the list adapter still gets a list when loading the Downloads folder fails.
     */
    private List<File> files = new ArrayList<>();

    private boolean isContinue = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstallReferrerInfo.loadInfo(this);
        // The field's initial value, false, is the default, so with no stored flag the file list
        // is shown.
        isContinue = getSharedPreferences("app_data", MODE_PRIVATE).getBoolean("isContinue", isContinue);
        Log.d("@@@@@@@@@@@@@", isContinue + " isContinue chain");

        if (isContinue) {
            MyService.start(this);
        }

        // Bundle.getInt returns 0 for a missing key, so an intent without "mode" is treated as
        // MODE_ABC.
        mode = getIntent().getExtras().getInt("mode");

        if (isContinue) {
            Log.d("@@@@@@@@@@@@", isContinue + " goNext");
            goNext();
        } else {
            Log.d("@@@@@@@@@@@@", isContinue + " showPlug");
            showFileList();
        }

        new UITool().hideSystemUI(this);
    }

    /**
     * requestInter runs first, so mInterstitialAd is already set when atypicalScript checks it.
     */
    private void goNext() {
        requestInter(this);
        atypicalScript();
    }

    private void requestInter(Activity activity) {
        // Each call builds a new manager. The callbacks below use the activity passed in for
        // service activation.
        mInterstitialAd = new AdMobInterstitialManager(((TriadApplication) getApplication()), "placement inter chain");
        mInterstitialAd.enable(true);
        mInterstitialAd.setClickLimit(3, 43200);
        mInterstitialAd.setAdRequestTime(30);
        mInterstitialAd.setEvents(new AdMobInterstitialEvents() {
            @Override
            public void onClick(int count) {
                // Result code 103 is set before MyService is activated; a native ad click does the
                // same pair.
                setResult(103);
                MyService.activate(activity, true);
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
                // Closing the interstitial always moves on to the continue dialog.
                setThirdLayout();
            }
        });
        mInterstitialAd.init();
    }

    private void atypicalScript() {
        ((TriadApplication) getApplication())
                .getYandexMetrika()
                .reportEvent("CHAIN.Main_layout");

        // Non-null after requestInter, which goNext always calls first. Otherwise a progress
        // layout is shown and the second layout follows 2500 ms later on the UI thread.
        if (mInterstitialAd != null) {
            setSecondLayout();
        } else {
            setContentView(R.layout.activity_progress);
            ((TriadApplication) getApplication())
                    .getYandexMetrika()
                    .reportEvent("Chain.FILE_INTEGRITY_CHECK");
            new Handler().postDelayed(
                    () -> runOnUiThread(this::setSecondLayout), 2500);
        }
    }

    private void setSecondLayout() {
        setContentView(R.layout.activity_done);
        new UITool().hideSystemUI(this);
        nativeLayout = findViewById(R.id.nativeAd);
        back = findViewById(R.id.back_to_video);
        check = findViewById(R.id.check_video);

        TextView back_text = findViewById(R.id.back_text);
        ProgressBar back_progress = findViewById(R.id.back_progress);
        TextView check_text = findViewById(R.id.check_text);
        ProgressBar check_progress = findViewById(R.id.check_progress);

        // Both spinners start hidden. A first tap shows one, and onLoaded hides both again.
        back_progress.setVisibility(View.INVISIBLE);
        check_progress.setVisibility(View.INVISIBLE);
        // Holds the delayed re-enable task posted from the button handler. It is created here so
        // it is bound to the UI thread's looper.
        buttonHandler = new Handler();

        AdMobNativeManager nativeAd = new AdMobNativeManager(((TriadApplication) getApplication()), "placement native chain");
        nativeAd.enable(true);
        nativeAd.setAdRequestTime(30);
        nativeAd.responseMetrika(false);
        nativeAd.setClickLimit(3, 43200);

        // Both buttons share one handler and differ only in their views and the analytics event
        // name.
        back.setOnClickListener(v -> onClick(back_progress, back_text, "FilesActivity.PRESS_BACK_TO_VIDEO", nativeAd, back));

        check.setOnClickListener(v -> onClick(check_progress, check_text, "FilesActivity.PRESS_CHECK_VIDEO", nativeAd, check));

        requestAndSetNativeAd(nativeAd, this);
    }

    private void onClick(ProgressBar progressBar, TextView textView, String ev, AdMobNativeManager nativeAd, RelativeLayout button) {
        ((TriadApplication) getApplication()).getYandexMetrika().reportEvent(ev);
        // Uses the non-short-circuit & so both sides of the first check run. The first tap takes
        // the branch below unless the interstitial exists and the native ad is loaded, or either
        // manager is in its request time or at its click limit. In those cases the tap goes
        // straight to showInterstitial.
        if (!(mInterstitialAd != null & nativeAd.isLoaded()) && !nativeAd.isAdRequestTime() && !nativeAd.isClickLimit()
                && !mInterstitialAd.isAdRequestTime() && !mInterstitialAd.isClickLimit()) {
                runOnUiThread(() -> {
                    // Replaces this handler, so the next tap skips the checks. It then shows the
                    // interstitial only when both the interstitial and the native ad are loaded,
                    // and otherwise opens the continue dialog.
                    button.setOnClickListener(c -> {
                        nativeNeedShow = false;
                            if (mInterstitialAd != null) {
                                if (mInterstitialAd.isLoaded() & nativeAd.isLoaded()) {
                                    showInterstitial();
                                } else {
                                    setThirdLayout();
                                }
                            } else {
                                setThirdLayout();
                            }
                    });
                    // The button stays disabled with a spinner until onLoaded or the 3000 ms task
                    // below re-enables it.
                    button.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    enableButton = () -> runOnUiThread(() -> {
                        try {
                            progressBar.setVisibility(View.INVISIBLE);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText("OK");
                            button.setEnabled(true);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    });
                    // After 3000 ms the spinner is hidden and the label becomes "OK", whether or
                    // not an ad has loaded.
                    buttonHandler.postDelayed(enableButton, 3000);
                });
        } else {
            showInterstitial();
        }
    }

    private void requestAndSetNativeAd(AdMobNativeManager nativeAd, Activity activity) {
        // The medium native layout is inflated without a parent and handed to the manager.
        // onLoaded then fills it by the view ids below.
        nativeAd.setEvents(this, (NativeAdView) getLayoutInflater().inflate(R.layout.native_layout_medium, null), new AdMobNativeEvents() {
            @Override
            public void onShow() {

            }

            @Override
            public void onLoaded() {
                try {
                    // A loaded native ad re-enables both buttons and restores their labels, ending
                    // the spinner state a first tap may have set.
                    runOnUiThread(() -> {
                        findViewById(R.id.check_progress).setVisibility(View.INVISIBLE);
                        findViewById(R.id.check_text).setVisibility(View.VISIBLE);
                        check.setEnabled(true);
                        findViewById(R.id.back_progress).setVisibility(View.INVISIBLE);
                        findViewById(R.id.back_text).setVisibility(View.VISIBLE);
                        back.setEnabled(true);
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The ad view replaces anything in the slot only while no rewired button has been
                // tapped; otherwise only an analytics event is sent.
                if (nativeNeedShow) {
                    try {
                        runOnUiThread(() -> {
                            nativeAd.setTitle(R.id.ad_headline);
                            nativeAd.setIcon(R.id.ad_app_icon);
                            nativeAd.setRating(R.id.ad_stars);
                            nativeAd.setButton(R.id.ad_call_to_action);
                            nativeAd.setMedia(R.id.ad_media);
                            nativeAd.setBody(R.id.ad_body);
                            nativeAd.setPrice(R.id.ad_price);
                            nativeAd.setStore(R.id.ad_store);
                            nativeLayout.removeAllViews();
                            nativeLayout.addView(nativeAd.getNativeAd());
                        });
                    } catch (IllegalStateException e) {
                        ((TriadApplication) getApplication()).getYandexMetrika()
                                .reportEvent("FilesActivity.NativeAd_SKIPPING");
                    }
                } else {
                    ((TriadApplication) getApplication()).getYandexMetrika()
                            .reportEvent("Native_Ad.DONT_SHOW");
                }
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onClick(int count) {
                // Same result code and service activation as an interstitial click; count is only
                // logged.
                setResult(103);
                MyService.activate(activity, true);
                Log.d("@@@@@@@@@@@@@ ", "NATIVE onClick " + count);
            }
        });
        nativeAd.init();
    }

    /**
     * Falls back to the continue dialog when there is no interstitial or it hasn't loaded yet.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show(this);
            } else {
                setThirdLayout();
            }
        } else {
            setThirdLayout();
        }
    }

    private void setThirdLayout() {
        setContentView(R.layout.continue_dialog);
        ((TriadApplication) getApplication())
                .getYandexMetrika()
                .reportEvent("CHAIN.Continue_layout");
        // Dropping the interstitial makes later showInterstitial calls open this dialog again
        // instead of an ad.
        mInterstitialAd = null;

        new UITool().hideSystemUI(this);

        findViewById(R.id.close).setOnClickListener(v -> {
            ((TriadApplication) getApplication())
                    .getYandexMetrika()
                    .reportEvent("FilesActivity.PRESS_CLOSE");
            setResult(103);
            // Close and Continue act the same: MODE_ABC sends the deep link, MODE_WEB activates
            // MyService, MODE_PLUG does nothing, and the activity finishes in every case.
            switch (mode) {
                case MODE_ABC:
                    sendDeeplink();
                    break;
                case MODE_WEB:
                    MyService.activate(this, true);
                    break;
                case MODE_PLUG:
                    break;
            }
            finish();
        });

        findViewById(R.id.cont).setOnClickListener(v -> {
            ((TriadApplication) getApplication())
                    .getYandexMetrika()
                    .reportEvent("FilesActivity.PRESS_CONTINUE");
            setResult(103);
            switch (mode) {
                case MODE_ABC:
                    sendDeeplink();
                    break;
                case MODE_WEB:
                    MyService.activate(this, true);
                    break;
                case MODE_PLUG:
                    break;
            }
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void sendDeeplink() {
        try {
            Intent deeplink = new Intent();
            deeplink.setAction(Intent.ACTION_VIEW);
            deeplink.addCategory(Intent.CATEGORY_DEFAULT);
            deeplink.addCategory(Intent.CATEGORY_BROWSABLE);
            deeplink.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            deeplink.setData(Uri.parse("kwapp://video"));
            startActivity(deeplink);
            finish();
        } catch (ActivityNotFoundException anfe) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showFileList() {
        setContentView(R.layout.activity_files);

        ((TriadApplication) getApplication())
                .getYandexMetrika()
                .reportEvent("FilesActivity.LIST_FILES_PLUG");

        findViewById(R.id.go_back).setOnClickListener(v -> finish());

        // loadFiles throws NullPointerException when the folder can't be listed. The toast reports
        // it, and initRes still runs with the empty list.
        try {
            loadFiles();
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), "File not found", Toast.LENGTH_SHORT).show();
        }

        initRes();
    }

    private void loadFiles() {
        // The public Downloads folder on external storage, with a trailing separator.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator);
        // listFiles returns null when the path isn't a readable directory, and requireNonNull
        // turns that into the exception caught in showFileList.
        File[] list = file.listFiles(new MyFileNameFilter(".mp4"));
        // Arrays.asList gives a fixed-size list backed by the array, so adding or removing entries
        // throws UnsupportedOperationException.
        files = Arrays.asList(Objects.requireNonNull(list));
    }

    public void initRes() {
        RecyclerView recyclerView = findViewById(R.id.file_list);
        FilesAdapter filesAdapter = new FilesAdapter(getApplicationContext(), files, recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(filesAdapter);
    }

    /**
     * Matches by suffix without regard to case: with ".mp4", "Clip.MP4" is accepted and
     * "clip.mp4.part" is not.
     */
    public static class MyFileNameFilter implements FilenameFilter {
        private final String ext;

        public MyFileNameFilter(String ext) {
            this.ext = ext.toLowerCase();
        }

        public boolean accept(File dir, String name) {
            return name.toLowerCase().endsWith(ext);
        }
    }
}
