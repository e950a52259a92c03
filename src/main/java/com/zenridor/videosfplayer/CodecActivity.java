/*
 * Runs a splash screen that gives an app-open ad a short window before handing off to
 * DoneActivity. onCreate configures the application's app-open manager and its event callbacks,
 * and onResume arms a one-second Timer. If no ad impression arrives before the timer fires, the
 * timer task calls startChain. An impression sets shown and cancels the timer, and dismissing the
 * ad then calls startChain instead. startChain passes a mode derived from the launching intent's
 * "pkg" extra and scheme, plus the "pkg" value, and then finishes this activity.
 */
package com.zenridor.videosfplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.se.triad.TriadApplication;
import com.se.triad.managers.admob.AdMobAppOpenEvents;
import com.zenridor.videosfplayer.ui.UITool;

import java.util.Timer;
import java.util.TimerTask;

public class CodecActivity extends BaseActivity {

    private static final int MODE_ABC = 0;
    private static final int MODE_WEB = 1;
    private static final int MODE_PLUG = -1;

    private boolean needFinish = false;
    /**
     * Set by the ad impression callback and read on the Timer thread, so a shown ad keeps the
     * timer from launching the next screen.
     */
    private boolean shown = false;

    private Timer timer;
    private String pkg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codec_splash);

        ((MyApplication) getApplication()).appOpenManager.enable(true);

        requestAppOpen();

        pkg = getParamFromIntent("pkg");

        new UITool().hideSystemUI(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCountDownTimer(1000);
    }

    /**
     * Cancels any earlier timer first, so at most one task is pending. Each onResume re-arms it,
     * and the task runs once after the delay on the Timer's own thread.
     */
    private void setCountDownTimer(long time) {
        Log.d("##############","start timer setup");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        TimerTask action = new TimerTask() {
            @Override
            public void run() {
                if (!shown) {
                    Log.d("##############","timer runnable !shown");
                    startChain();
                } else {
                    Log.d("##############","timer runnable shown");
                }
            }
        };
        timer = new Timer();
        timer.schedule(action, time);
        Log.d("##############","stop timer setup");
    }

    private void requestAppOpen() {
        Log.d("##############","start setup appopen");
        ((MyApplication) getApplication()).appOpenManager.setAdRequestTime(30);
        ((MyApplication) getApplication()).appOpenManager.setActivityName(getLocalClassName());
        ((MyApplication) getApplication()).appOpenManager.enable(true);
        ((MyApplication) getApplication()).appOpenManager.setClickLimit(3, 43200);
        Log.d("##############","stop setup appopen");

        Log.d("##############","start request appopen");
        ((MyApplication) getApplication()).appOpenManager.setEvents(new AdMobAppOpenEvents() {
            @Override
            public void onClick(int count) {
            }

            @Override
            public void onShow() {
                Log.d("##############", "SHOW");
            }

            @Override
            public void onDismiss() {
                startChain();
            }

            @Override
            public void onImpression() {
                Log.d("##############", "IMPRESSION");
                shown = true;
                Log.d("##############","before timer cancel");
                timer.cancel();
                Log.d("##############","sfter timer cancel");
            }
        });
        Log.d("##############","stop request appopen");
    }

    /**
     * Returns MODE_PLUG when the intent carries no "pkg" extra. With a "pkg" value, a non-null
     * scheme gives MODE_WEB and a null scheme gives MODE_ABC; both cases report the values to
     * analytics as a JSON-like string.
     */
    private int checkIntentParams() {
        String pkg = getParamFromIntent("pkg");
        String src = getParamFromIntent("src");
        String scheme = getScheme();
        int result;
        if (!pkg.isEmpty()) {
            if (scheme != null && scheme.equalsIgnoreCase(getScheme())) {
                result = MODE_WEB;
                sendIntentParamsToYM("{\"pkg\":\"" + pkg + "\", \"src\":\"" + src + "\",\"webmode\":\"MODE_WEB\", \"scheme\":\"" + scheme + "\"}");
            } else {
                result = MODE_ABC;
                sendIntentParamsToYM("{\"pkg\":\"" + pkg + "\", \"src\":\"" + src + "\",\"webmode\":\"MODE_ABC\", \"scheme\":\"" + scheme + "\"}");
            }
        } else {
            result = MODE_PLUG;
        }
        return result;
    }

    /**
     * Returns an empty string instead of null when the intent, its extras or the key is missing,
     * so callers can test isEmpty without a null check.
     */
    protected String getParamFromIntent(String param) {
        Intent i = getIntent();
        if (i == null) {
            return "";
        }
        Bundle b = i.getExtras();
        if (b == null) {
            return "";
        }
        return b.getString(param, "");
    }

    /**
     * Returns an empty string when there is no intent, but the intent's own getScheme gives null
     * when it has no data URI.
     */
    protected String getScheme() {
        Intent i = getIntent();
        if (i == null) {
            return "";
        }
        return i.getScheme();
    }

    private void sendIntentParamsToYM(String params) {
        ((TriadApplication) getApplication())
                .getYandexMetrika().reportEvent("params", params);
    }


    /**
     * Called from the Timer thread or from the ad dismiss callback. Starts DoneActivity with
     * CLEAR_TOP and NO_ANIMATION, then cancels the timer so a pending task doesn't start it a
     * second time.
     */
    public void startChain() {
        startActivity(new Intent(this, DoneActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("mode", checkIntentParams())
                .putExtra("pkg", pkg));
        if (timer != null) timer.cancel();
        finish();
    }

    @Override
    protected void onStop() {
        Log.d("##############","onStop before cancel timer");
        // Stopping drops the pending timer so the chain is not started while the screen is hidden;
        // onResume arms a fresh one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Log.d("##############","onStop after cancel timer");
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
