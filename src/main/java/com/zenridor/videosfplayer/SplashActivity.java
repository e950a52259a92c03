/*
 * Shows the splash layout with the system bars hidden, turns on logging for the application's
 * app-open ad manager, and moves straight on to `InfoActivity`. `requestAppOpen` configures that
 * shared manager: request time, enablement, activity name, click limit and callbacks. Its dismiss
 * callback also routes to `InfoActivity`, and its impression callback records `shown`.
 */
package com.zenridor.videosfplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.se.triad.managers.admob.AdMobAppOpenEvents;
import com.zenridor.videosfplayer.ui.UITool;

public class SplashActivity extends BaseActivity {

    private Handler handler;
    private boolean needFinish = false;
    /**
     * Set to true by the app-open ad's impression callback.
     */
    private boolean shown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codec_splash);
        new UITool().hideSystemUI(this);
        ((MyApplication) getApplication()).appOpenManager.logEnable(true);
        // Called directly from `onCreate`, so the splash hands off as soon as it is created.
        startInfoActivity();
    }

    /**
     * Every call goes through the single manager held by `MyApplication`, so these settings are
     * shared with any other screen using it.
     */
    private void requestAppOpen() {
        ((MyApplication) getApplication()).appOpenManager.setAdRequestTime(30);
        ((MyApplication) getApplication()).appOpenManager.enable(true);
        ((MyApplication) getApplication()).appOpenManager.setActivityName("FilesActivity");
        // at most 3 clicks per 12 hours
        ((MyApplication) getApplication()).appOpenManager.setClickLimit(3, 43200);
        ((MyApplication) getApplication()).appOpenManager.setEvents(new AdMobAppOpenEvents() {
            @Override
            public void onClick(int count) { }

            @Override
            public void onDismiss() {
                // Continues to `InfoActivity` once the app-open ad is dismissed.
                startInfoActivity();
            }

            @Override
            public void onImpression() {
                shown = true;
            }

            @Override
            public void onShow() { }
        });
    }

    /**
     * `CLEAR_TOP` with `NO_ANIMATION` switches screens without a transition; `finish` drops the
     * splash from the back stack.
     */
    public void startInfoActivity() {
        startActivity(new Intent(this, InfoActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
