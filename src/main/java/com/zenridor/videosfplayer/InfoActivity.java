/*
 * Shows a randomly chosen "what's new" message and preloads an interstitial ad while the user
 * reads. Continue either shows the ad or goes straight to `MainActivity`. When an ad is shown, its
 * dismiss callback is what moves on to `MainActivity`. If the manager reports none of its ready
 * conditions, the button waits two seconds before re-enabling. `initInterstitialAd` must run in
 * `onCreate` because `onClick` reads `interstitialAd` unconditionally.
 */
package com.zenridor.videosfplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.se.triad.TriadApplication;
import com.se.triad.managers.admob.AdMobInterstitialEvents;
import com.se.triad.managers.admob.AdMobInterstitialManager;
import com.zenridor.videosfplayer.referrer.InstallReferrerInfo;
import com.zenridor.videosfplayer.ui.UITool;

import java.util.Random;

public class InfoActivity extends BaseActivity {

    private AdMobInterstitialManager interstitialAd;
    private Runnable enableButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        InstallReferrerInfo.loadInfo(this);
        initInterstitialAd();
        TextView textView = findViewById(R.id.tv_info);
        String[] array = getResources().getStringArray(R.array.update_messages);
        // `nextInt(length)` picks an index in `[0, length)`; with 3 messages that is 0, 1 or 2.
        // The array must be non-empty, because `nextInt(0)` throws.
        textView.setText("What's new" + "\n\n" + array[new Random().nextInt(array.length)]);
        findViewById(R.id.continue_btn).setOnClickListener(v ->
                onClick(findViewById(R.id.cont_progress),
                        findViewById(R.id.cont_text),
                        findViewById(R.id.continue_btn))
        );
    }

    private void onClick(ProgressBar progressBar, TextView textView, RelativeLayout button) {
        // If any of the three checks passes, the ad path runs immediately; otherwise the button
        // enters a waiting state.
        if (interstitialAd.isLoaded() || interstitialAd.isClickLimit() || interstitialAd.isAdRequestTime()) {
            showInterstitial();
        } else {
            runOnUiThread(() -> {
                // Replaces the listener, so a later tap goes straight to `showInterstitial` rather
                // than restarting the wait.
                button.setOnClickListener(v -> showInterstitial());
                button.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                // Kept in a field and wrapped in `runOnUiThread`, so the view changes always
                // happen on the main thread. The catch only prints the stack trace.
                enableButton = () -> runOnUiThread(() -> {
                    try {
                        progressBar.setVisibility(View.INVISIBLE);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("CONTINUE");
                        button.setEnabled(true);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                });
                // `new Handler()` binds to the current thread's looper, which is the main one here
                // because this runs inside `runOnUiThread`. The button re-enables after 2000 ms.
                new Handler().postDelayed(enableButton, 2000);
            });
        }
    }

    private void initInterstitialAd() {
        interstitialAd = new AdMobInterstitialManager(
                ((TriadApplication) getApplication()),
                "inter whats new");
        // at most 3 clicks per 12 hours
        interstitialAd.setClickLimit(3, 43200);
        interstitialAd.setAdRequestTime(30);
        // Enabling the manager is what lets `showInterstitial`'s `isEnable` check reach the
        // loaded-ad branch.
        interstitialAd.enable(true);
        requestInter();
    }

    private void requestInter() {
        // Callbacks are registered before `init` is called.
        interstitialAd.setEvents(new AdMobInterstitialEvents() {
            @Override
            public void onClick(int count) {
            }

            @Override
            public void onDismiss() {
                // Continues to `MainActivity` once the user closes the ad.
                startMainActivity();
            }

            @Override
            public void onShow() {
            }
        });
        interstitialAd.init();
    }

    private void showInterstitial() {
        // Shows the ad only when the manager is enabled and an ad is loaded; every other
        // combination goes straight to `MainActivity`.
        if (interstitialAd.isEnable())
            if (interstitialAd.isLoaded()) interstitialAd.show(this);
            else startMainActivity();
        else startMainActivity();
    }

    public void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Finishing removes this screen, so back from `MainActivity` does not return here.
        finish();
    }

    @Override
    protected void onResume() {
        // Hides the system bars on each resume, before the superclass resume runs.
        new UITool().hideSystemUI(this);
        super.onResume();
    }

}
